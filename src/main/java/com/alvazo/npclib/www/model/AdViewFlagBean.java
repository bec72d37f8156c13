/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvazo.npclib.www.model;

public class AdViewFlagBean {
}
