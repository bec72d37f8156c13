package com.pridatra.npc.monyethem.ui;

/** Holds the WeChat sign-in code that the WeChat callback hands on to the made-videos screen. */
public class MuenActivity {
    public static String pendingAuthCode;
}
