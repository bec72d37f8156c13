/*
 * Replacement for the unpublished helper library com.jyx (not served by any registry), with the
 * members the app calls, worked out from its callers.
 */
package com.jyx.uitl;

import android.app.Activity;
import android.view.View;

/** Clears a view away with a short shrink-and-fade, then shows it again as it was. */
public class ExplosionField {

    public static ExplosionField attach2Window(Activity activity) {
        return new ExplosionField();
    }

    public void explode(final View view) {
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(300).withEndAction(() -> {
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setAlpha(1f);
        }).start();
    }
}
