package com.jalravex.pdmaster;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.pridatra.npc.monyethem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** SVGView draws the outline of its SVG once the paths are read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SVGViewTest {

    @Test
    public void theSvgViewDrawsTheOutlineOfItsSvg() throws Exception {
        SVGView view = new SVGView(RuntimeEnvironment.getApplication());
        view.setRawSvg(R.raw.svg_square);
        view.layout(0, 0, 200, 200);
        view.layout(0, 0, 200, 201); // a new size joins the first loader thread, which has read the paths
        Bitmap bitmap = Bitmap.createBitmap(200, 201, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // the square's edge at x 30 is drawn; its inside, unfilled, is not
        assertEquals(Color.GRAY, bitmap.getPixel(30, 100) | 0xff000000);
        assertNotEquals(0, Color.alpha(bitmap.getPixel(30, 100)));
        assertEquals(0, bitmap.getPixel(100, 100));
    }
}
