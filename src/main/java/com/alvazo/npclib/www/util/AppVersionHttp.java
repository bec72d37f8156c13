/*
 * Declares an empty class; it defines no fields or methods.
 */
package com.alvazo.npclib.www.util;

public class AppVersionHttp {
}
