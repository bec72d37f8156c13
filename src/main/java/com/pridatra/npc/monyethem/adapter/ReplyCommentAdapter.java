/*
 * Lists the replies to a comment, one CommentBean per row: the author's avatar, name and sex, the
 * decoded text, the ip fields, the time, a reply count and a button. setActivity must be called
 * before rows are created, because the inflater comes from that activity. setComments must be
 * called before layout, because the item count reads the list. The current user's OpenId is read
 * once in the constructor and compared with each author to hide the button on the user's own
 * replies. Taps on the button or on the reply count read the bean back from the view's tag and
 * open EditComentActivity or ReplyCommentActivity.
 */
package com.pridatra.npc.monyethem.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.CommentBean;
import com.pridatra.npc.monyethem.ui.EditComentActivity;
import com.pridatra.npc.monyethem.ui.ReplyCommentActivity;
import com.pridatra.npc.monyethem.util.Constant;

import java.text.SimpleDateFormat;
import java.util.List;

public class ReplyCommentAdapter  extends RecyclerView.Adapter<ReplyCommentAdapter.ReplyCommentViewHolder> implements View.OnClickListener{
    private List<CommentBean> comments;
    Context context;
    /**
     * Read from shared preferences once at construction; a change to the stored value afterwards
     * is not picked up by this instance.
     */
    String openId;
    Activity activity;

    public ReplyCommentAdapter(Context context){
        this.context=context;
        openId= Sharedpreference.getinitstance(context).getstring("OpenId");
    }
    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    @Override
    public ReplyCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplyCommentViewHolder(LayoutInflater
                .from(activity).inflate(R.layout.user_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ReplyCommentViewHolder holder, int position) {
        // Returns early on a missing or empty list before indexing into it.
        if(comments==null||comments.size()==0||position>comments.size()){
            return;
        }
        Log.i("aa","===="+position);
        CommentBean commentBean=comments.get(position);
        Uri uri=Uri.parse(commentBean.user.image);
        holder.userIcon .setImageURI(uri);
        holder.userName.setText(commentBean.user.nickname);
        // Only the string "1" maps to the male label; any other value, including empty, shows the
        // female label.
        if(commentBean.user.sex.equals("1")){
            holder.sexView.setText("男");
        }else{
            holder.sexView.setText("女");
        }
        // replies are sent Base64-encoded, as comments are
        holder.contentView.setText(new String(Base64.decode(commentBean.content, Base64.DEFAULT)));
        holder.ipView.setText(commentBean.ip);
        holder.ipstrView.setText(commentBean.ipstr);
        holder.timeView.setText(formatTime(Long.parseLong(commentBean._time)) );
        // Replies written by the current user get no button.
        if(openId.equals(commentBean.user.openId)){
            holder.addFollowView.setVisibility(View.GONE);
        }else{
            holder.addFollowView.setVisibility(View.VISIBLE);
        }
        // Tags carry the whole bean, so onClick needs no position lookup. The adapter is the
        // single listener for both views, which it tells apart by view id.
        holder.addFollowView.setTag(commentBean);
        holder.addFollowView.setOnClickListener(this);
        // A count of 3, for example, shows "3回复"; a count of zero hides the view.
        if(commentBean.replynum!=0){
            holder.replyNumView.setVisibility(View.VISIBLE);
            holder.replyNumView.setText(commentBean.replynum+"回复");
        }else{
            holder.replyNumView.setVisibility(View.GONE);
        }
        holder.replyNumView.setTag(commentBean);
        holder.replyNumView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
       return comments.size();
    }
    class ReplyCommentViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView userIcon;
        TextView userName,timeView,sexView,replyNumView,addFollowView,contentView,ipView,ipstrView;
        public ReplyCommentViewHolder(View itemView) {
            super(itemView);
            userIcon=(SimpleDraweeView)itemView.findViewById(R.id.user_icon);
            sexView=(TextView)itemView.findViewById(R.id.sexView);
            userName=(TextView)itemView.findViewById(R.id.user_name);
            timeView=(TextView)itemView.findViewById(R.id.timeView);
            addFollowView=(TextView)itemView.findViewById(R.id.add_follow);
            contentView=(TextView)itemView.findViewById(R.id.contentview);
            ipView=(TextView)itemView.findViewById(R.id.ip);
            ipstrView=(TextView)itemView.findViewById(R.id.ipstr);
            replyNumView=(TextView)itemView.findViewById(R.id.replynumView);
        }
    }
    public void setActivity(Activity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        // Both views given this listener carry a CommentBean tag, so the cast holds for each case
        // below.
        CommentBean commentBean= (CommentBean) v.getTag();
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.add_follow:
                intent.putExtra("name",commentBean);
                intent.setClass(context, EditComentActivity.class);
                context.startActivity(intent);
                break;
            case R.id.replynumView:
                // This case uses the shared Constant.intentKey rather than the "name" key of the
                // case above, so the two receiving screens read different extras.
                intent.putExtra(Constant.intentKey,commentBean);
                intent.setClass(context,ReplyCommentActivity.class);
                context.startActivity(intent);
                break;
        }
    }
    // time is in seconds
    private String formatTime(long time){
        // Scales seconds to milliseconds before formatting in the device's zone; for example, 3600
        // formats as 3600000 ms, one hour after the epoch.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(time*1000);
    }

}
