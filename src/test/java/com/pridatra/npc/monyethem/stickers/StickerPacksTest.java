package com.pridatra.npc.monyethem.stickers;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.WeChatFaceAdapter;
import com.pridatra.npc.monyethem.testing.Wait;
import com.pridatra.npc.monyethem.ui.WeChatFaceInfoactivity;
import com.pridatra.npc.monyethem.ui.fragment.MainFragment;
import com.pridatra.npc.monyethem.ui.fragment.WchatFaceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J34: the WeChat sticker packs read from their public list, and one pack's pictures. */
@RunWith(RobolectricTestRunner.class)
public class StickerPacksTest {

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @Test
    public void theWeChatTabListsThePacksAndAPackShowsItsPictures() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainFragment main = new MainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        Wait.until("the three tabs", () -> main.getChildFragmentManager().getFragments().size() == 3);
        WchatFaceFragment wechat = (WchatFaceFragment) main.getChildFragmentManager().getFragments().get(2);
        RecyclerView packs = wechat.getView().findViewById(R.id.review);
        // five a page on the public list: the first page of the six packs
        Wait.until("the packs", () -> ((WeChatFaceAdapter) packs.getAdapter()).getmList().size() == 5);

        packs.measure(0, 0);
        packs.layout(0, 0, 480, 2000);
        packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.r1).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        WeChatFaceInfoactivity pack = Robolectric.buildActivity(WeChatFaceInfoactivity.class, open).setup().get();
        assertEquals("熊猫头斗图", pack.getSupportActionBar().getTitle().toString());
        RecyclerView pictures = pack.findViewById(R.id.review);
        Wait.until("the pack's pictures", () -> ((WeChatFaceAdapter) pictures.getAdapter()).getmList().size() == 4);
    }
}
