/*
 * Replacement for the unpublished helper library com.jyx (not served by any registry), with the
 * members the app calls, worked out from its callers.
 */
package com.jyx.bean;

import java.io.Serializable;

public class BaseNavigationBean implements Serializable {
    public int code;
}
