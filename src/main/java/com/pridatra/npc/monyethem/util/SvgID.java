package com.pridatra.npc.monyethem.util;

import com.pridatra.npc.monyethem.R;

/**
 * The pictures to trace, by index: the SVG, its name and the finished picture. The three arrays
 * have the same length, and R.array.animes names them in the same order.
 */
public class SvgID {
   public static int[]ids={R.raw.svg_circle, R.raw.svg_square, R.raw.svg_triangle, R.raw.svg_diamond, R.raw.svg_ring};
   public static String[]names={"circle", "square", "triangle", "diamond", "ring"};
   public static int[]resources={R.drawable.draw_bg_circle, R.drawable.draw_bg_square, R.drawable.draw_bg_triangle,
           R.drawable.draw_bg_diamond, R.drawable.draw_bg_ring};
}
