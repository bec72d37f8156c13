/*
 * A RecyclerView adapter whose rows are the items of mList followed by an optional footer row. The
 * footer exists while canLoadMore or loadEnd is set and sits just after the last item. It shows
 * the loading view while canLoadMore is true and the no-more view otherwise. Subclasses supply
 * view types, holders and binding for content rows only, and the positions they get are indexes
 * into mList.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridatra.npc.monyethem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over mList with a footer row: "loading" while more can be loaded, "no more"
 * once the end is reached. Subclasses make and bind the content rows.
 */
public abstract class BaseRclvAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Integer.MIN_VALUE is reserved: a content type equal to it would make that row be built and
     * bound as a footer.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    protected LayoutInflater mInflater;
    protected List<T> mList = new ArrayList<>();
    private boolean canLoadMore;
    private boolean loadEnd;

    public BaseRclvAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public abstract RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentItemView(RecyclerView.ViewHolder holder, int position);

    public abstract int getContentItemType(int position);

    public void setList(List<T> list) {
        // The given list is kept by reference, and the caller must notify the adapter after
        // changing it or the rows go stale.
        mList = list;
    }

    public List<T> getmList() {
        return mList;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /** true: the last page has come, and the footer says there is no more. */
    public void setLoadEnd(boolean loadEnd) {
        this.loadEnd = loadEnd;
    }

    private boolean hasFooter() {
        return canLoadMore || loadEnd;
    }

    @Override
    public int getItemCount() {
        return mList.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past mList.size() counts as the footer; while the footer shows, that
        // is exactly position mList.size().
        return position < mList.size() ? getContentItemType(position) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.recy_footer, parent, false)) {
            };
        }
        return onCreateContentItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOTER) {
            // When both flags are set, the loading view wins, because only canLoadMore is checked
            // here.
            holder.itemView.findViewById(R.id.footer).setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
            holder.itemView.findViewById(R.id.no_more_dataview).setVisibility(canLoadMore ? View.GONE : View.VISIBLE);
        } else {
            onBindContentItemView(holder, position);
        }
    }
}
