package com.pridatra.npc.monyethem.util;

/**
 * Declares no members and is used only as a type name.
 */
public class NativeUtil {
}
