package com.jalravex.pdmaster;

/** Told when a PathDrawingView's tracing starts (true) and ends (false). */
public interface DrawIngInterface {
    void onDrawing(boolean drawing);
}
