/*
 * Binds comment entries into a RecyclerView list through the BaseRclvAdapter base, which supplies
 * mList and mInflater and calls the create and bind hooks below. Each row shows the poster's
 * avatar, nickname, sex, decoded content, ip fields, formatted time and reply count. The signed-in
 * user's OpenId is read once at construction and compared with each comment's author to hide the
 * follow control on the user's own comments. The adapter is itself the click listener: the follow
 * and reply-count views carry their CommentBean as tag, and onClick reads it back to open the
 * matching activity.
 */
package com.pridatra.npc.monyethem.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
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

public class CommentAdapter extends BaseRclvAdapter<CommentBean> implements View.OnClickListener {

	Context context;
	String openId;

	public CommentAdapter(Context context) {
		super(context);
		this.context = context;
		// Read once into a field, so a later change to the stored OpenId is not seen until a new
		// adapter is built.
		openId = Sharedpreference.getinitstance(context).getstring("OpenId");
	}

	// _time is in seconds
	private String formatTime(long dateTaken) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		// SimpleDateFormat.format takes milliseconds, so seconds are multiplied by 1000:
		// 1500000000 s becomes 1500000000000 ms, then formatted in the device's default time zone.
		return dateFormat.format(dateTaken * 1000L);
	}

	@Override
	public void onBindContentItemView(android.support.v7.widget.RecyclerView.ViewHolder holder,
			int position) {
		CommentHolder mHolder = (CommentHolder) holder;
		CommentBean bean=mList.get(position);
		
		Uri image = Uri.parse(bean.user.image);
		mHolder.avatar.setImageURI(image);
		mHolder.nickname.setText(bean.user.nickname);
		// Only the exact string "1" maps to 男; any other value, including an empty string, shows
		// 女.
		if (bean.user.sex.equals("1")) {
			mHolder.sex.setText("男");
		} else {
			mHolder.sex.setText("女");
		}

		// content is stored Base64-encoded
		byte[] value = Base64.decode(bean.content, Base64.DEFAULT);
		// Decoded bytes become a String in the platform default charset.
		String contentString=new String(value);
		// When decoding yields no text, the raw content field is shown instead.
		if(TextUtils.isEmpty(contentString))
		{
			mHolder.content.setText(bean.content);
		}else{
			mHolder.content.setText(contentString);
		}
		mHolder.ip.setText(bean.ip);
		mHolder.ipstr.setText(bean.ipstr);
		// _time must be a decimal string of seconds; parseLong throws NumberFormatException on
		// anything else.
		long time=Long.parseLong(bean._time);
		mHolder.time.setText(formatTime(time));
		if(openId.equals(bean.user.openId)){
			mHolder.follow.setVisibility(View.GONE);
		}else{
			mHolder.follow.setVisibility(View.VISIBLE);
		}
		// Tag and listener are set on every bind because holders are recycled, so the tag must
		// point at the bean now shown.
		mHolder.follow.setTag(bean);
		mHolder.follow.setOnClickListener(this);
		// A count of 0 hides the label; a count of 3 shows "3回复".
		if(bean.replynum!=0){
			mHolder.replyNum.setVisibility(View.VISIBLE);
			mHolder.replyNum.setText(bean.replynum+"回复");
		}else{
			mHolder.replyNum.setVisibility(View.GONE);
		}
		
		mHolder.replyNum.setTag(bean);
		mHolder.replyNum.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Both clickable views get their CommentBean tag during binding, so the cast holds for
		// either id.
		CommentBean bean=(CommentBean) view.getTag();
		Intent intent=new Intent();
		switch (view.getId()) {
		case R.id.add_follow:
			// The follow view passes the bean under the key "name", while the reply-count view
			// uses Constant.intentKey; each target activity must read its own key.
			intent.putExtra("name", bean);
			intent.setClass(context, EditComentActivity.class);
			context.startActivity(intent);
			break;
		case R.id.replynumView:
			intent.putExtra(Constant.intentKey, bean);
			intent.setClass(context, ReplyCommentActivity.class);
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public android.support.v7.widget.RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent,
			int viewType) {
		View view = mInflater.inflate(R.layout.user_comment_item, parent, false);
		CommentHolder mHolder = new CommentHolder(view);
		return mHolder;
	}

	@Override
	public int getContentItemType(int position) {
		// A single view type, 0, is used for every content row.
		return 0;
	}

	/**
	 * Caches the row's view lookups once per inflated layout so binding does no findViewById
	 * calls.
	 */
	class CommentHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView avatar;
		TextView sex, nickname, time, follow, content, ip, ipstr, replyNum;

		public CommentHolder(View itemView) {
			super(itemView);
			avatar = (SimpleDraweeView) itemView.findViewById(R.id.user_icon);
			sex = (TextView) itemView.findViewById(R.id.sexView);
			nickname = (TextView) itemView.findViewById(R.id.user_name);
			time = (TextView) itemView.findViewById(R.id.timeView);
			follow = (TextView) itemView.findViewById(R.id.add_follow);
			content = (TextView) itemView.findViewById(R.id.contentview);
			ip = (TextView) itemView.findViewById(R.id.ip);
			ipstr = (TextView) itemView.findViewById(R.id.ipstr);
			replyNum = (TextView) itemView.findViewById(R.id.replynumView);
		}
	}
}
