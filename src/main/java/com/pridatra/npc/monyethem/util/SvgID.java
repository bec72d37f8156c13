package com.pridatra.npc.monyethem.util;

/**
 * All three arrays have length 0, so any index access throws.
 */
public class SvgID {
   public static int[]ids=new int[0];
   public static String[]names=new String[0];
   public static int[]resources=new int[0];
}
