package com.alvazo.npclib.www;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class LibWebActivity extends AppCompatActivity {
    /**
     * Read by the page client to set the title; may stay null.
     */
    public ActionBar actionBar;

    public LibWebActivity() {
    }
}
