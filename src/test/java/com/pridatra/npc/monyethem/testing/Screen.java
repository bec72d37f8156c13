package com.pridatra.npc.monyethem.testing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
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

    /** The app's launcher entries, as the host lists them. */
    public static List<ResolveInfo> launchers() {
        return RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main(), 0);
    }

    /** The intent the host starts a launcher entry with. */
    public static Intent launcher(ResolveInfo entry) {
        return main().setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
    }

    /** The intent the host starts a launcher entry of the app with; fails where the manifest lists no such entry. */
    public static Intent launcher(Class<? extends Activity> activity) {
        for (ResolveInfo entry : launchers()) {
            if (entry.activityInfo.name.equals(activity.getName())) {
                return launcher(entry);
            }
        }
        throw new AssertionError(activity.getSimpleName() + " is no launcher entry");
    }

    private static Intent main() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** A finger's drag down the view, from near its top, as a person pulls a list to refresh it. */
    public static void pullDown(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + 10;
        long time = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * step, MotionEvent.ACTION_MOVE, x, y + 60 * step, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, y + 300, 0));
    }

    /** A finger's tap at the middle of the view, where it is drawn, as a person taps a control. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        if (view.getParent() instanceof AdapterView) { // a list's item click comes after its pressed state
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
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
