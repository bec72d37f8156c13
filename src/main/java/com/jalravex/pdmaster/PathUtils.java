/*
 * Reads an SVG's text with two regular expressions. The d attribute of each <path> becomes an
 * Android Path, and the viewBox attribute sets the source rectangle; without one, the paths'
 * combined bounds are used. getPathsForViewport then maps that rectangle into a width-by-height
 * area with one uniform scale, centred, and refills pathList, which drawBounds outlines. A load
 * must come before getPathsForViewport, and each load that reads its input replaces the earlier
 * SVG's paths.
 */
package com.jalravex.pdmaster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.graphics.PathParser;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the paths of an SVG (a raw resource or a file) and scales them to a viewport: the SVG's
 * viewBox, or the paths' own bounds when it has none, fitted and centred in it.
 */
public class PathUtils {
    /**
     * Captures the viewBox value, such as "0 0 24 24"; only the first match in the text is used.
     */
    private static final Pattern VIEW_BOX = Pattern.compile("viewBox=\"([^\"]+)\"");
    /**
     * The whitespace required before d= keeps attributes such as id from matching; every other
     * attribute of a path, transform included, is not read.
     */
    private static final Pattern PATH_DATA = Pattern.compile("<path[^>]*\\sd=\"([^\"]+)\"");

    /** One path of the SVG, in viewport coordinates. */
    public static class SvgPath {
        public final Path path;

        SvgPath(Path path) {
            this.path = path;
        }
    }

    /** The paths last scaled to a viewport. */
    public final List<Path> pathList = new ArrayList<>();
    /**
     * The paths in SVG coordinates, kept so each new scaling starts from the originals and not
     * from copies already scaled.
     */
    private final List<Path> sourcePaths = new ArrayList<>();
    private final RectF viewBox = new RectF();

    public void loadFromResource(Context context, int rawRes) {
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            load(in);
        } catch (IOException e) {
            // A read failure is only printed, and the earlier paths and viewBox stay, because load
            // throws before it clears anything.
            e.printStackTrace();
        }
    }

    public void loadFromPath(Context context, String path) {
        try (InputStream in = new FileInputStream(path)) {
            load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void load(InputStream in) throws IOException {
        // The whole stream is read into memory first, since both patterns search the full text.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        String svg = out.toString("UTF-8");
        sourcePaths.clear();
        Matcher data = PATH_DATA.matcher(svg);
        while (data.find()) {
            sourcePaths.add(PathParser.createPathFromPathData(data.group(1)));
        }
        Matcher box = VIEW_BOX.matcher(svg);
        if (box.find()) {
            // The values may be split by spaces or commas. "0,0 100 50" gives x 0 and y 0, and a
            // box from (0,0) to (100,50), because the third and fourth values are a width and a
            // height.
            String[] values = box.group(1).trim().split("[\\s,]+");
            float x = Float.parseFloat(values[0]);
            float y = Float.parseFloat(values[1]);
            viewBox.set(x, y, x + Float.parseFloat(values[2]), y + Float.parseFloat(values[3]));
        } else {
            // setEmpty comes first so that union takes the first path's bounds as they are and
            // widens from there.
            viewBox.setEmpty();
            RectF bounds = new RectF();
            for (Path path : sourcePaths) {
                path.computeBounds(bounds, true);
                viewBox.union(bounds);
            }
        }
    }

    public List<SvgPath> getPathsForViewport(int width, int height) {
        // Example: a 100x50 box in a 300x300 area gives scale min(3, 6) = 3, so the drawing is
        // 300x150 and moves down (300 - 150) / 2 = 75 to be centred.
        float scale = Math.min(width / viewBox.width(), height / viewBox.height());
        Matrix matrix = new Matrix();
        // The order is: move the box's corner to the origin, then scale, then centre; each post
        // call applies after the steps before it.
        matrix.setTranslate(-viewBox.left, -viewBox.top);
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - viewBox.width() * scale) / 2, (height - viewBox.height() * scale) / 2);
        // pathList and the returned list hold the same Path objects.
        pathList.clear();
        List<SvgPath> paths = new ArrayList<>();
        for (Path source : sourcePaths) {
            Path path = new Path();
            source.transform(matrix, path);
            pathList.add(path);
            paths.add(new SvgPath(path));
        }
        return paths;
    }

    /** Outlines each path's bounds, to check the scaling by eye. */
    public void drawBounds(Canvas canvas, int width, int height) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        RectF bounds = new RectF();
        for (Path path : pathList) {
            path.computeBounds(bounds, true);
            canvas.drawRect(bounds, paint);
        }
    }
}
