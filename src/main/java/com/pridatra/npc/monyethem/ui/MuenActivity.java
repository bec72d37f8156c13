package com.pridatra.npc.monyethem.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pridatra.npc.monyethem.ui.fragment.MadeFragment;

/**
 * The make menu (MadeFragment) as a launcher entry of its own. Its pendingAuthCode is the WeChat
 * sign-in code that the made-videos screen reads on resume.
 */
public class MuenActivity extends AppCompatActivity {
    public static String pendingAuthCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MadeFragment()).commit();
        }
    }
}
