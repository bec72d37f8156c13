package com.jalravex.pdmaster;

/** Told when a PathDrawingView's tracing starts (true) and ends (false); the app calls it a. */
public interface DrawIngInterface {
    void a(boolean drawing);
}
