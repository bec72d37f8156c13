/*
 * Wraps an inner RecyclerView adapter so a list shows header rows first, then the inner rows, then
 * registered footer rows and, while load-more is on, one trailing loading/no-more row. Positions
 * are split by counts. Indexes below the header count are headers. The next getInnerItemCount()
 * indexes map to the inner adapter by subtracting the header count. Every later index is treated
 * as a footer. Header and footer view types are the keys of their sparse arrays, the load-more row
 * uses Integer.MIN_VALUE, and other types pass through from the inner adapter, so
 * onCreateViewHolder, binding and the grid span lookup all dispatch on the same type values.
 */
package com.pridatra.npc.monyethem.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridatra.npc.monyethem.R;

public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header view types start here so they stay apart from the inner adapter's types; the header
     * added n-th (from 0) gets this base plus n.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 1000000;

    protected RecyclerView.Adapter innerAdapter = null;
    /**
     * Each header is stored under its view type as a one-entry map from the caller's id to its
     * data object.
     */
    private SparseArrayCompat<SparseArrayCompat> headers = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footers = new SparseArrayCompat<>();

    private boolean canLoadMore = false;
    private boolean showNoMore = false;

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }


    /**
     * A missing inner adapter counts as zero rows.
     */
    private int getInnerItemCount() {
        return innerAdapter != null ? innerAdapter.getItemCount() : 0;
    }


    public void addHeader(int id,Object object){
        SparseArrayCompat s=new SparseArrayCompat();
        s.put(id,object);
        // Keys grow with insertion order, so keyAt(position) in getItemViewType yields the header
        // at that position; the third header added gets 1000002.
        headers.put(BASE_ITEM_TYPE_HEADER + headers.size(), s);


    }

    public int getFooterCount() {
        return footers.size();
    }

    public int getHeaderCount(){
        return headers.size();
    }

    @Override
    public int getItemCount() {
        // For example, 2 headers, 5 inner rows, no footers and load-more on give 8 rows, the last
        // at position 7.
        int count = getInnerItemCount() + getHeaderCount() + getFooterCount();
        if(isCanLoadMore()){
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        if (isHeaderPosition(position)) {
            return headers.keyAt(position);
        } else if (isFooterPosition(position)) {
            // Only the position equal to headers+inner+footers is the load-more row, and only
            // while canLoadMore is set; in the example above, position 7 = 5+2+0 returns
            // Integer.MIN_VALUE.
            if(position == innerAdapter.getItemCount()+headers.size()+footers.size()&&isCanLoadMore()){
                return Integer.MIN_VALUE;
            }
            // Registered footers are indexed from the first slot after the inner rows.
            return footers.keyAt(position - getHeaderCount() - getInnerItemCount());

        }


        // Inner rows take the inner adapter's own view types.
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }


    /**
     * True for every position from headers+inner onward, so it covers both the registered footers
     * and the load-more row.
     */
    public boolean isFooterPosition(int position) {
        int footerViewStartIndex = getHeaderCount() + getInnerItemCount();

            if(position>=footerViewStartIndex){
                return true;
            }
            return false;

    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public boolean isHeaderPosition(int position) {
        return getHeaderCount() > position;
    }

    // Replaces the header at the given index, or appends a new one
    public void setHeader(int index, int id, Object object) {
        // An index past the end still appends, and the new header takes the next view type rather
        // than the requested index.
        if (headers.size() > index) {
            SparseArrayCompat s = new SparseArrayCompat();
            s.put(id, object);
            // The existing view-type key is kept, so only the stored id and data change.
            headers.setValueAt(index, s);
        } else if (headers.size() == index) {
            addHeader(id, object);
        } else {
            addHeader(id, object);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For a header type, the id stored with that header is passed to ViewHolder.get along with
        // the parent and its context.
        if (headers.get(viewType) != null) {
            return ViewHolder.get(parent.getContext(), null, parent,  headers.get(viewType).keyAt(0),-1);

        } else if (footers.get(viewType) != null) {
            return new ViewHolder(parent.getContext(), footers.get(viewType));
        }else if (viewType == Integer.MIN_VALUE) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // Recovers the header's stored id from its view type and passes it, with the data
            // object, to bindHeaderView.
            int keyAt = headers.get(getItemViewType(position)).keyAt(0);
            bindHeaderView((com.pridatra.npc.monyethem.adapter.ViewHolder) holder, position, keyAt,  headers.get(getItemViewType(position)).get(keyAt));
            return;
        } else if (isFooterPosition(position)) {
            // Registered footer rows get no binding here; only the load-more holder at the last
            // position is updated.
            if(position == getInnerItemCount()+getHeaderCount()+getFooterCount() && (holder.getItemViewType()==Integer.MIN_VALUE)){
                onBindFooterView(holder, position);
            }


            return;
        }
        // Inner rows are bound with their position shifted back by the header count.
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());

    }

    /**
     * @param object 一个子项的内容 对象
     */
    protected abstract void bindHeaderView(ViewHolder viewHolder,int pos,int viewType,Object object);

    /**
     * With inner rows present, load-more on shows the loading footer; otherwise the loading footer
     * is hidden and the no-more view follows showNoMore. With no inner rows the no-more view is
     * shown whatever the flags.
     */
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footerViewHolder = ((FooterViewHolder) holder);
        if(getInnerItemCount()>0) {
            if (isCanLoadMore()) {
                footerViewHolder.footerView.setVisibility(View.VISIBLE);
            } else {
                if (showNoMore) {
                    footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                } else {
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                }

                footerViewHolder.footerView.setVisibility(View.GONE);
            }
        }else {
            footerViewHolder.footerView.setVisibility(View.GONE);
            footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Holds the loading footer, the no-more view and the loading image's frame animation from
     * R.layout.recy_footer.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        public View footerView;

        private RelativeLayout noMoreView;

        private AnimationDrawable loadingAnimation;


        public FooterViewHolder(View view) {
            super(view);
            footerView = view.findViewById(R.id.footer);

            noMoreView = (RelativeLayout) view.findViewById(R.id.no_more_dataview);
            ImageView loadingImg = ((ImageView) view.findViewById(R.id.loading_img));
            // The cast requires the loading image's drawable to be an AnimationDrawable.
            loadingAnimation = (AnimationDrawable) loadingImg.getDrawable();

            // Starts the animation on each pre-draw pass; returning true lets the draw go ahead.
            loadingImg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    loadingAnimation.start();
                    return true;
                }
            });

        }

    }


    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_footer, parent, false);
        return new FooterViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);

        // Under a GridLayoutManager, header, footer and load-more rows take the full span count.
        // Other rows keep the previous lookup's size, or 1 when there is none.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // The previous lookup is captured so inner rows keep the spans that were set before
            // the wrapper was attached.
            final GridLayoutManager.SpanSizeLookup originalLookup =
                    gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (headers.get(viewType)!=null) {
                        return gridManager.getSpanCount();
                    } else if (footers.get(viewType)!=null) {
                        return gridManager.getSpanCount();

                    }else if(viewType == Integer.MIN_VALUE){
                        return gridManager.getSpanCount();
                    }

                    if (originalLookup != null) {
                        return originalLookup.getSpanSize(position);
                    }

                    return 1;
                }
            });
            gridManager.setSpanCount(gridManager.getSpanCount());

        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);

        // Staggered grids have no span lookup, so header and footer rows are widened by marking
        // their layout params full-span once attached.
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    public void setShowNoMore(boolean shows){
        this.showNoMore=shows;
    }
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

}
