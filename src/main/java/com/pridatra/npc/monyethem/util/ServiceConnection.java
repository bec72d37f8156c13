/*
 * Keeps the SoundService instance handed over on binding and clears it on disconnect; the cast
 * expects the binder to be a SoundService.MyBinder.
 */
package com.pridatra.npc.monyethem.util;

import android.content.ComponentName;
import android.os.IBinder;

/**
 * android.content包下的
 * 音乐的
 */
public class ServiceConnection implements android.content.ServiceConnection {
    private SoundService service;
    @Override
    public void onServiceConnected(ComponentName name, IBinder s) {
        service=((SoundService.MyBinder)s).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service=null;
    }
}
