/*
 * A callback with one onResult(Object); PreseHttpBjImageAcny passes its ResBean list there.
 */
package com.pridatra.npc.monyethem.orc;

public interface OnBackBjLinstener {
    void onResult(Object object);
}
