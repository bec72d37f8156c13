/*
 * Shows a single ad inside a fragment: onCreate inflates the layout through the activity's
 * inflater and hands its ad container to CustomAdview, and onCreateView later returns that same
 * prebuilt view instead of inflating a new one.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.util.CustomAdview;

public class AdViewFragment extends Fragment {
    private View rootView;
    private void loadAdView()
    {
        // The ad is requested while the fragment is still being created, so getActivity() must be
        // non-null at onCreate and the layout must contain adLayout.
        LinearLayout adLayout = rootView.findViewById(R.id.adLayout);
        CustomAdview customAdview = new CustomAdview();
        customAdview.showAd(adLayout,getActivity(),"YOUR_AD_PLACEMENT_ID");
    }



    public static AdViewFragment newInstance() {
        AdViewFragment fragment = new AdViewFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("aa","======onCreate=");
        try{
            rootView = (View) getActivity().getLayoutInflater().inflate(R.layout.online_ui_adview,null);
            loadAdView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        // The container is ignored; if inflation threw in onCreate, rootView is still null here
        // and null is returned.
        return rootView;
    }



}
