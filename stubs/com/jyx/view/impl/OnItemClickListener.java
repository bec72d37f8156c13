/*
 * Replacement for the unpublished helper library com.jyx (not served by any registry), with the
 * members the app calls, worked out from its callers.
 */
package com.jyx.view.impl;

/** A banner page was tapped. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
