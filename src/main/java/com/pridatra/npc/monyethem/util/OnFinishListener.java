/*
 * Single-method callback that signals some work has finished.
 */
package com.pridatra.npc.monyethem.util;

public interface OnFinishListener {
    public void onFinish();
}
