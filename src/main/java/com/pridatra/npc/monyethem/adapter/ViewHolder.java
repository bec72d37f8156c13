/*
 * A RecyclerView view holder that caches child views by id and can also be reused through a view's
 * tag, in the style of a list adapter. The static get either inflates a new layout and attaches a
 * fresh holder to its tag, or takes the holder already stored on convertView and updates its
 * position. getView looks each id up with findViewById once and reuses the cached result after
 * that.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder extends RecyclerView.ViewHolder{
    private SparseArray<View> views;
    private int position;
    private Context context;
    private View view;
    // 布局Id
    private int layoutId;

    /**
     * 构造方法：进行初始化，设置position以及对应的条目布局
     *
     * @param context  上下文
     * @param itemView 布局项
     * @param parent   父条目视图
     * @param position 子条目下标
     */
    public ViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        // 设置Item的View，并进行初始化操作
        super(itemView);
        this.context = context;
        this.view = itemView;
        this.position = position;
        views = new SparseArray<View>();

        // Storing the holder in the view's tag lets get find it again when the same view comes
        // back as convertView.
        view.setTag(this);
    }

    /**
     * 生成viewholder对象，用于在adapter中调用
     *
     * @param context      上下文
     * @param convertView  条目布局
     * @param parent       父条目布局
     * @param layout_Id    条目布局id
     * @param itemPosition 下标
     * @return 新建或复用的ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layout_Id, int itemPosition) {
        // 获得ViewHolder对象

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout_Id, parent, false);
            ViewHolder holder = new ViewHolder(context, convertView, parent, itemPosition);
            // layoutId is set only on this inflate path; a reused holder keeps the value from when
            // it was created.
            holder.layoutId = layout_Id;
            return holder;
        } else {
            // convertView must carry a holder made by this class; any other tag makes the cast
            // throw ClassCastException.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = itemPosition;
            return holder;
        }
    }

    /**
     * 获得条目布局中的特定的子视图
     *
     * @param viewId 子视图的id
     * @param <T>    子视图，用泛型来约束
     * @return 要查找的子视图
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // SparseArray returns null both for a missing key and for a stored null, so an id that is
        // not in the layout runs findViewById again on every call.
        View v = views.get(viewId);
        if (v == null) {
            v = view.findViewById(viewId);
            views.put(viewId, v);
        }
        return (T) v;
    }

    /**
     * This constructor sets neither a position nor the view tag, so get cannot recover holders
     * made through it from convertView.
     */
    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.view = itemView;
        views = new SparseArray<View>();

    }

}
