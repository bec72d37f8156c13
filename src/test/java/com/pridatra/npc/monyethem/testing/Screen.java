package com.pridatra.npc.monyethem.testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What a screen shows a person: the texts of its visible text views, snackbars included. */
public final class Screen {
    private Screen() {
    }

    /** The next service the activity started of the given class; the app starts its wallpaper service first. */
    public static Intent startedService(Activity activity, Class<?> service) {
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedService();
        } while (!service.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    public static boolean shows(Activity activity, String text) {
        return texts(activity).contains(text);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
