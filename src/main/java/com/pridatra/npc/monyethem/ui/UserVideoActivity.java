/*
 * Shows another user's profile: a header with nickname, sex icon, fan and follow counts, four
 * contact fields and a follow button, above a pager of that user's videos. initView reads the
 * UserBean from the launching Intent, builds the pager, hooks the app bar listener and then calls
 * loadUserInfo, which posts the user's openId and fills the header from the reply. The avatar is
 * fetched twice: Fresco shows it, and Glide decodes it as a Bitmap for applyPalette. applyPalette
 * stores a dark muted color in statusBarColor, which the app bar listener applies when the bar is
 * fully expanded and swaps for white when it collapses. The follow button's state comes from
 * comparing the shown openId with the viewer's stored "OpenId"; addFollow posts the follow and
 * updates the button on success, while loadVideos pages the video list in pages of 20.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.ToastUtil;
import com.jyx.uitl.XUtil;
import com.jyx.view.RecyclerOnScrollListener;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.adapter.VideoOnlineAdapter;
import com.pridatra.npc.monyethem.bean.AnchorHomeBean;
import com.pridatra.npc.monyethem.bean.UrlBackArrayData;
import com.pridatra.npc.monyethem.bean.UrlBackDataBean;
import com.pridatra.npc.monyethem.bean.UserBean;
import com.pridatra.npc.monyethem.bean.VideoBean;
import com.pridatra.npc.monyethem.ui.fragment.UserVideoFragment;
import com.pridatra.npc.monyethem.util.AdViewUtil;
import com.pridatra.npc.monyethem.util.Constant;
import com.pridatra.npc.monyethem.util.HttpCallBack;
import com.pridatra.npc.monyethem.util.HttpMannanger;
import com.pridatra.npc.monyethem.util.LogUtil;
import com.pridatra.npc.monyethem.util.ProgressBarUitl;
import com.pridatra.npc.monyethem.util.StatusBarUtil;
import com.pridatra.npc.monyethem.util.TextViewStringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：用户视频
 */
