/*
 * Stand-in for leonids (com.plattysoft.leonids, not served by any registry): a particle animation.
 * It draws nothing here; the builder calls, by the one-letter names the app uses, keep their chain.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;

public class ParticleSystem {

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
    }

    /** Scale range. */
    public ParticleSystem p(float minScale, float maxScale) {
        return this;
    }

    /** Speed range. */
    public ParticleSystem o(float speedMin, float speedMax) {
        return this;
    }

    /** Fade-out range. */
    public ParticleSystem n(float minAlpha, float maxAlpha) {
        return this;
    }

    /** Fade-out time and interpolator. */
    public ParticleSystem m(long milliseconds, Interpolator interpolator) {
        return this;
    }

    /** Acceleration and its angle. */
    public ParticleSystem l(float acceleration, int angle) {
        return this;
    }

    /** Emits once from the view. */
    public void j(View emitter, int particleCount) {
    }
}
