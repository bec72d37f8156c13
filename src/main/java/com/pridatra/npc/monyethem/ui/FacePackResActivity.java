/*
 * Lists face packs from paged web results in a RecyclerView with pull-to-refresh and
 * load-on-scroll. loadPage turns further loading off and runs PriseFacePackAcnyOne on the page
 * URL. Its callback appends the items, advances the page field and turns loading back on only for
 * a full page. Scrolling near the end calls loadPage with the current page when allowed, and a
 * refresh clears the list and restarts from page 1.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.XUtil;
import com.jyx.view.RecyclerOnScrollListener;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.PacepackAdapter;
import com.pridatra.npc.monyethem.orc.OnBackBjLinstener;
import com.pridatra.npc.monyethem.util.PriseFacePackAcnyOne;
import com.pridatra.npc.monyethem.util.SoundControl;
import com.pridatra.npc.monyethem.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FacePackResActivity extends AppCompatActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
	private ActionBar actionBar;
	private String openId;
	private SwipeRefreshLayout refreshLayout;
	private PacepackAdapter adapter;
	/**
	 * Requests the next page only when the adapter allows loading and the list already has items,
	 * so an empty list is filled only through onCreate or onRefresh.
	 */
	RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
		@Override
		public void onLoadMore() {
			Log.i("aa","onLoadMore===================");
			if(adapter.isCanLoadMore()){
				if(adapter.getmList().size() == 0){
					return;
				}
				loadPage(page);
			}
		}
	};

	/**
	 * Holds the next page to fetch; it starts at 1, is advanced in each result callback and is
	 * reset by onRefresh.
	 */
	private int page=1;

	/**
	 * Created on the main thread, so notifyDataSetChanged runs there whichever thread delivers the
	 * result.
	 */
	private Handler refreshHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
			super.handleMessage(msg);
		}
	};
	private void loadPage(final int page) {
		// Turning the flag off first stops scroll events from starting a second request while this
		// one runs.
		adapter.setCanLoadMore(false);
		// The spinner is shown only for the first page; later pages load without it.
		refreshLayout.post(new Runnable() {
			@Override public void run()
			{
				if(page==1)
				{
					refreshLayout.setRefreshing( true );
				}
			}
		});
			String url="https://www.jiuwa.net/face/p-"+page;
			Log.i("aa","url=========="+url);
		new PriseFacePackAcnyOne(FacePackResActivity.this, new OnBackBjLinstener() {
			@Override
			public void onResult(Object o) {
				List mBeans = (ArrayList) o;
				Log.i("aa",mBeans.size()+"===mBeans");
				// The field is advanced from its own value, not from the page argument.
				FacePackResActivity.this.page=FacePackResActivity.this.page+1;
					refreshLayout.setRefreshing( false );
					try{
						adapter.getmList().addAll(mBeans);
						refreshHandler.sendEmptyMessage(1);
						// Fewer than 10 items ends paging: 7 items leave loading off, while 10
						// turn it back on.
						if(mBeans.size()<10){
							adapter.setCanLoadMore(false);
						} else {
							adapter.setCanLoadMore(true);
						}
					} catch(Exception e){
						e.printStackTrace();
					}
			}
		}).execute(url);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			SoundControl.getInstance(this).release();
			finish();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		item.getItemId();
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, because requestWindowFeature must come
		// before content is set.
		setnotififull();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_ui);
		openId= Sharedpreference.getinitstance(this).getstring("OpenId");
		actionBar=getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setTitle("表情包");
		refreshLayout= (SwipeRefreshLayout) findViewById(R.id.refresh);
		refreshLayout.setOnRefreshListener(this);
		RecyclerView reviewlist = (RecyclerView) findViewById(R.id.review);
		reviewlist.setHasFixedSize(true);
		reviewlist.addOnScrollListener(scrollListener);
		reviewlist.setLayoutManager(new LinearLayoutManager(this));
		reviewlist.addItemDecoration(new SpacesItemDecoration(XUtil.dip2px(this, 2), XUtil.dip2px(this, 2)));
		adapter=new PacepackAdapter(this);
		// Starts with an empty list so that later callbacks can append to getmList().
		adapter.setList(new ArrayList<>());
		reviewlist.setAdapter(adapter);
		loadPage(page);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		if (i == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRefresh() {
		// Hides the swipe spinner at once; loadPage(1) turns it back on through its posted
		// runnable.
		refreshLayout.setRefreshing(false);
		if(NetWorkUtil.getinitstance().isnetnow(this)){
			// Without a connection, the current items and page stay as they are and only a
			// Snackbar is shown.
			adapter.getmList().clear();
			page=1;
			loadPage(page);
		}else{
			Snackbar.make(refreshLayout, R.string.un_net_err, Snackbar.LENGTH_LONG)
					.setAction("Action", null).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@SuppressLint("InlinedApi") public void setnotififull() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}
}
