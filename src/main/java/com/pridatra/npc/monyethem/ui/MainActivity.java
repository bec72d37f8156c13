package com.pridatra.npc.monyethem.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pridatra.npc.monyethem.ui.fragment.MainFragment;

/** The sticker home (MainFragment) as a launcher entry of its own. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commit();
        }
    }
}
