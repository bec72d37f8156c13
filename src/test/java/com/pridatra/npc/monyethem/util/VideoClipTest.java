/*
 * Builds two short MP4s from solid-colour PNG frames through VideoCapture, merges them with
 * VideoClip.mergeVideos, and reads each file's first-track duration with mp4parser. At two frames
 * a second, four red frames make 2.0 s and two blue frames make 1.0 s, so the merged file must
 * last 3.0 s within 0.01. Every file lives in the TemporaryFolder.
 */
package com.pridatra.npc.monyethem.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.pridatra.npc.monyethem.testing.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoClipTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void capturedFramesMergeIntoOneVideoAsLongAsBoth() throws Exception {
        File first = capture("first.mp4", 4, Color.RED);
        File second = capture("second.mp4", 2, Color.BLUE);
        File merged = new File(folder.getRoot(), "merged.mp4");

        VideoClip.mergeVideos(new String[]{first.getPath(), second.getPath()}, merged.getPath());

        // The inputs are measured after the merge, so they must still be readable afterwards.
        assertEquals(2.0, seconds(first), 0.01);
        assertEquals(1.0, seconds(second), 0.01);
        assertEquals(3.0, seconds(merged), 0.01);
    }

    /** Frames at two a second, as MadeVideoActivity makes them. */
    private File capture(String name, int frames, int color) throws Exception {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < frames; i++) {
            Bitmap bitmap = Bitmap.createBitmap(33, 24, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            File frame = folder.newFile(name + i + ".png");
            try (FileOutputStream out = new FileOutputStream(frame)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(frame.getPath());
        }
        File video = new File(folder.getRoot(), "out/" + name);
        boolean[] done = {false};
        // The capture is started before the finish listener is set. The flag is a one-element
        // array so the lambda can write to it.
        VideoCapture.onCaptureFinished(video, 2.0, paths);
        VideoCapture.setFinishListener(() -> done[0] = true);
        Wait.until("the capture of " + name, () -> done[0]);
        return video;
    }

    private static double seconds(File video) throws Exception {
        Movie movie = MovieCreator.build(video.getPath());
        Track track = movie.getTracks().get(0);
        // Track duration in timescale units divided by the timescale gives seconds; for example,
        // 2000 units at a timescale of 1000 is 2.0.
        return (double) track.getDuration() / track.getTrackMetaData().getTimescale();
    }
}
