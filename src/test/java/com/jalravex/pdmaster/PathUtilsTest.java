package com.jalravex.pdmaster;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.pridatra.npc.monyethem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** PathUtils reads an SVG's paths and fits its viewBox, centred, into the viewport. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PathUtilsTest {

    private static void assertBounds(RectF expected, PathUtils.SvgPath path) {
        RectF bounds = new RectF();
        path.path.computeBounds(bounds, true);
        assertEquals(expected.left, bounds.left, 0.5f);
        assertEquals(expected.top, bounds.top, 0.5f);
        assertEquals(expected.right, bounds.right, 0.5f);
        assertEquals(expected.bottom, bounds.bottom, 0.5f);
    }

    @Test
    public void scalesTheSquareResourceToTheViewport() {
        PathUtils utils = new PathUtils();
        utils.loadFromResource(RuntimeEnvironment.getApplication(), R.raw.svg_square);
        // viewBox 100 x 100 into 200 x 400: scale 2, centred with 100 above
        List<PathUtils.SvgPath> paths = utils.getPathsForViewport(200, 400);
        assertEquals(1, paths.size());
        assertBounds(new RectF(30, 130, 170, 270), paths.get(0));
        assertEquals(1, utils.pathList.size());
    }

    @Test
    public void withoutAViewBoxThePathsOwnBoundsFill() throws Exception {
        File svg = File.createTempFile("shape", ".svg");
        try (FileWriter out = new FileWriter(svg)) {
            out.write("<svg><path d=\"M10,10 L30,10 L30,20 Z\"/><path d=\"M10,30 L20,30 L20,40 Z\"/></svg>");
        }
        PathUtils utils = new PathUtils();
        utils.loadFromPath(RuntimeEnvironment.getApplication(), svg.getPath());
        List<PathUtils.SvgPath> paths = utils.getPathsForViewport(40, 60);
        assertEquals(2, paths.size());
        // bounds 20 x 30 from (10, 10): scale 2
        assertBounds(new RectF(0, 0, 40, 20), paths.get(0));
        assertBounds(new RectF(0, 40, 20, 60), paths.get(1));
    }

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
