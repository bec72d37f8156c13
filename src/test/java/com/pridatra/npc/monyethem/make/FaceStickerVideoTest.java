/*
 * Drives the template maker end to end under Robolectric, with native graphics and the face-finder
 * shadow. A template is opened from the list, and its frame pictures load through Backend. A
 * yellow gallery photo is then picked, music is chosen through MusicTest.chooseMusic, and the made
 * video is checked. The checks read the middle of the first frame's chroma plane and the MP4 track
 * lengths, so they cover both that the photo reaches the frames and that picture and sound come
 * out equally long. The setup in start must run before any activity is built.
 */
package com.pridatra.npc.monyethem.make;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.testing.DeviceMediaStore;
import com.pridatra.npc.monyethem.testing.Screen;
import com.pridatra.npc.monyethem.testing.ShadowFaceFinder;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.EmojeListActivity;
import com.pridatra.npc.monyethem.ui.MadeEmojeActivity;
import com.pridatra.npc.monyethem.ui.VideoViewActivity;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.model.Picture;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo put into a template's frames (no face found: the whole photo), made into a video with music. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowFaceFinder.class)
public class FaceStickerVideoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        // Started before any activity is built, so the template list and frame pictures requested
        // during setup can be answered.
        Backend.start();
        // Written to shared preferences before the maker exists, so anything the maker reads on
        // creation already sees true.
        Sharedpreference.getinitstance(RuntimeEnvironment.getApplication()).setboolean("Mp4Flag", true);
        // The media store must be installed before addImage registers the photo that the gallery
        // pick later points at.
        DeviceMediaStore.install();
    }

    @Test
    public void aPhotoInTheTemplateFramesBecomesAVideoWithTheChosenMusic() throws Exception {
        EmojeListActivity templates = Robolectric.buildActivity(EmojeListActivity.class).setup().get();
        ListView list = templates.findViewById(R.id.list);
        // Polls until the template text is drawn; tapping earlier would find no row child to tap.
        Wait.until("the templates", () -> Screen.shows(templates, "举手"));
        // Index getHeaderViewsCount() skips the list's header views, so this is the first template
        // row.
        Screen.tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.image0)); // the template's picture
        // Built from the intent the list started for result, so the maker receives the chosen
        // template's extras.
        MadeEmojeActivity maker = Robolectric.buildActivity(MadeEmojeActivity.class,
                shadowOf(templates).getNextStartedActivityForResult().intent).setup().get();
        // the template's six body and six face pictures load from the server into the screen's own lists
        Wait.until("the template's frame pictures", () -> ReflectionHelpers.<List<?>>getField(maker, "bodyBitmaps").size() == 6
                && ReflectionHelpers.<List<?>>getField(maker, "faceBitmaps").size() == 6);

        // the photo, from the gallery
        DeviceMediaStore.addImage(folder.newFile("me.png"), Color.YELLOW);
        // Every shown dialog is checked, and only one whose negative button reads "相册" is clicked;
        // that click makes the maker start the pick intent.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if ("相册".contentEquals(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getText())) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
        }
        // Runs the work posted by the click before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(maker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The returned URI ends in "1", the content id of the single image added above.
        shadowOf(maker).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        // With a photo but no music the maker shows this notice, which confirms the photo was
        // taken in before music is added.
        Wait.until("the no-music notice", () -> Screen.shows(maker, "请添加背景音效"));

        // This click starts the music screen for result; chooseMusic consumes that pending intent,
        // so the click must come first.
        maker.findViewById(R.id.bat_4).performClick();
        MusicTest.chooseMusic(maker, 1); // 欢快

        maker.findViewById(R.id.bat_3).performClick();
        // A one-element array lets the lambda keep the intent it found, because a captured local
        // must stay effectively final.
        Intent[] play = new Intent[1];
        // Each poll pops one started intent, so any intent that is not for VideoViewActivity is
        // discarded and the wait continues.
        Wait.until("the video", () -> (play[0] = shadowOf(maker).getNextStartedActivity()) != null && play[0].getComponent() != null
                && VideoViewActivity.class.getName().equals(play[0].getComponent().getClassName()));
        File video = new File(play[0].getStringExtra("name"));
        // the photo shows through the body's face area: yellow (a low blue difference) in the middle
        Picture frame = FrameGrab.getFrameFromFile(video, 0);
        // Plane 1 holds Cb, and width*height/2 + width/2 is the middle sample; in a 4x4 plane that
        // is 8+2 = 10, row 2, column 2. Jcodec stores samples signed with 0 as neutral, so yellow,
        // which has little blue, sits well below -64.
        int cb = frame.getPlaneData(1)[frame.getPlaneWidth(1) * frame.getPlaneHeight(1) / 2 + frame.getPlaneWidth(1) / 2];
        assertTrue("the photo's colour in the face area, not the body's", cb < -64);
        Movie movie = MovieCreator.build(video.getPath());
        // One video track and one audio track.
        assertEquals(2, movie.getTracks().size());
        for (Track track : movie.getTracks()) { // the 2 s piece: 6 frames padded to 2 s at 8 a second
            // Duration over timescale gives seconds, for example 20000/10000 = 2.0; each track may
            // differ from 2 s by at most 0.05 s.
            assertEquals(2.0, (double) track.getDuration() / track.getTrackMetaData().getTimescale(), 0.05);
        }
    }
}
