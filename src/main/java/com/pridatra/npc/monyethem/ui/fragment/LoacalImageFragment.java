/*
 * Lists every image in the shared media store as a grid. onCreateView inflates the grid and
 * creates the adapter, and onActivityCreated then runs loadImages. loadImages rebuilds the files
 * list from a cursor and hands it to the handler, which gives it to the adapter and attaches the
 * adapter to the grid.
 */
package com.pridatra.npc.monyethem.ui.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.BmpAdapter;
import com.pridatra.npc.monyethem.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

public class LoacalImageFragment extends Fragment {
    View rootView;

    GridView gridView;
    BmpAdapter adapter;

    List<FileBean> files=new ArrayList<>();
    /**
     * Runs the query on the calling thread and fills files with every image path anew.
     */
    private void loadImages(){
        files.clear();
        Uri  imageUri= MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = getActivity().getContentResolver();
        // Queries all columns of every external image, ordered by the date-modified column.
        Cursor cursor= resolver.query(imageUri,null,null,null,MediaStore.Video.Media.DATE_MODIFIED);
        while (cursor.moveToNext()){
            // Only the file path of each row is kept.
            String path=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            FileBean bean=new FileBean();
            bean.path=path;
            files.add(bean);
        }
        // The list is posted only from this branch, after the cursor is closed.
        if(!cursor.isClosed()){
            cursor.close();

            Message message=new Message();
            message.obj=files;
            handler.sendMessage(message);
        }
    }

    /**
     * Created on the fragment's thread, so messages are handled there; the adapter is attached to
     * the grid only once data arrives.
     */
    private  Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            adapter.setdata((ArrayList<FileBean>) msg.obj);
            gridView.setAdapter(adapter);

            super.handleMessage(msg);
        }
    };

    private void initViews(){
        gridView = rootView.findViewById(R.id.gview);
        adapter=new BmpAdapter();
        adapter.setactivity(getActivity());

    }

    public static LoacalImageFragment newInstance() {
        LoacalImageFragment fragment = new LoacalImageFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadImages();
    }



    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent; initViews needs rootView, and it runs before onActivityCreated,
        // so gridView and adapter exist when loadImages posts.
        rootView = (View) inflater.inflate(R.layout.gridview_ui,null);
        initViews();
        return rootView;
    }
}
