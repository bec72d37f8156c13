/*
 * Holds one static SoundPool, created when the class loads, with room for up to 10 simultaneous
 * streams on the music stream.
 */
package com.pridatra.npc.monyethem.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 声音管理器
 */
public class SoundControl {
    static Context context;
    public static SoundControl instance;
    //音效池
    public  static SoundPool soundPool= new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
    public static  SoundControl getInstance(Context c){
        if (instance == null) {
            instance = new SoundControl();
        }
        // The stored context is replaced on every call, even when the instance already exists.
        context=c;
        return instance;
    }
    public void release() {

    }

}
