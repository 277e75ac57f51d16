/*
 * In-app browser reached through the /web/html5 route or an explicit intent. The address comes
 * from the data URI's webUrl query parameter when that is http or https, otherwise from the
 * url_key and title_key extras, and last from ARouter injection; with no address at all, the
 * activity finishes. Back walks the WebView history before leaving, and the close button, shown
 * once history exists, finishes at once. A caller-given title stays fixed; without one, the page's
 * title fills the bar.
 */
package com.solnorio.android.library.webase.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solnorio.android.common.EventLogger;
import com.solnorio.android.library.webase.R;
import com.solnorio.android.ui.BaseEnjoyActivity;

@Route(path = "/web/html5")
public class WebViewAct extends BaseEnjoyActivity implements View.OnClickListener {

    /**
     * Filled by parseIntent or, when that finds nothing, by ARouter injection. A non-empty title
     * pins the bar text and makes page titles ignored.
     */
    @Autowired(name = "webUrl")
    String url;

    @Autowired(name = "title_key")
    String title;

    private WebView webView;

    private ImageView navBackView;
    private TextView backTextView;
    private TextView closeTextView;
    private TextView closeRightTextView;
    private TextView titleView;

    private void setupWebView() {
        WebSettings webViewSettings = webView.getSettings();

        webViewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);


        //允许访问文件/raw, /assets
        webViewSettings.setAllowFileAccess(true);

        //设置 WebView 属性
        webViewSettings.setJavaScriptEnabled(true);//设置 支持 Javascript
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setGeolocationEnabled(true);

