/*
 * Shows a pull-down list of emoji entries fetched page by page from a remote endpoint, with the
 * first page cached on disk through FileCache under the listUrl key. onCreate picks the list
 * layout only when the network is up or a cached copy exists, and setupList then chooses between
 * cached and fresh data using a timestamp kept in shared preferences. loadPage sends the HTTP
 * request. Its callback either replaces the adapter data (page 0, which is also re-cached) or
 * appends to it (later pages), and it turns bottom loading off once a page comes back short. The
 * page field is shared by the drop-down, bottom-load and failure paths, and the back paths report
 * the adapter's downloaded flag as result 1 or 0.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alvazo.npclib.www.util.FileCache;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.jyx.view.DropDownListView;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.EmojeAdapter;
import com.pridatra.npc.monyethem.db.ContentProviderConstant;
import com.pridatra.npc.monyethem.db.JCbean;
import com.pridatra.npc.monyethem.db.JbaseBean;
import com.pridatra.npc.monyethem.db.SqlHelper;
import com.pridatra.npc.monyethem.util.SoundControl;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class EmojeListActivity  extends  AppCompatActivity implements View.OnClickListener
{
	private DropDownListView listView;
	private EmojeAdapter adapter;
	/**
	 * Filled in onCreate from the subject-type provider only when the cursor has rows; otherwise
	 * it stays null.
	 */
	private List<ContentValues> contentValues;
	private ActionBar actionBar;
	/**
	 * Cache key for the first page; every page-0 response, whether from the network or re-parsed
	 * from the cache, is saved under this key.
	 */
	String listUrl = "http://emoji-api.example/get_egpull_ls.php?page=1";
	/**
	 * Current page index, starting at 0; pull-down resets it, bottom loading increments it, and a
	 * failed load of a later page decrements it.
	 */
	private int page=0;
	private List<JCbean> beans=new ArrayList<>();

	private void setupList() {
		listView = (DropDownListView) findViewById(R.id.list);
		adapter=new EmojeAdapter();
		adapter.setactivity(this);
		adapter.setdata(beans);
		listView.setAdapter(adapter);

		//这里是请求数据
		long lastTime = Sharedpreference.getinitstance( this ).getlong( EmojeListActivity.class.getName()+"_Http" );
		// With integer division the cache counts as fresh for five whole minutes: 330000 ms
		// elapsed gives 5 and keeps the cache, while 360000 ms gives 6 and refetches. A zero
		// timestamp means no fetch has been recorded yet.
		long cha = System.currentTimeMillis()-lastTime;
		if(lastTime == 0 || cha/1000/60>5 ){
			// When stale, the request starts first and the old cache is shown meanwhile; the time
			// is saved before any response arrives, so a failed request also holds off refetching
			// for five minutes.
			loadPage(page);
			Sharedpreference.getinitstance( this ).setlong( EmojeListActivity.class.getName()+"_Http" ,System.currentTimeMillis() );
			if(FileCache.fileexist(this,listUrl)){
				parseData(FileCache.readFile(this,listUrl));
			}
		}else{
			// Within the freshness window, only a missing cache file triggers a network load.
			if(FileCache.fileexist(this,listUrl)){
				parseData(FileCache.readFile(this,listUrl));
			}else{
				loadPage(page);
			}

		}

		listView.setOnDropDownListener( new DropDownListView.OnDropDownListener()
		{
			@Override public void onDropDown()
			{
				page=0;
				loadPage(page);
				Log.i("aa","setOnDropDownListener");
			}
		} );

		// Bottom loading is switched on here and stays on until a page returns fewer than 20
		// items.
		listView.setOnBottomStyle( true );
		listView.setAutoLoadOnBottom( true );
		listView.setDropDownStyle( false );
		listView.setOnBottomListener( new View.OnClickListener()
		{
			@Override public void onClick( View v )
			{
				Log.i("aa","setOnBottomListener");
				page=page+1;
				loadPage(page);
			}
		} );


	}

	/**
	 * Applies the same replace-or-append rule as the network callback, keyed on the page field; a
	 * false J_return shows the parse-error toast, and any exception (bad JSON, a null body) is
	 * only logged.
	 */
	private void parseData(String responseBody) {
		try {
			JbaseBean bean= JSON.parseObject(responseBody.toString(), JbaseBean.class);
			if(bean.J_return){
				// Page 0 replaces the whole list and rewrites the cache with this text; later
				// pages are appended to the adapter's current list.
				if(page==0){
					adapter.setdata(bean.J_data);
					FileCache.saveFile(EmojeListActivity.this, responseBody, listUrl);
				}else{
					List<JCbean> tems= adapter.getdata();
					tems.addAll(bean.J_data);
					adapter.setdata(tems);
				}
				adapter.notifyDataSetChanged();
				try{
					bean.J_data.size();
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				ToastUtil.showToast(EmojeListActivity.this, R.string.parse_getdata_err, 2000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parameter shadows the page field: the callback uses the captured value to choose replace
	 * or append, and only onFailure writes back to the field. Each call creates its own FinalHttp
	 * client and asks for 20 items.
	 */
	public void loadPage(final int page){
		String path="http://emoji-api.example/get_egpull_ls.php?"+"page="+page+"&size=20";
		Log.i("aa","path==="+path);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.get(path, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Ends the bottom-loading indicator so that the list can trigger another load.
				listView.onBottomComplete();
				// the failed page is asked for again by the next load
				if (page > 0) {
					// If page 3 fails, the field goes back to 2, so the next bottom load
					// increments it to 3 again.
					EmojeListActivity.this.page = page - 1;
				}
				ToastUtil.showToast(EmojeListActivity.this, strMsg, 2000);
			super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object responseBody) {
				Log.i("aa",responseBody.toString()+"<<<<<<back");
				listView.onBottomComplete();
				try {
					JbaseBean bean= JSON.parseObject(responseBody.toString(), JbaseBean.class);
					if(bean.J_return){
						if(page==0){
							adapter.setdata(bean.J_data);
							FileCache.saveFile(EmojeListActivity.this, responseBody.toString(), listUrl);
						}else{
							List<JCbean> tems= adapter.getdata();
							tems.addAll(bean.J_data);
							adapter.setdata(tems);
						}
						adapter.notifyDataSetChanged();
						try{
							// A page shorter than the 20 items requested is treated as the last
							// one, so automatic and manual bottom loading are both switched off; a
							// pull-down does not switch them back on.
							if(bean.J_data.size()<20){
								listView.setOnBottomStyle( false );
								listView.setAutoLoadOnBottom( false );
								listView.setDropDownStyle( false );
							}
						}catch(Exception e){
							// If reading the size throws, loading is switched off in the same way
							// and a no-data toast is shown.
							e.printStackTrace();
							listView.setOnBottomStyle( false );
							listView.setAutoLoadOnBottom( false );
							listView.setDropDownStyle( false );
							ToastUtil.showToast(EmojeListActivity.this, R.string.parse_getdata_not, 2000);
						}
					}else{
						// A false J_return here shows the no-data message, whereas parseData shows
						// the parse-error message.
						ToastUtil.showToast(EmojeListActivity.this, R.string.parse_getdata_not, 2000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(responseBody);
			}

		});
	}

	 @Override
	 public void onClick(View v) {
		 // Any click releases the shared SoundControl instance.
		 SoundControl.getInstance(this).release();
		 v.getId();
	 }

	 @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the Android framework rejects
		// requestWindowFeature once content has been set.
		setnotififull();
		 Cursor  cursor = getContentResolver().query( ContentProviderConstant.UserContentProvider.subjectTypeProviderUri,
				 null, null, null, null );
		 // Rows are read only if the provider returns a non-empty cursor.
		 if(cursor != null && cursor.getCount() != 0){
			 contentValues = SqlHelper.getInstance(this).readSubjectTypes(cursor);
		 }
		 actionBar=getSupportActionBar();
		 actionBar.setDisplayHomeAsUpEnabled(true);
		 actionBar.setDisplayShowHomeEnabled(true);
		 actionBar.setTitle(R.string.muen_title_1);

		// With neither a connection nor a cached first page, the no-network layout is used and
		// setupList never runs, which leaves adapter and listView null.
		if(NetWorkUtil.getinitstance().isnetnow(this) || FileCache.fileexist(this,listUrl)) {
			setContentView(R.layout.list_ui);
			setupList();
		}else{
			setContentView(R.layout.no_net);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 try{
				 Intent intent = new Intent();
				 // Result code 1 tells the caller the adapter's downloaded flag is set, 0
				 // otherwise; if the adapter was never created, the exception is caught, no result
				 // is set, and the activity still finishes.
				 if(adapter.downloaded){
					 setResult(1, intent);
				 }else{
					 setResult(0, intent);
				 }
			 }catch(Exception e){
				 e.printStackTrace();
			 }
			 finish();
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
	}
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 SoundControl.getInstance(this).release();
		 int i = item.getItemId();
		 // The home button follows the same result rule as the back key, after the SoundControl
		 // release above.
		 if (i == android.R.id.home) {
			 Intent intent = new Intent();
			 try{
				 if(adapter.downloaded){
					 setResult(1, intent);
				 }else{
					 setResult(0, intent);
				 }
			 }catch(Exception e){
				 e.printStackTrace();
			 }
			 finish();
		 }
		 return super.onOptionsItemSelected(item);
	 }
 	/**
 	 * Hides the title bar and makes the system bars translucent: the status bar on KitKat and
 	 * later, and the navigation bar flag on older versions.
 	 */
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
