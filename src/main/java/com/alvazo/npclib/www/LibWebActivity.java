package com.alvazo.npclib.www;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class LibWebActivity extends AppCompatActivity {
    /**
     * Read by the page client to set the title; may stay null.
     */
    public ActionBar actionBar;

    public LibWebActivity() {
    }
}
