/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.pridatra.npc.monyethem.imagefilter;

 public class ImageUtil {
	
}
