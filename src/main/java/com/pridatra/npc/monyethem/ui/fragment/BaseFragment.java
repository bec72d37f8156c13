/*
 * Base for fragments whose layout comes from getLayoutId() and whose views ButterKnife binds
 * before the subclass's setupViews() runs.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class  BaseFragment extends Fragment {

    View rootView;

    public abstract  void setupViews();

    public abstract int getLayoutId();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(getLayoutId(),null);
        // Binding first means @BindView fields are set by the time setupViews uses them.
        ButterKnife.bind(this,rootView);
        setupViews();
        return rootView;
    }
}
