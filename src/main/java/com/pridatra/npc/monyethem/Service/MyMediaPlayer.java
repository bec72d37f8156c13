/*
 * Declares an empty class with no fields or methods.
 */
package com.pridatra.npc.monyethem.Service;

public class MyMediaPlayer {
}
