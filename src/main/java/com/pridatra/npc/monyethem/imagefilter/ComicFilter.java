/*
 * Declares an empty class implementing ImageFilterInterface; it has no members.
 */
package com.pridatra.npc.monyethem.imagefilter;

public class ComicFilter implements ImageFilterInterface {

}
