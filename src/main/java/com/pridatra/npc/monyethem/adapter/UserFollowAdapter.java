/*
 * Lists users linked to the current user by follows, with behaviour chosen by an adapter-wide
 * type. Type 0 shows each follow time and adds a long-press menu on the row with unfollow and exit
 * items. Type 1 shows a follow button instead, and other types show neither. Tapping a row opens
 * that user's videos; outside type 0, this works only if the current user follows them. The follow
 * button posts a follow request for the two OpenIds. On reported success, it marks the bean
 * followed and redraws the list, which turns the button into the mutual label and unlocks the row.
 */
package com.pridatra.npc.monyethem.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.TimeUtil;
import com.jyx.uitl.ToastUtil;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.bean.UrlBackCodeBean;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.bean.UserFollowBean;
import com.pridatra.npc.monyethem.ui.RegActivity;
import com.pridatra.npc.monyethem.ui.UserVideoActivity;
import com.pridatra.npc.monyethem.util.Constant;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;

import java.util.HashMap;
import java.util.Map;


public class UserFollowAdapter extends BaseRclvAdapter<UserFollowBean> implements View.OnClickListener, View.OnCreateContextMenuListener{
    Context context;
    /**
     * Read on every bind and click. Rows bound before a change keep the old layout until they are
     * bound again.
     */
    private int type;

    public UserFollowAdapter(Context context) {
        super(context);
        this.context=context;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view= mInflater.inflate(R.layout.user_follow_item,parent,false);
        return new  UserFollowViewHolder(view);
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, final int position) {
        UserFollowViewHolder userFollowViewHolder= (UserFollowViewHolder) holder;
        UserFollowBean userFollowBean=mList.get(position);
        Uri uri=Uri.parse(userFollowBean.user.image);
        userFollowViewHolder.userIcon.setImageURI(uri);
        userFollowViewHolder.userName.setText(userFollowBean.user.nickname);
        // Only "1" maps to the male label; any other value shows the female label.
        if(userFollowBean.user.sex.equals("1")){
            userFollowViewHolder.sexView.setText("男");
        }else{
            userFollowViewHolder.sexView.setText("女");
        }
        if(type==0) {
            // A parse or format failure is caught and printed, so the row still binds, with the
            // time view left as it was.
            try {
                userFollowViewHolder.timeView.setText(TimeUtil.getFormatDate(Long.parseLong(userFollowBean._time), "yyyy-MM-dd HH:mm"));
            }catch (Exception e){
                e.printStackTrace();
            }
            userFollowViewHolder.timeView.setVisibility(View.VISIBLE);
        }else{
            userFollowViewHolder.timeView.setVisibility(View.GONE);
        }
        // The tag is set for every type so onClick can read the bean, but the button gets a
        // listener only in type 1.
        userFollowViewHolder.addFollowView.setTag(userFollowBean);
        if(type==1) {
            userFollowViewHolder.addFollowView.setVisibility(View.VISIBLE);
            // The selected state mirrors isFollow so the layout can style followed users. The text
            // switches between the mutual label and the follow label.
            userFollowViewHolder.addFollowView.setSelected(userFollowBean.isFollow);
            if(userFollowBean.isFollow){
                userFollowViewHolder.addFollowView.setText("互关");
            }else{
                userFollowViewHolder.addFollowView.setText("关注");
            }
            userFollowViewHolder.addFollowView.setOnClickListener(this);
        }else{
            userFollowViewHolder.addFollowView.setVisibility(View.GONE);
        }
        userFollowViewHolder.layoutView.setTag(userFollowBean);
        userFollowViewHolder.layoutView.setOnClickListener(this);
        // The context menu is attached only in type 0. Its items carry the row as their action
        // view, and the row's tag is the bean.
        if(type==0) {
            userFollowViewHolder.layoutView.setOnCreateContextMenuListener(this);
        }
    }

