package com.alvazo.npclib.www.util;

/** Told when the web page asks for a sign-in or payment that the host app handles. */
public interface OnBackListener {
    void onBack(int code, Object value);
}
