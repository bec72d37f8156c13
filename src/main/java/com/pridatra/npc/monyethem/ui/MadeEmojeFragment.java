/*
 * Shows a horizontal list of db_table_name_subject rows whose id equals selectedId and reports the
 * tapped row to the host. A tap releases SoundControl, highlights the row through the adapter
 * position, and passes the row's ContentValues with mode to the host activity when it implements
 * OnlickItemFileImage. The root view is inflated once and reused across view recreation, with rows
 * reloaded on every onCreateView; onDestroyView detaches it so it can be added again.
 */
package com.pridatra.npc.monyethem.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.MadeEmojeadpter;
import com.pridatra.npc.monyethem.db.SqlHelper;
import com.pridatra.npc.monyethem.util.SoundControl;
import com.pridatra.npc.monyethem.view.HorizontalListView;
import com.pridatra.npc.monyethem.view.OnlickItemFileImage;

import java.util.List;

public class MadeEmojeFragment extends Fragment {

    private HorizontalListView listView;
    private MadeEmojeadpter adapter;
    private View rootView;
    /**
     * Id whose rows are listed.
     */
    private int selectedId ;

    /**
     * Not changed in this class; sent with every click as 1.
     */
    private int mode=1;


    private void loadItems(int id) {
        Log.i("aa","aa=="+id);
        String sql="select * from db_table_name_subject where id = '" + id + "'";
        Log.i("aa",sql+"<<<<<<sql");
        Cursor cursor = SqlHelper.openReadable(getActivity()).rawQuery(sql,null);
        // The listener captures this same list, so a click position indexes the row the adapter
        // shows.
        final List<ContentValues> subjects = SqlHelper.getInstance(getActivity()).readSubjects(cursor);
        adapter = new MadeEmojeadpter();
        adapter.setactivity(getActivity());
        adapter.setdata(subjects);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // SoundControl is released before the new selection is handled.
                SoundControl.getInstance(getActivity()).release();
                adapter.setPosition(position);
                adapter.notifyDataSetChanged();
                if(itemClickListener!=null){
                    itemClickListener.onClickItem(subjects.get(position),mode);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is returned and only the rows are reloaded, with a fresh
        // adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_made_emoje_ui, container, false);
            listView = (HorizontalListView) rootView.findViewById(R.id.horizon_listview);
            loadItems(selectedId);
        }else{
            loadItems(selectedId);
        }
        return rootView;
    }

    private OnlickItemFileImage itemClickListener;

    @Override
    public void onAttach(Context context) {
        // If the host does not implement the interface, taps only move the highlight.
        super.onAttach(context);
        // the hosting screen takes the picked item
        if (context instanceof OnlickItemFileImage) {
            itemClickListener = (OnlickItemFileImage) context;
        }
    }

    @Override
    public void onDestroyView() {
        // A view that still has a parent cannot be added to another container, so removing it here
        // lets onCreateView return the same view next time.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);
        super.onDestroyView();
    }

}
