/*
 * Tests FaceAlphaActivity, which takes a face bitmap in the "intentkey_mark" extra, shows it
 * through a frame and recolours the result as two sliders move. Pixels are sampled at (10,10)
 * inside the frame and at (496,577), where the face shows through. Colour is judged by the gap
 * between red and blue: grey when they are close, tinted when far apart. After each slider change
 * the main looper is idled and the drawable read again. Saving finishes the screen with RESULT_OK
 * and a file path in "intentkey_value", which is decoded and sampled the same way.
 */
package com.pridatra.npc.monyethem.drawing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.FaceAlphaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The face tint screen shows the face through its frame, tints face and frame by its sliders and saves the picture as its result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceTintTest {

    /** Grey: red and blue within a few steps of each other. */
    private static boolean grey(int colour) {
        // A red-blue gap below 8 counts as grey; the face colour rgb(200,150,120) has a gap of 80,
        // far from grey.
        return Math.abs(Color.red(colour) - Color.blue(colour)) < 8;
    }

    @Test
    public void theFaceShowsThroughTheFrameEachSliderTintsAndSaveReturnsThePicture() {
        // A 40 by 40 face filled with a colour whose red is 80 above its blue, so the face is easy
        // to tell from the blue-leaning frame.
        Bitmap face = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(200, 150, 120));
        FaceAlphaActivity screen = Robolectric.buildActivity(FaceAlphaActivity.class,
                new Intent().putExtra("intentkey_mark", face)).setup().get();
        ImageView picture = screen.findViewById(R.id.imageView);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        int frame = shown.getPixel(10, 10);
        // Full alpha with red well above blue at (496,577) shows that the face fills that spot,
        // not a transparent hole.
        assertEquals("the face shows through the frame", 255, Color.alpha(shown.getPixel(496, 577)));
        assertTrue(Color.red(shown.getPixel(496, 577)) - Color.blue(shown.getPixel(496, 577)) > 50);
        assertTrue(Color.blue(frame) - Color.red(frame) > 50);

        ((SeekBar) screen.findViewById(R.id.seekBar2)).setProgress(0); // the frame without saturation
        // Idling runs the work queued by the slider change, so the drawable read next carries the
        // new tint.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap tinted = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertTrue("the frame grey", grey(tinted.getPixel(10, 10)));
        assertFalse("the face as it was", grey(tinted.getPixel(496, 577)));
        // The greyed frame pixel is kept to prove the face slider leaves the frame untouched.
        frame = tinted.getPixel(10, 10);
        ((SeekBar) screen.findViewById(R.id.seekBar1)).setProgress(0); // and now the face
        shadowOf(Looper.getMainLooper()).idle();
        tinted = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertTrue("the face grey", grey(tinted.getPixel(496, 577)));
        assertEquals("the frame as it was", frame, tinted.getPixel(10, 10));

        screen.findViewById(R.id.save).performClick();
        Wait.until("the saved picture", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The saved picture is read back from the file path in the result intent.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(screen).getResultIntent().getStringExtra("intentkey_value"));
        // The saved face must be grey with red above 200, and the frame darker, with red below
        // 150.
        assertTrue("the grey face in the saved picture", grey(saved.getPixel(496, 577)) && Color.red(saved.getPixel(496, 577)) > 200);
        assertTrue("the darker grey frame", Color.red(saved.getPixel(10, 10)) < 150);
    }

    @Test
    public void backCloses() {
        FaceAlphaActivity screen = Robolectric.buildActivity(FaceAlphaActivity.class,
                new Intent().putExtra("intentkey_mark", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888))).setup().get();
        // Tapping back alone must finish the screen; the face here is a blank bitmap because no
        // pixel is checked.
        Screen.tap(screen.findViewById(R.id.back));
        assertTrue(screen.isFinishing());
    }
}
