/*
 * Declares an empty callback interface with no methods to implement.
 */
package com.pridatra.npc.monyethem.orc;

public interface OnBackStringLinstener {
}
