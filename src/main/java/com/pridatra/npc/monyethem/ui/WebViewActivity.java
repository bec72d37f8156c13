/*
 * Shows a web page, passed as a URL extra, in a WebView with pull-to-refresh, and decides where
 * links the page follows should go. tel links open the dialer and mailto links open an email
 * composer. Links ending in .apk open a download dialog, and all other links go through
 * FileTypeTask, which sniffs the response bytes to choose between loading in place and offering a
 * download. Without network at creation, only the no_net layout with a title is shown and the
 * WebView is never set up. The refresh spinner is turned on when a load starts and off by handler
 * message 1, sent from onPageFinished.
 */
package com.pridatra.npc.monyethem.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jyx.baseactivity.BaseSwipeBackActivity;
import com.jyx.uitl.NetWorkUtil;
import com.jyx.uitl.ToastUtil;
import com.jyx.uitl.XUtil;
import com.jyx.view.UpdataDialog;
import com.pridatra.npc.monyethem.R;
import com.pridatra.npc.monyethem.util.StatusBarUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.core.AsyncTask;

public class WebViewActivity extends BaseSwipeBackActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    WebView webView;
    String url;
    SwipeRefreshLayout refreshLayout;
    /**
     * Created during field initialisation on the main thread, so the spinner is always stopped on
     * the UI thread. Message 1 comes from onPageFinished.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                refreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * Shows the dialog, fills in the target URL, package name and texts, then widens its window to
     * the display width so the dialog spans the screen. Every caller in this class passes false
     * for istats.
     */
    private void showDownloadDialog(String address, boolean istats, String packname) {
        UpdataDialog dialog = new UpdataDialog(this);
        dialog.show();
        dialog.seturl(address, packname);
        dialog.setTstr(getResources().getString(R.string.down_soft_tip));
        dialog.settext(getResources().getString(R.string.down_soft));
        dialog.setboolean(istats);
        // 获取屏幕宽、高用
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
    }


    /**
     * Handles only the home id by closing the screen; other ids are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.home:
                finish();
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves url empty, which below selects the default app page instead of a
        // caller-supplied one.
        if (getIntent().hasExtra("intenturlkey")) {
            url = getIntent().getStringExtra("intenturlkey");
        } else {
            url = "";
        }
        StatusBarUtil.setStatusBarTintResource(this, true, R.color.white);
        // Network state is checked only once, at creation; later connectivity changes do not
        // switch layouts.
        if (!NetWorkUtil.getinitstance().isnetnow(this)) {
            setContentView(R.layout.no_net);
            if (getIntent().hasExtra("intenttitlekey")) {
                ((TextView) findViewById(R.id.iv_title)).setText(getIntent().getStringExtra("intenttitlekey"));
            } else {
                ((TextView) findViewById(R.id.iv_title)).setText(R.string.webview_name);
            }
        } else {
            setContentView(R.layout.layout_webview_ui);
            ((TextView) findViewById(R.id.iv_title)).setText("我的作品");
            if (getIntent().hasExtra("intenttitlekey")) {
                ((TextView) findViewById(R.id.iv_title)).setText(getIntent().getStringExtra("intenttitlekey"));
            } else {
                ((TextView) findViewById(R.id.iv_title)).setText(R.string.webview_name);
            }
            webView = (WebView) findViewById(R.id.webView);
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
            refreshLayout.setOnRefreshListener(this);
            WebSettings webSettings = webView.getSettings();
            webSettings.setSavePassword(true);
            webSettings.setSaveFormData(false);
            webSettings.setJavaScriptEnabled(true);
            // 与js交互
            webView.addJavascriptInterface(new AndroidtoJs(), "jscall");
            // 设置可以支持缩放
            webSettings.setSupportZoom(true);
            // 不显示滚动条
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            if (XUtil.isEmpty(url)) {
                webView.loadUrl("http://webapp.example/app.html");
            } else {
                // Posted so that the spinner is switched on after the view hierarchy is attached,
                // rather than during onCreate.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
                webView.loadUrl(url);
                // For a starting URL ending in .apk, the WebView still loads it and the download
                // dialog is also shown.
                if (url.endsWith(".apk")) {
                    showDownloadDialog(url, false, WebViewActivity.this.getApplication().getPackageName());
                }
            }
            Log.i("aa", "url====" + url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    handler.sendEmptyMessage(1);
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String targetUrl) {
                    Log.i("aa", "url====" + targetUrl);
                    // Hands tel: links to the system through an ACTION_VIEW intent instead of
                    // loading them in the page.
                    if (targetUrl.startsWith("tel:")) {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse(targetUrl));
                        startActivity(intent);
                        return true;
                    } else if (targetUrl.startsWith("mailto:")) {
                        // For mailto: links, the address in the link is not used; the composer
                        // always targets the fixed feedback address.
                        XUtil.sendemail(WebViewActivity.this, "feedback@mail.example");
                        return true;
                    } else if (!targetUrl.equals("") && targetUrl.endsWith(".apk")) {
                        showDownloadDialog(targetUrl, false, WebViewActivity.this.getApplication().getPackageName());
                    } else {
                        // Other links are fetched in the background to sniff their type. A null,
                        // empty or text/html result loads the link in the WebView and restarts the
                        // spinner; any other type opens the download dialog, in both the zip and
                        // non-zip branches.
                        new FileTypeTask(WebViewActivity.this, new FileTypeListener() {
                            @Override
                            public void onBackFileType(String type) {
                                if (!TextUtils.isEmpty(type) && !type.equals("text/html")) {
                                    if (type.equals("application/zip")) {
                                        showDownloadDialog(targetUrl, false, WebViewActivity.this.getApplication().getPackageName());
                                    } else {
                                        showDownloadDialog(targetUrl, false, WebViewActivity.this.getApplication().getPackageName());
                                    }
                                } else {
                                    webView.loadUrl(targetUrl);
                                    refreshLayout.setRefreshing(true);
                                }
                            }
                        }).execute(targetUrl);
                    }
                    // Returning true in every branch means the WebView never follows a link on its
                    // own; in-page navigation happens only through the loadUrl call in the
                    // FileTypeTask callback.
                    return true;
                }

            });
            findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0, 1 and 2 are the cases matched in onOptionsItemSelected.
        menu.add(0, 0, 1, "在浏览器中打开");
        menu.add(0, 1, 1, "复制链接");
        menu.add(0, 2, 1, "分享");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 根据id确定是哪个菜单项被点击了
            case 0:
                // All three actions use the url field, the address passed in at start, not the
                // page currently shown.
                XUtil.callbrows(WebViewActivity.this, url);
                break;
            case 1:
                XUtil.copy(url, this);
                ToastUtil.showToast(this, "复制成功", 1);
                break;
            case 2:
                XUtil.shareapp(WebViewActivity.this, url, "链接分享");
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, including unknown ids, so the selection is always reported
        // as consumed.
        return true;
    }

    /**
     * Methods here are called by the WebView from JavaScript on a background thread, not on the UI
     * thread.
     */
    public class AndroidtoJs {
        @JavascriptInterface
        public void callPhone(String phone) {
            System.out.println("JS调用了Android的callPhone方法");
            XUtil.callphone(WebViewActivity.this, phone);
        }

        @JavascriptInterface
        public void sendEmail(String email) {
            System.out.println("JS调用了Android的sendEmail方法");
            XUtil.sendemail(WebViewActivity.this, email);
        }
    }

    // 监听SwipeRefreshLayout的下拉动作
    @Override
    public void onRefresh() {
        // The spinner the user pulled down is cleared when onPageFinished sends message 1.
        webView.reload();
        Log.i("aa", "============load=======");
    }

    /**
     * Opens a connection to the URL and guesses its MIME type from the first bytes of the body,
     * ignoring the server's Content-Type header. The result is passed to the listener in
     * onPostExecute.
     */
    class FileTypeTask extends AsyncTask<String, Integer, String> {
        private FileTypeListener listener;
        private Context context;
        String contentType;

        public FileTypeTask(Context context, FileTypeListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // URLConnection.guessContentTypeFromStream needs a stream that supports mark and
                // reset, which the BufferedInputStream wrapper provides.
                final BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
                contentType = HttpURLConnection.guessContentTypeFromStream(bis);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This is null if the connection throws IOException or the bytes match no known type;
            // the listener then treats the link like HTML and loads it.
            return contentType;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("aa", "filetype==" + result);
            // The listener is checked for null, so a task built without one just logs the type.
            if (listener != null) {
                listener.onBackFileType(result);
            }
        }
    }

    /**
     * Called once per FileTypeTask with the sniffed MIME type, or with null.
     */
    interface FileTypeListener {
        public void onBackFileType(String type);
    }

}
