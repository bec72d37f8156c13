/*
 * Holds shared, mutable static string keys used to pass data between components.
 */
package com.pridatra.npc.monyethem.util;

public class Constant {

    public static  String wallpaperKey="WALLPAPER_KEK";
    public static String intentKey = "intent_key_1";
    public static String EXTRA_DATA = "extra_data";


}