public class UserVideoActivity extends BaseLayout {
    @BindView(R.id.iv_sexImg)
    ImageView sexView;
    @BindView(R.id.user_icon)
    SimpleDraweeView mSimpleDraweeView;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.iv_title)
    TextView titleView;
    @BindView(R.id.iv_line)
    View iv_line;
    @BindView(R.id.abarlayout)
    AppBarLayout abarlayout;

    @BindView(R.id.fansView)
    TextView fansView;
    @BindView(R.id.followView)
    TextView followView;
    @BindView(R.id.add_follow)
    TextView addFollowView;

    @BindView(R.id.weixin)
    TextView weixinView;
    @BindView(R.id.qq)
    TextView qqView;
    @BindView(R.id.douyin)
    TextView douyinView;
    @BindView(R.id.kuaishou)
    TextView kuaishouView;

    /**
     * Holds one AnchorHomeBean per tab; setupViewPager uses its size as both the pager count and
     * the offscreen page limit.
     */
    List<AnchorHomeBean> anchorHomeList = new ArrayList<>();
    List<VideoBean> videoList = new ArrayList<>();

    ViewPager viewPager;
    UserViewPagerAdapter pagerAdapter;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private VideoOnlineAdapter videoAdapter;
    /**
     * The profile being shown, read from the Intent in initView; its openId feeds loadUserInfo,
     * loadVideos, addFollow and the pager fragments.
     */
    UserBean user;
    /**
     * Stays 0 until applyPalette picks a color; the app bar listener treats 0 as "no color yet"
     * and skips the tint.
     */
    int statusBarColor;
    TabLayout tabLayout;
    /**
     * When the adapter still allows loading more, page is pre-incremented before the call, so
     * starting from 0 the first load-more asks for page 1 in append mode.
     */
    RecyclerOnScrollListener onScrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if (videoAdapter.isLoadMoreEnable()) {
                loadVideos(++page, true);
            }
        }
    };
    /**
     * Zero-based page index, advanced only by the scroll listener.
     */
    int page = 0;

    /**
     * 功能描述： 更新关注状态
     **/
    private void updateFollowState(String openId, boolean isFollow) {
        // When the shown profile is the viewer's own (stored "OpenId" equal to openId), the follow
        // button is hidden entirely.
        if (Sharedpreference.getinitstance(this).getstring("OpenId").equals(openId)) {
            addFollowView.setVisibility(View.GONE);
        } else {
            addFollowView.setVisibility(View.VISIBLE);
            // A followed state is both selected and disabled, so the button cannot send a second
            // follow request; it shows "已关注" instead of "关注".
            addFollowView.setSelected(isFollow);
            addFollowView.setEnabled(!isFollow);
            if (isFollow) {
                addFollowView.setText("已关注");
            } else {
                addFollowView.setText("关注");
            }
        }
    }

    /**
     * Palette runs asynchronously; only the dark muted swatch is used, and the other swatches are
     * read but not applied.
     */
    private void applyPalette(Bitmap bitmap) {
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                LogUtil.log("aa", "=====palette=");
                if (palette != null) {
                    Palette.Swatch vibrant =
                            palette.getVibrantSwatch();
                    Palette.Swatch vibrantDark =
                            palette.getDarkVibrantSwatch();
                    Palette.Swatch vibrantLight =
                            palette.getLightVibrantSwatch();
                    Palette.Swatch muted =
                            palette.getMutedSwatch();
                    Palette.Swatch mutedDark =
                            palette.getDarkMutedSwatch();
                    Palette.Swatch mutedLight =
                            palette.getLightMutedSwatch();

                    // The tint changes the window, so it is posted to the UI thread whichever
                    // thread delivers the Palette callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If the image has no dark muted swatch, getDarkMutedSwatch
                                // returns null and getRgb throws, so the catch falls back to the
                                // fixed color #9c27b0.
                                statusBarColor = palette.getDarkMutedSwatch().getRgb();
                            } catch (Exception e) {
                                e.printStackTrace();
                                statusBarColor = Color.parseColor("#9c27b0");
                            }

                            StatusBarUtil.setStatusBarTint(UserVideoActivity.this, true, statusBarColor);
                        }
                    });
                }
            }
        });
    }

    /**
     * 功 能：加载用户信息
     */
    private void loadUserInfo(String openid) {
        // Posts the profile's openId as a form field; the header is only filled when the reply
        // parses and J_return is true, and any exception inside onSuccess is caught and printed,
        // leaving whatever was already set on screen.
        Map<String, String> map = new HashMap<>();
        map.put("openId", openid);
        HttpMannanger.postForm(this, "http://api.example/bizhuan_user/bizhuan_getother_user.php", map, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.log("jzj", result.toString());
                try {
                    UrlBackDataBean backDataBean = JSON.parseObject(result.toString(), UrlBackDataBean.class);
                    if (backDataBean.J_return) {
                        user_name.setText(backDataBean.J_data.user.nickname);
                        // Only a sex value of "1" selects the man icon; any other value, including
                        // empty, selects the other icon.
                        if (backDataBean.J_data.user.sex.equals("1")) {
                            sexView.setImageResource(R.mipmap.ic_sex_man);
                        } else {
                            sexView.setImageResource(R.mipmap.ic_sex_wuman);
                        }
                        fansView.setText("粉丝(" + backDataBean.J_data.user.fans + "个)");
                        followView.setText("关注(" + backDataBean.J_data.user.follow + "个)");
                        updateFollowState(openid, backDataBean.J_data.user.isFollow);
                        // 只给数字部分着色：从第 5 个字符到数字结尾
                        String fans_str = "粉丝 ( " + backDataBean.J_data.user.fans;
                        String fansText = fans_str + " 个 )";
                        // Worked example: with fans 12, fans_str is "粉丝 ( 12", 7 characters long,
                        // so the range 5 to 7 is passed and only "12" is colored black; both
                        // prefixes are 5 characters, so the same start works for the follow count.
                        fansView.setText(TextViewStringUtils.colorIndexes(fansText, Color.parseColor("#000000"), TextViewStringUtils.createIndexList(5, fans_str.length())));
                        String follow_str = "关注 ( " + backDataBean.J_data.user.follow;
                        String followText = follow_str + " 个 )";
                        followView.setText(TextViewStringUtils.colorIndexes(followText, Color.parseColor("#000000"), TextViewStringUtils.createIndexList(5, follow_str.length())));
                        // Fresco only gets a URI when the image field is non-empty. The Glide
                        // request below runs either way, for the palette.
                        if (!TextUtils.isEmpty(backDataBean.J_data.user.image)) {
                            Uri uri = Uri.parse(backDataBean.J_data.user.image);
                            mSimpleDraweeView.setImageURI(uri);
                        }
                        // submit() loads the bitmap with no view target, purely to feed
                        // applyPalette; both callbacks return false so Glide carries on normally,
                        // and on failure statusBarColor stays 0 and the status bar stays white.
                        Glide.with(UserVideoActivity.this).asBitmap().load(backDataBean.J_data.user.image).addListener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                applyPalette(resource);
                                return false;
                            }
                        }).submit();
                        try {
                            // TextUtils.isEmpty covers both null and "", so a missing contact
                            // field shows "密" rather than a blank; onClick later copies whatever
                            // text is shown, including "密".
                            if (TextUtils.isEmpty(backDataBean.J_data.user.weixin)) {
                                weixinView.setText("密");
                            } else {
                                weixinView.setText(backDataBean.J_data.user.weixin);
                            }
                            if (TextUtils.isEmpty(backDataBean.J_data.user.qq)) {
                                qqView.setText("密");
                            } else {
                                qqView.setText(backDataBean.J_data.user.qq);
                            }
                            if (TextUtils.isEmpty(backDataBean.J_data.user.douyin)) {
                                douyinView.setText("密");
                            } else {
                                douyinView.setText(backDataBean.J_data.user.douyin);
                            }
                            if (TextUtils.isEmpty(backDataBean.J_data.user.kuaishou)) {
                                kuaishouView.setText("密");
                            } else {
                                kuaishouView.setText(backDataBean.J_data.user.kuaishou);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object errot) {
                // Error and failure replies are shown as a short toast; the header is left as it
                // was.
                ToastUtil.showToast(UserVideoActivity.this, errot.toString(), 0);
            }

            @Override
            public void onFailure(Object failed) {
                ToastUtil.showToast(UserVideoActivity.this, failed.toString(), 0);
            }
        });
    }

    /**
     * The tab bar and pager are looked up by id here rather than bound by ButterKnife; this must
     * run after user is set, because setupViewPager hands user to the adapter.
     */
    private void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_home);
        viewPager = (ViewPager) findViewById(R.id.wiewpager_home);
        setupViewPager();
    }

    /**
     * Returns silently with no network, and sends the viewer to RegActivity when no "OpenId" is
     * stored; otherwise it shows a progress dialog and posts userId (the shown profile), uid (the
     * viewer) and the page number.
     */
    private void loadVideos(int page, final boolean isAppend) {
        if (!NetWorkUtil.getinitstance().mNetType(this)) {
            return;
        }
        String openid = Sharedpreference.getinitstance(this).getstring("OpenId");
        if (TextUtils.isEmpty(openid)) {
            Intent intent = new Intent();
            intent.setClass(this, RegActivity.class);
            startActivity(intent);
            return;
        }
        ProgressBarUitl.getInstance().showDialog(this, "正在加载数据");
        Map<String, String> maps = new HashMap<>();
        maps.put("userId", user.openId);
        maps.put("uid", openid);
        maps.put("page", page + "");
        HttpMannanger.postForm(this, "http://api.example/video/getUserVideo.php?", maps, new HttpCallBack() {

            @Override
            public void onSuccess(Object result) {
                ProgressBarUitl.getInstance().dismissDialog();
                refreshLayout.finishRefresh();
                Log.i("aa", result + "============reback");
                UrlBackArrayData urlBackData = JSON.parseObject(result.toString(), UrlBackArrayData.class);
                if (urlBackData.J_return) {
                    List<VideoBean> videoBeen = urlBackData.J_data;
                    // isAppend adds the new page after the current items; otherwise the list is
                    // replaced, which is the path for a fresh load.
                    if (isAppend) {
                        videoAdapter.getData().addAll(videoBeen);
                    } else {
                        videoAdapter.getData().clear();
                        videoAdapter.getData().addAll(videoBeen);
                    }
                    // A full page is 20 items: a reply of 20 keeps load-more on so the next scroll
                    // asks for page + 1, while a reply of 7 turns it off as the last page.
                    if (videoBeen.size() < 20) {
                        videoAdapter.setEnableLoadMore(false);
                    } else {
                        videoAdapter.setEnableLoadMore(true);
                    }
                    videoAdapter.notifyDataSetChanged();
                } else {
                    // A J_return of false keeps the items already shown but stops further paging.
                    videoAdapter.setEnableLoadMore(false);
                    videoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Object errot) {
                // The error and failure paths are the same: end the refresh, stop paging, close
                // the dialog and show the message in a Snackbar.
                refreshLayout.finishRefresh();
                videoAdapter.setEnableLoadMore(false);
                ProgressBarUitl.getInstance().dismissDialog();
                Snackbar.make(recyclerView, errot.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            @Override
            public void onFailure(Object failed) {
                refreshLayout.finishRefresh();
                videoAdapter.setEnableLoadMore(false);
                ProgressBarUitl.getInstance().dismissDialog();
                Snackbar.make(recyclerView, failed.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    /**
     * Needs a stored "OpenId" (otherwise opens RegActivity) and refuses to follow oneself, then
     * posts f_Id (the viewer) and t_Id (the followed user).
     */
    private void addFollow(final String followId) {
        String openid = Sharedpreference.getinitstance(this).getstring("OpenId");
        if (TextUtils.isEmpty(openid)) {
            Intent intent = new Intent();
            intent.setClass(this, RegActivity.class);
            startActivity(intent);
            return;
        }
        if (followId.equals(openid)) {
            ToastUtil.showToast(this, "自己不能关注自己", 2000);
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("f_Id", openid);
        maps.put("t_Id", followId);
        HttpMannanger.postForm(this, "http://api.example/bizhuan_user/bizhuan_user_addfollow.php?", maps, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (!TextUtils.isEmpty(result.toString())) {
                    UrlBackDataBean backDataBean = JSON.parseObject(result.toString(), UrlBackDataBean.class);
                    if (backDataBean.J_return) {
                        // Only a non-empty body with J_return true and J_data.code 1 counts as
                        // success, which switches the button to its followed, disabled state;
                        // every other reply shows the server's msg or "关注失败".
                        if (backDataBean.J_data.code == 1) {
                            updateFollowState(followId, true);
                        } else {
                            ToastUtil.showToast(UserVideoActivity.this, backDataBean.J_data.msg, 2000);
                        }
                    } else {
                        ToastUtil.showToast(UserVideoActivity.this, backDataBean.J_data.msg, 2000);
                    }
                } else {
                    ToastUtil.showToast(UserVideoActivity.this, "关注失败", 2000);
                }
            }

            @Override
            public void onError(Object errot) {
                ToastUtil.showToast(UserVideoActivity.this, errot.toString(), 2000);
            }

            @Override
            public void onFailure(Object failed) {
                ToastUtil.showToast(UserVideoActivity.this, failed.toString(), 2000);
            }
        });
    }

    private void setupViewPager() {
        // Cleared first so a repeated call rebuilds the tab list instead of adding to it.
        anchorHomeList.clear();
        // The loop bound of 1 builds a single tab, so only case 0 runs and the pager count is 1.
        for (int i = 0; i < 1; i++) {
            AnchorHomeBean homeBean = new AnchorHomeBean();
            switch (i) {
                case 0:
                    homeBean.typename = "视频";
                    break;
                case 1:
                    homeBean.typename = "图片";
                    break;
            }
            anchorHomeList.add(homeBean);
        }
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new UserViewPagerAdapter(getSupportFragmentManager(), anchorHomeList.size());
        // setup must come before setAdapter, because getItem passes the adapter's user to each new
        // fragment.
        pagerAdapter.setup(UserVideoActivity.this, user);
        // A limit equal to the tab count keeps every page's fragment alive while swiping.
        viewPager.setOffscreenPageLimit(anchorHomeList.size());
        viewPager.setAdapter(pagerAdapter);
        // This call comes after setAdapter, so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    private void initAdView() {
        new AdViewUtil();
    }

    /**
     * Pager adapter whose page count is fixed when it is constructed; setup supplies the activity
     * and user that getItem needs.
     */
    public class UserViewPagerAdapter extends FragmentStatePagerAdapter {
        private int count;
        private Activity activity;
        private UserBean user;

        Fragment currentFragment;

        public UserViewPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            this.count = count;
        }

        public void setup(Activity activity, UserBean user) {
            this.activity = activity;
            this.user = user;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Positions 0 and 1 build the same kind of fragment for the same user; any
                    // other position returns whichever fragment was created last, or null if there
                    // is none.
                    currentFragment = UserVideoFragment.newInstance(user);
                    break;
                case 1:
                    currentFragment = UserVideoFragment.newInstance(user);
                    break;
            }
            return currentFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "视频";
                case 1:
                    return "图片";
                default:
                    break;
            }
            // Unknown positions fall back to the "视频" title.
            return "视频";
        }
    }

    @Override
    public void initView() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts with a white status bar; the avatar color is applied later, once applyPalette has
        // run.
        StatusBarUtil.setStatusBarTint(this, true, Color.WHITE);
        // The Intent must carry a UserBean under Constant.intentKey; without it user is null and
        // the next line throws.
        user = (UserBean) getIntent().getSerializableExtra(Constant.intentKey);
        titleView.setText(user.nickname + "的作品");

        iv_line.setVisibility(View.GONE);
        initAdView();
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindViews();
        abarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 完全展开时使用头像取色，收起时恢复白色状态栏
                if (verticalOffset >= 0) {
                    // verticalOffset is 0 when the bar is fully expanded and negative while it
                    // collapses; the avatar color is only applied once it is known.
                    if (statusBarColor != 0) {
                        StatusBarUtil.setStatusBarTint(UserVideoActivity.this, true, statusBarColor);
                    }
                } else {
                    StatusBarUtil.setStatusBarTint(UserVideoActivity.this, true, Color.WHITE);
                }
            }
        });
        // Runs last, after the views and pager are set up, so the reply can fill fields that
        // already exist.
        loadUserInfo(user.openId);
    }

    @OnClick({R.id.add_follow, R.id.weixinlayout, R.id.qqlayout, R.id.douyinlayout, R.id.kuaishouLayout})
    public void onClick(View v) {
        // The follow button targets the shown profile; each contact row copies the text on screen
        // to the clipboard and then asks AdViewUtil to load a reward video.
        switch (v.getId()) {
            case R.id.add_follow:
                addFollow(user.openId);
                break;
            case R.id.weixinlayout:
                String weiXinStr = weixinView.getText().toString();
                XUtil.copy(weiXinStr, UserVideoActivity.this);
                AdViewUtil.getInstance().loadRewardVideo(this, "YOUR_AD_POSITION_ID");
                break;
            case R.id.qqlayout:
                String qqStr = qqView.getText().toString();
                XUtil.copy(qqStr, UserVideoActivity.this);
                AdViewUtil.getInstance().loadRewardVideo(this, "YOUR_AD_POSITION_ID");
                break;
            case R.id.douyinlayout:
                String douyinStr = douyinView.getText().toString();
                XUtil.copy(douyinStr, UserVideoActivity.this);
                AdViewUtil.getInstance().loadRewardVideo(this, "YOUR_AD_POSITION_ID");
                break;
            case R.id.kuaishouLayout:
                String kuaishouStr = kuaishouView.getText().toString();
                XUtil.copy(kuaishouStr, UserVideoActivity.this);
                AdViewUtil.getInstance().loadRewardVideo(this, "YOUR_AD_POSITION_ID");
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's home item closes the screen, and the event still goes to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void setnotififull() {
        //实现沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_uservideo_layout;
    }
}
