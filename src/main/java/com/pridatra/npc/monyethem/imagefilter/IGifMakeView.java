/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.pridatra.npc.monyethem.imagefilter;

public interface IGifMakeView  {
}