    @Override
    public int getContentItemType(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Both views given this listener carry the UserFollowBean tag set in bind.
        final UserFollowBean user= (UserFollowBean) v.getTag();
        switch (v.getId()){
            case R.id.add_follow:
                // Tapping an already-followed user sends no request.
                if(!user.isFollow){
                    follow(user);
                }
                break;
            case R.id.rLayout:
                // In type 0 every row opens. Otherwise only followed users open; for anyone else,
                // a toast is shown and nothing is started.
                if(!user.isFollow&&type!=0){
                    ToastUtil.showToast(context,"只有关注该用户才能查看用户作品",0);
                    return;
                }
                Intent intent=new Intent();
                // Passes the nested user object, not the follow record itself.
                intent.putExtra(Constant.intentKey,user.user);
                intent.setClass(context, UserVideoActivity.class);
                context.startActivity(intent);
                break;
        }
    }
    class  UserFollowViewHolder extends  RecyclerView.ViewHolder{
        SimpleDraweeView userIcon;
        TextView userName,timeView,sexView,addFollowView;
        RelativeLayout layoutView;
        public  UserFollowViewHolder(View itemView) {
            super(itemView);
            userIcon=(SimpleDraweeView)itemView.findViewById(R.id.user_icon);
            sexView=(TextView)itemView.findViewById(R.id.sexView);
            userName=(TextView)itemView.findViewById(R.id.user_name);
            timeView=(TextView)itemView.findViewById(R.id.timeView);
            addFollowView=(TextView)itemView.findViewById(R.id.add_follow);
            layoutView=(RelativeLayout)itemView.findViewById(R.id.rLayout);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("操作");
        MenuItem item = menu.add(Menu.NONE, R.id.action_delete, 0, "取消关注");
        item.setActionView(v);
        MenuItem itemexit = menu.add(Menu.NONE, R.id.action_share, 0, "退出");
        itemexit.setActionView(v);
    }

    private void follow(final UserFollowBean user){
        String openId = Sharedpreference.getinitstance(context).getstring("OpenId");
        // With no stored OpenId, the registration screen opens instead and no request is sent.
        if (TextUtils.isEmpty(openId)){
            Intent intent = new Intent();
            intent.setClass(context, RegActivity.class);
            context.startActivity(intent);
            return;
        }
        // Following oneself is refused locally, before any request.
        if(user.user.openId.equals(openId)){
            ToastUtil.showToast(context,"自己不能关注自己",2000);
            return;
        }
        // The context is cast to Activity for the progress dialog, so an adapter whose follow
        // button is live must be built with an Activity.
        ProgressBarUitl.getInstance().showDialog(((Activity)context),"关注中...");
        Map<String,String> params = new HashMap<>();
        // f_Id carries the current user's OpenId and t_Id the target user's.
        params.put("f_Id",openId);
        params.put("t_Id",user.user.openId);
        HttpMannanger.postForm(context, "http://app.appserver.example/bizhuan_user/bizhuan_user_addfollow.php?", params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Each of the three callbacks dismisses the dialog first, so it closes whatever
                // the outcome.
                ProgressBarUitl.getInstance().dismissDialog();
                Log.i("aa",result.toString()+"================");
                if(!TextUtils.isEmpty(result.toString())){
                    // The reply is parsed with fastjson. If J_return is false or the code is not
                    // 1, the server's message is shown instead.
                    UrlBackDataBean backDataBean= JSON.parseObject(result.toString(), UrlBackDataBean.class);
                    if(backDataBean.J_return){
                        UrlBackCodeBean urlBackCodeBean=backDataBean.J_data;
                        if(urlBackCodeBean.code==1){
                            // user is the bean held in mList, because it came from the view tag.
                            // Setting isFollow and rebinding flips the button to the mutual label
                            // and lets the row open.
                            user.isFollow=true;
                            notifyDataSetChanged();
                        }else{
                            ToastUtil.showToast(context,urlBackCodeBean.msg,2000);
                        }
                    }else{
                        ToastUtil.showToast(context,backDataBean.J_data.msg,2000);
                    }

                }else{
                    // An empty reply is reported as a failed follow.
                    ToastUtil.showToast(context,"关注失败",2000);
                }
            }

            @Override
            public void onError(Object error) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(context,error.toString(),2000);
            }

            @Override
            public void onFailure(Object failure) {
                ProgressBarUitl.getInstance().dismissDialog();
                ToastUtil.showToast(context,failure.toString(),2000);
            }
        });
    }
}
