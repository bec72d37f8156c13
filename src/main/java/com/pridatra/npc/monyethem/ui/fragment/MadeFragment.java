/*
 * Shows a menu layout and turns taps on its tiles into launches of other screens. One tile opens a
 * multi-image picker with request code 1. When that picker returns OK, onActivityResult forwards
 * the chosen paths under the same "select_result" key to MadeVideoActivity. Other tiles start the
 * emoji, settings, own-videos or online-video screens directly. Two handlers manage a loading
 * dialog: one shows it, and the other dismisses it, opens GifshowActivity for a file path and asks
 * the media scanner to index that file.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.ui.GifshowActivity;
import com.pridatra.npc.monyethem.ui.HomeEmojeActivity;
import com.pridatra.npc.monyethem.ui.MadeVideoActivity;
import com.pridatra.npc.monyethem.ui.MultiImageSelector;
import com.pridatra.npc.monyethem.ui.MyVideoActivity;
import com.pridatra.npc.monyethem.ui.OnLineVideoActivity;
import com.pridatra.npc.monyethem.ui.SettingActivity;
import com.pridatra.npc.monyethem.ui.multi_image_selector.utils.DialogUtil;

import java.util.ArrayList;

public class MadeFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    RelativeLayout contentView;
    int pendingIndex = 0;
    int defaultIndex = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_* attributes are not applied
        // against container.
        rootView = inflater.inflate(R.layout.muen_activity, null);
        initViews();
        return rootView;
    }


    /**
     * Must run after rootView is inflated; each id here must exist in muen_activity or
     * findViewById returns null and the call throws.
     */
    private void initViews() {
        rootView.findViewById(R.id.woman_modle_view).setOnClickListener(this);
        rootView.findViewById(R.id.man_modle_view).setOnClickListener(this);
        rootView.findViewById(R.id.back).setOnClickListener(this);
        rootView.findViewById(R.id.setting).setOnClickListener(this);
        rootView.findViewById(R.id.cardview).setOnClickListener(this);;
        rootView.findViewById(R.id.audioview).setOnClickListener(this);


        contentView = (RelativeLayout) rootView.findViewById(R.id.contentview);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Sharedpreference sharedpreference = Sharedpreference.getinitstance(getActivity());
        sharedpreference.getBooleanf("AddView_TAG");
    }
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1 matches the one passed to the selector in onClick; a cancelled pick goes
    // straight to super without starting anything.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
        //获取选择器返回的数据
        ArrayList<String> images = data.getStringArrayListExtra("select_result");
        // The list is passed through unchanged under the same key; if the extra is absent, null is
        // forwarded as-is.
        Intent intent = new Intent();
        intent.setClass(getActivity(), MadeVideoActivity.class);
        intent.putStringArrayListExtra("select_result", images);
        startActivity(intent);

    }
    super.onActivityResult(requestCode, resultCode, data);
}
    @Override
    public void onClick(View v) {
        // One intent is shared by whichever branch runs, and each case sets its own target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.woman_modle_view:
                // Allows up to 9 images in multi-select mode with a camera entry; passing this
                // fragment and code 1 routes the result to this fragment's onActivityResult.
                MultiImageSelector.create().showCamera(true)
                     .count(9)
                        .multi()
                        .start(MadeFragment.this, 1);
                break;
            case R.id.man_modle_view:
                intent.setClass(getActivity(), HomeEmojeActivity.class);
                startActivity(intent);
                break;
            case R.id.setting:
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.cardview:
                intent.setClass(getActivity(), MyVideoActivity.class);
                startActivity(intent);
                break;
            case R.id.audioview:
                intent.setClass(getActivity(), OnLineVideoActivity.class);
                startActivity(intent);
                break;


        }
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the fragment; each message shows the loading dialog on the current activity.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DialogUtil.showLoading(getActivity());
            super.handleMessage(msg);
        }
    };
    private Handler openHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DialogUtil.dismissLoading();
            String sample = msg.obj.toString();
            Intent intent = new Intent();
            intent.setClass(getActivity(), GifshowActivity.class);
            intent.putExtra("intentkey_value", sample);
            startActivity(intent);
            MadeFragment.this.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + sample)));
            super.handleMessage(msg);
        }
    };
}