        // Blocks http subresources on https pages; this mode exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webViewSettings.setBuiltInZoomControls(false);//隐藏缩放按钮
        webViewSettings.setSupportZoom(false);//是否缩放
        // 100 keeps page text at its own size regardless of the system font scale.
        webViewSettings.setTextZoom(100);//字体默认缩放大小
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        CookieManager.getInstance().setAcceptCookie(true);

        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setMediaPlaybackRequiresUserGesture(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // 获取远程 title
                if (TextUtils.isEmpty(title)) {
                    updateTitle(view.getTitle());
                }

                // With history, the close button shows and its right-side counterpart turns
                // INVISIBLE, so it still takes space; without history both are GONE. The same
                // check runs after each navigation and each title change.
                if (webView.canGoBack()) {
                    closeTextView.setVisibility(View.VISIBLE);
                    closeRightTextView.setVisibility(View.INVISIBLE);
                } else {
                    closeTextView.setVisibility(View.GONE);
                    closeRightTextView.setVisibility(View.GONE);
                }

                // url here is the finished page's address, and it picks the script, if any.
                runScrollScript(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // interceptUrl either loads an http(s) address into this WebView itself or sends
                // other schemes to the system.
                if (interceptUrl(url, view)) return true;

                if (webView.canGoBack()) {
                    closeTextView.setVisibility(View.VISIBLE);
                    closeRightTextView.setVisibility(View.INVISIBLE);
                } else {
                    closeTextView.setVisibility(View.GONE);
                    closeRightTextView.setVisibility(View.GONE);
                }

                // Returning true stops the WebView from loading the link on its own; any load was
                // already started in interceptUrl.
                return true;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String titleStr) {
                super.onReceivedTitle(view, titleStr);
                if (TextUtils.isEmpty(title)) {
                    updateTitle(titleStr);
                }

                if (webView.canGoBack()) {
                    closeTextView.setVisibility(View.VISIBLE);
                    closeRightTextView.setVisibility(View.INVISIBLE);
                } else {
                    closeTextView.setVisibility(View.GONE);
                    closeRightTextView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages first; only with no history does the activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both back controls act as the back key, while close ends the activity regardless of
        // history.
        if (viewId == R.id.iv_nav_back || viewId == R.id.tv_back_text) {
            onBackPressed();
        } else if (viewId == R.id.tv_close_text) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here when history exists means onBackPressed is not reached for
        // it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // parseIntent reads getIntent(), so the new intent must be stored first or the old address
        // would be parsed again.
        setIntent(intent);

        this.parseIntent();
        if (TextUtils.isEmpty(url)) {
            ARouter.getInstance().inject(this);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.clearHistory();
            webView.loadUrl(url);
            titleView.setText(this.getActivityTitle());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void runScrollScript(String url) {
        // An empty script for this address skips the delayed step.
        final String js = WebScripts.getScript(url);
        if (TextUtils.isEmpty(js)) {
            return;
        }

        // Waits 500 ms after the page finishes, then runs the script and scrolls back to the top
        // once it reports back.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        webView.scrollTo(0, 0);
                    }
                });
            }
        }, 500);

    }

    @Override
    public String getActivityTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }

        return "";
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The data URI and url_key come first. ARouter injection is the fallback, and it
        // overwrites title too.
        this.parseIntent();

        if (TextUtils.isEmpty(url)) {
            ARouter.getInstance().inject(this);
        }

        setContentView(R.layout.act_webview);

        // The views must be looked up before setupWebView, since its callbacks use closeTextView,
        // closeRightTextView and titleView.
        webView = findViewById(R.id.web_view);

        navBackView = findViewById(R.id.iv_nav_back);
        backTextView = findViewById(R.id.tv_back_text);
        closeTextView = findViewById(R.id.tv_close_text);
        closeRightTextView = findViewById(R.id.tv_close_text_right);
        titleView = findViewById(R.id.center_text);

        navBackView.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        closeTextView.setOnClickListener(this);

        if (TextUtils.isEmpty(url)) {
            // With nothing to show, the activity closes; the title line below still runs.
            finish();
        } else {
            webView.loadUrl(url);
            this.setupWebView();
            EventLogger.log("WebActivity", url);
        }
        titleView.setText(this.getActivityTitle());
    }

    private void parseIntent() {

        Intent intent = getIntent();

        if (intent != null) {
            // Both fields are reset so a value from an earlier intent cannot outlive onNewIntent.
            url = null;
            title = null;
            Uri uri = intent.getData();
            if (uri != null) {
                url = uri.getQueryParameter("webUrl");
                if (!TextUtils.isEmpty(url)) {
                    // A value starting with http but without :// is treated as still
                    // percent-encoded and is decoded once more.
                    if (url.startsWith("http") && !url.contains("://")) {
                        url = Uri.decode(url);
                    }
                    // Data URI addresses other than http and https are dropped, leaving the extras
                    // to decide.
                    if (!isWebScheme(url)) {
                        url = null;
                    }
                }
            }

            // title is set only along with the url_key extras. An address from the data URI leaves
            // it null, so page titles fill the bar.
            if (TextUtils.isEmpty(url)) {
                url = getIntentExtra(String.class, "url_key");
                title = getIntentExtra(String.class, "title_key");
            }
        }
    }

    private static boolean isWebScheme(String link) {
        String scheme = Uri.parse(link).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * 拦截Url连接
     */
    private boolean interceptUrl(String url, WebView view) {
        // http, https url
        boolean isHttpUrl = url.startsWith("http") || url.startsWith("https");
        // Any address beginning with http, https included, is loaded into this WebView.
        if (isHttpUrl) {
            view.loadUrl(url);
            return false;
        }

        //处理 tel 等其他协议
        try {
            String telUrl = url.replace("tel://", "tel:");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(telUrl));
            startActivity(intent);
        } catch (Exception e) {
            // When no app handles the scheme, ActivityNotFoundException is thrown, printed and
            // ignored.
            e.printStackTrace();
        }
        return false;
    }

    private void updateTitle(String titleStr) {
        if (TextUtils.isEmpty(titleStr)) {
            return;
        }

        String lowerTitle = titleStr.toLowerCase();
        // Titles that begin with http, in any case, look like addresses and are skipped, keeping
        // the current text.
        if (lowerTitle.startsWith("http")) {
            return;
        }
        titleView.setText(titleStr);
    }
}
