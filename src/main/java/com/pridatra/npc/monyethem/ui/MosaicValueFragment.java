/*
 * Fragment that inflates its list layout once and reuses the same view each time its view is
 * recreated, detaching it from its old parent in onDestroyView so it can be added again.
 */
package com.pridatra.npc.monyethem.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridatra.npc.monyethem.R;

public class MosaicValueFragment extends Fragment {
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.list_ui, container,
                    false);
        }
        return rootView;
    }
    @Override
    public void onDestroyView() {
        // A View may have only one parent, so it is removed here before the next onCreateView
        // returns it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);
        super.onDestroyView();
    }
}
