/*
 * Replacement for the unpublished helper library com.jyx (not served by any registry), with the
 * members the app calls, worked out from its callers.
 */
package com.jyx.baseadapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over data, shown by the activity's inflater. */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class JAdapter extends BaseAdapter {
    public Activity activity;
    public List data = new ArrayList();

    public void setactivity(Activity activity) {
        this.activity = activity;
    }

    public void setdata(List data) {
        this.data = data;
    }

    public List getdata() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
