package com.pridatra.npc.monyethem.drawing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.FaceAlphaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37: the face tint screen tints the shown picture by its sliders and saves the picture as its result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceTintTest {

    @Test
    public void slidersRedrawAndSaveReturnsThePicture() {
        Bitmap face = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(200, 150, 120));
        FaceAlphaActivity screen = Robolectric.buildActivity(FaceAlphaActivity.class,
                new Intent().putExtra("intentkey_mark", face)).setup().get();
        ImageView picture = screen.findViewById(R.id.imageView);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();

        ((SeekBar) screen.findViewById(R.id.seekBar1)).setProgress(0); // no saturation
        ((SeekBar) screen.findViewById(R.id.seekBar2)).setProgress(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Bitmap tinted = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertNotSame(shown, tinted);
        int centre = tinted.getPixel(tinted.getWidth() / 2, tinted.getHeight() / 2);
        assertTrue(Color.red(shown.getPixel(24, 24)) - Color.blue(shown.getPixel(24, 24)) > 50);
        assertTrue("grey, not the original pink", Math.abs(Color.red(centre) - Color.blue(centre)) < 8);

        screen.findViewById(R.id.save).performClick();
        Wait.until("the saved picture", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        File saved = new File(shadowOf(screen).getResultIntent().getStringExtra("intentkey_value"));
        assertTrue(saved.length() > 0);
    }
}
