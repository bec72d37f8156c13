/*
 * Shows a list of ContentValues as one button per row, labelled with each entry's "Name" value.
 * The row at selectedPosition gets a gray background with white text, and every other row gets the
 * reverse. Views are recycled through a CacheView stored as the row's tag. activity and data come
 * from JAdapter.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.ContentValues;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jyx.baseadapter.JAdapter;
import com.jyx.bean.CacheView;
import com.pridatra.npc.monyethem.R;

public class MuenAdapter extends JAdapter{
    private CacheView cacheView;
    /**
     * Starts at 0, and nothing in this class changes it, so the first row is the highlighted one.
     */
    private int selectedPosition;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = activity.getLayoutInflater().inflate(R.layout.muen_item_ui, null);
            cacheView = new CacheView();
            cacheView.but1=(Button) convertView.findViewById(R.id.bt_1);
            convertView.setTag(cacheView);
        }else{
            cacheView=(CacheView)convertView.getTag();
        }
        // Both branches set both colours, so a recycled button never keeps the colours of the row
        // it showed before.
        if(selectedPosition==position){
            cacheView.but1.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorgray));
            cacheView.but1.setTextColor(ContextCompat.getColor(activity,R.color.white));

        }else{
            cacheView.but1.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
            cacheView.but1.setTextColor(ContextCompat.getColor(activity,R.color.colorgray));
        }
        // If an item is not ContentValues or has no usable "Name", the exception is printed and
        // the row is still returned.
        try{
            ContentValues cv= (ContentValues)data.get(position);
            String dt= cv.getAsString("Name");
            cacheView.but1.setText(dt);
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }
}
