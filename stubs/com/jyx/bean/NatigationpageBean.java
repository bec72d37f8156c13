/*
 * Replacement for the unpublished helper library com.jyx (not served by any registry), with the
 * members the app calls, worked out from its callers.
 */
package com.jyx.bean;

import java.io.Serializable;

/** A banner page: an image, its text and what kind of page it is. */
public class NatigationpageBean implements Serializable {
    public enum NavType {
        AD_Type, Text_Type
    }

    public NavType navtype;
    public String img;
    public String text;
}
