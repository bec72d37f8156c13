package com.pridatra.npc.monyethem.testing;

import android.view.View;
import android.view.animation.Animation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/**
 * On a device a view's animation is stepped while the window draws, and the view hears its start
 * and end (View.onAnimationStart / onAnimationEnd). Robolectric steps the animation on its own
 * frame times but never tells the view, so SwipeRefreshLayout's circle, which calls the screen's
 * onRefresh at the end of its way down, never does. Here the circle hears both, as drawn: its end
 * only when the animation itself ran out, not when clearAnimation() detaches it.
 */
@Implements(className = "android.support.v4.widget.CircleImageView", isInAndroidSdk = false)
public class ShadowAnimationEnd extends ShadowView {
    @Implementation
    @Override
    protected void setAnimation(Animation animation) {
        super.setAnimation(animation);
        if (animation != null) {
            Animation.AnimationListener own = ReflectionHelpers.getField(animation, "mListener");
            animation.setAnimationListener(new Told(own instanceof Told ? ((Told) own).own : own, realView));
        }
    }

    /** The animation's own listener, and the view told as well. */
    private static final class Told implements Animation.AnimationListener {
        private final Animation.AnimationListener own;
        private final View view;

        Told(Animation.AnimationListener own, View view) {
            this.own = own;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            ReflectionHelpers.callInstanceMethod(view, "onAnimationStart");
            if (own != null) {
                own.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (own != null) {
                own.onAnimationEnd(animation);
            }
            // getTransformation ends an animation that ran out after it took mMore off; clearAnimation()
            // ends one that still had more to run, and the view is not told
            if (!ReflectionHelpers.<Boolean>getField(animation, "mMore")) {
                ReflectionHelpers.callInstanceMethod(view, "onAnimationEnd");
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            if (own != null) {
                own.onAnimationRepeat(animation);
            }
        }
    }
}
