package com.pridatra.npc.monyethem;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pridatra.npc.monyethem.adapter.BaseRclvAdapter;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.MainActivity;
import com.pridatra.npc.monyethem.ui.WelComeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): what the host does. With the replacement back end up, it launches
 * each of the manifest's launcher activities with the app's Application, lets the splash count
 * down into the home screen, and writes a picture of each screen it reaches to target/screens.
 * Not a test: run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.start();
        // each launcher entry of the manifest, as the host lists them: the splash, the make menu and
        // the sticker home
        for (ResolveInfo entry : Screen.launchers()) {
            String name = entry.activityInfo.name;
            Activity shown = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                    Screen.launcher(entry)).setup().get();
            if (shown instanceof WelComeActivity) {
                picture(shown, "1-splash");
                Wait.until("the countdown", shown::isFinishing);
                Intent next = shadowOf(shown).getNextStartedActivity();
                ActivityController<? extends Activity> home = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                // the home screen loads its category tabs from the back end
                Wait.until("the home screen's tabs", () -> {
                    Fragment table = ((FragmentActivity) home.get()).getSupportFragmentManager()
                            .findFragmentByTag("TableFragment");
                    return table != null && !table.getChildFragmentManager().getFragments().isEmpty();
                });
                picture(home.get(), "2-home");
                continue;
            }
            if (shown instanceof MainActivity) {
                // the sticker home's three tabs load their packs from the back end
                FragmentManager tabs = ((MainActivity) shown).getSupportFragmentManager().getFragments().get(0)
                        .getChildFragmentManager();
                Wait.until("the sticker packs", () -> tabs.getFragments().size() == 3 && tabs.getFragments().stream()
                        .allMatch(tab -> !((BaseRclvAdapter<?>) ((RecyclerView) tab.getView().findViewById(R.id.review))
                                .getAdapter()).getmList().isEmpty()));
            }
            picture(shown, "3-" + name.substring(name.lastIndexOf('.') + 1));
        }
        System.out.println("screens written to target/screens");
    }

    private static void picture(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
