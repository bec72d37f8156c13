/*
 * Joins several mp4 files into one with mp4parser: all sound tracks are appended into a single
 * audio track and all video tracks into a single video track, in the order of paths, and the
 * result is written to target.
 */
package com.pridatra.npc.monyethem.util;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VideoClip {
    public static void mergeVideos(String[] paths, String target) throws IOException {
        List<Movie> videoList = new ArrayList<Movie>();

        for (String str : paths) {
            videoList.add(MovieCreator.build(str));
        }
        List<Track> videoTracks = new LinkedList<Track>();
        List<Track> audioTracks = new LinkedList<Track>();
        for (Movie m : videoList) {
            for (Track t : m.getTracks()) {
                // Tracks with any other handler type are left out of the result.
                if (t.getHandler().equals("soun")) {
                    audioTracks.add(t);
                }
                if (t.getHandler().equals("vide")) {
                    videoTracks.add(t);
                }
            }
        }
        Movie result = new Movie();
        // A kind with no tracks is omitted, so inputs without audio yield a video-only file.
        if (audioTracks.size() > 0) {
            result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks
                    .size()])));
        }
        if (videoTracks.size() > 0) {
            result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks
                    .size()])));
        }
        Container out = new DefaultMp4Builder().build(result);
        FileOutputStream fos = new FileOutputStream(new File(target));
        FileChannel fc = fos.getChannel();
        // Parse or write failures propagate as IOException to the caller.
        out.writeContainer(fc);
        fc.close();
        fos.close();
    }
}
