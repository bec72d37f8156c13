/*
 * Stand-in for leonids (com.plattysoft.leonids, not served by any registry): a particle animation.
 * It draws nothing here; the builder calls keep their chain.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;

public class ParticleSystem {

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
    }

    /** Scale range. */
    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        return this;
    }

    /** Speed range. */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        return this;
    }

    /** Fade-out range. */
    public ParticleSystem setAlphaRange(float minAlpha, float maxAlpha) {
        return this;
    }

    /** Fade-out time and interpolator. */
    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        return this;
    }

    /** Acceleration and its angle. */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        return this;
    }

    /** Emits once from the view. */
    public void oneShot(View emitter, int particleCount) {
    }
}
