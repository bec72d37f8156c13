/*
 * Declares an empty interface that the filter classes implement as a common type.
 */
package com.pridatra.npc.monyethem.imagefilter;

public interface ImageFilterInterface {

}
