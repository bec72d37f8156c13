/*
 * Declares an empty utility class with no fields or methods.
 */
package com.pridatra.npc.monyethem.util;

public class PushUtils {
}
