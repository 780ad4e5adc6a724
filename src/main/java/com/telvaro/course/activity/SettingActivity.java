/*
 * Drives a settings screen with four tabs, each a TextView with an ImageView marker: an app panel
 * with two remotely loaded images, an update panel, and two tabs that show a page in one shared
 * WebView. Every tab switch first calls resetView to clear all tabs and panels, then setView to
 * highlight the chosen tab. onCreate binds the views, starts the image loads and configures the
 * WebView. onSuccess later fills the update panel and stores what the update button passes on,
 * while the WebViewClient callbacks share isLoadError to swap a failed page for the disconnect
 * layout.
 */
package com.telvaro.course.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telvaro.course.R;
import com.telvaro.course.bean.ApkVersionEntity;
import com.telvaro.course.utils.NetworkUtils;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_setting_app)
    TextView tvSettingApp;
    @BindView(R.id.iv_setting_app)
    ImageView ivSettingApp;
    @BindView(R.id.tv_setting_update)
    TextView tvSettingUpdate;
    @BindView(R.id.iv_setting_update)
    ImageView ivSettingUpdate;
    @BindView(R.id.tv_setting_about_telvaro)
    TextView tvSettingAboutTelvaro;
    @BindView(R.id.iv_setting_about_telvaro)
    ImageView ivSettingAboutTelvaro;
    @BindView(R.id.iv_setting_update_content)
    ImageView ivSettingUpdateContent;
    @BindView(R.id.tv_setting_update_content)
    TextView tvSettingUpdateContent;
    @BindView(R.id.tv_setting_update_now)
    TextView tvSettingUpdateNow;
    @BindView(R.id.ll_setting_update)
    LinearLayout llSettingUpdate;
    @BindView(R.id.iv_setting_scan_app)
    ImageView ivSettingScanApp;
    @BindView(R.id.ll_setting_app)
    LinearLayout llSettingApp;
    @BindView(R.id.iv_setting_official_account)
    ImageView ivSettingOfficialAccount;
    @BindView(R.id.ll_setting_official_account)
    LinearLayout llSettingOfficialAccount;
    @BindView(R.id.wv_setting_about_telvaro)
    WebView wvSettingAboutTelvaro;
    @BindView(R.id.ll_webview_disconnect)
    LinearLayout llWebviewDisconnect;
    @BindView(R.id.iv_setting_user_agreement)
    ImageView ivSettingUserAgreement;
    @BindView(R.id.tv_setting_user_agreement)
    TextView tvSettingUserAgreement;

    private WebSettings settings;
    /**
     * Set only for main-frame errors, cleared at each page start, and read when the page finishes
     * to choose between the page and the disconnect layout.
     */
    private boolean isLoadError = false;
    /**
     * If Glide cannot load one of these images, the bundled drawable passed to error() is shown
     * instead.
     */
    private String imageUrlApp = "https://files.example/data/app.png";
    private String imageUrlOfficial = "https://files.example/data/official-account.png";

    /**
     * Filled by onSuccess and passed to showUpdataDialog; it is still empty if the update button
     * is used before a version response arrives.
     */
    private String strUpdateInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Must follow setContentView, because binding looks up every annotated id in the inflated
        // layout and the calls below use those fields.
        ButterKnife.bind(this);

        llSettingApp.setVisibility(View.VISIBLE);
        llSettingOfficialAccount.setVisibility(View.VISIBLE);
        Glide.with(this).load(imageUrlApp).error(R.drawable.image_shua_app).into(ivSettingScanApp);
        Glide.with(this).load(imageUrlOfficial).error(R.drawable.image_shua_official).into(ivSettingOfficialAccount);


        getVersion();

        // Settings are applied before the client is attached and before any tab calls loadUrl, so
        // the first page already uses them.
        setWebViewSetting();

        setWebViewClient();
    }

    /**
     * Acts only on REQUEST_VERSION_CODE. A non-zero type means a newer version exists: with newest
     * version 2.0 the text names 2.0, the update-now button appears and the check image is hidden.
     * Type 0 shows the installed version name and reverses both visibilities.
     */
    @Override
    public void onSuccess(int requestCode, Object response) {
        if(requestCode == REQUEST_VERSION_CODE){
            ApkVersionEntity.UpdateInfo result = ((ApkVersionEntity) response).getUpdateInfo();
            // The URL and text are stored whatever the type, for the update-now click to read
            // later.
            downloadApkUrl = result.getUrl();
            strUpdateInfo = result.getInfo();
            if(result.getType() != 0) {
                tvSettingUpdateContent.setText("当前有最新版本 " + result.getNewestVersion() + "，请及时更新");
                tvSettingUpdateNow.setVisibility(View.VISIBLE);
                ivSettingUpdateContent.setVisibility(View.GONE);
            } else {
                // The try keeps a failing getVersionName from stopping the visibility changes
                // below; the old text simply stays.
                try {
                    tvSettingUpdateContent.setText("当前为最新版本" +getVersionName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvSettingUpdateNow.setVisibility(View.GONE);
                ivSettingUpdateContent.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Back finishes the activity. The app and update tabs switch panels directly, while the two
     * page tabs go through webViewLoadUrl, which changes nothing but a toast when offline.
     */
    @OnClick({R.id.ll_setting_back, R.id.tv_setting_app, R.id.tv_setting_update, R.id.tv_setting_about_telvaro, R.id.tv_setting_update_now, R.id.tv_setting_user_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_setting_back:
                finish();
                break;
            case R.id.tv_setting_app:
                resetView();
                setView(tvSettingApp, ivSettingApp);
                llSettingApp.setVisibility(View.VISIBLE);
                llSettingOfficialAccount.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_setting_update:
                resetView();
                setView(tvSettingUpdate, ivSettingUpdate);
                llSettingUpdate.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_setting_about_telvaro:
                webViewLoadUrl("https://app.example/serviceTerminal/about.html");
                break;
            case R.id.tv_setting_update_now:
                showUpdataDialog(1, downloadApkUrl, strUpdateInfo);

                break;
            case R.id.tv_setting_user_agreement:
                webViewLoadUrl(getLoadUrl("HD"));
                break;
        }
    }

    /**
     * Offline it returns early, so the current tab and panel stay as they were. Otherwise it
     * starts the load, clears every tab, shows the WebView and picks the tab from the URL: text
     * containing the uppercase letters HD marks the user-agreement tab, and anything else, such as
     * the about page URL, marks the about tab.
     */
    private void webViewLoadUrl(String url) {
        if (!NetworkUtils.hasNetWorkConection(this)) {
            Toast.makeText(SettingActivity.this, "网络未连接，请检查网络后重试!", Toast.LENGTH_SHORT).show();
            return;
        }

        // loadUrl only starts an asynchronous load, so the client callbacks run after the view
        // changes below.
        wvSettingAboutTelvaro.loadUrl(url);
        resetView();
        wvSettingAboutTelvaro.setVisibility(View.VISIBLE);
        llWebviewDisconnect.setVisibility(View.GONE);
        if(url.contains("HD")){
            setView(tvSettingUserAgreement, ivSettingUserAgreement);
        } else {
            setView(tvSettingAboutTelvaro, ivSettingAboutTelvaro);
        }
    }

    /**
     * Returns every tab to unselected: markers hidden, background rgb(46, 61, 77), and every
     * content area, the WebView and the disconnect layout hidden. It leaves the screen blank until
     * the caller shows a tab and panel.
     */
    private void resetView(){
        ivSettingAboutTelvaro.setVisibility(View.GONE);
        ivSettingApp.setVisibility(View.GONE);
        ivSettingUpdate.setVisibility(View.GONE);
        ivSettingUserAgreement.setVisibility(View.GONE);

        tvSettingAboutTelvaro.setBackgroundColor(Color.rgb(46, 61, 77));
        tvSettingUpdate.setBackgroundColor(Color.rgb(46, 61, 77));
        tvSettingApp.setBackgroundColor(Color.rgb(46, 61, 77));
        tvSettingUserAgreement.setBackgroundColor(Color.rgb(46, 61, 77));

        llWebviewDisconnect.setVisibility(View.GONE);
        llSettingApp.setVisibility(View.GONE);
        llSettingOfficialAccount.setVisibility(View.GONE);
        llSettingUpdate.setVisibility(View.GONE);
        wvSettingAboutTelvaro.setVisibility(View.GONE);
    }

    /**
     * Selects one tab with the highlight color rgb(43, 188, 217) and its marker; it does not touch
     * the other tabs, so a resetView must come first.
     */
    private void setView(TextView textView, ImageView imageView){
        textView.setBackgroundColor(Color.rgb(43, 188, 217));
        imageView.setVisibility(View.VISIBLE);
    }

    private void setWebViewSetting() {

        settings = wvSettingAboutTelvaro.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);
        // Normal loads go to the network rather than the HTTP cache, so each tab click fetches the
        // page again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, kept under the app's private
        // cache directory.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(getCacheDir().getPath());
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(true);

        settings.setDomStorageEnabled(true);
        //设置默认编码
        settings.setDefaultTextEncodingName("UTF-8");
        //开启JavaScript支持
        settings.setJavaScriptEnabled(true);
        //设置可以自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        //以兼容模式允许http与https混合内容加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * For one load, onPageStarted normally runs first, onReceivedError during the load and
     * onPageFinished last, which is why the flag is cleared at the start and read at the end.
     */
    private void setWebViewClient() {
        wvSettingAboutTelvaro.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//当需要加载的网页在本WebView中时，返回false。若使用外部浏览器或第三方应用打开时，返回true。
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every new page start hides the disconnect layout and clears the last load error.
                llWebviewDisconnect.setVisibility(View.GONE);
                isLoadError = false;
            }

            // After a failure the WebView stays hidden until the next webViewLoadUrl makes it
            // visible again.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isLoadError) {
                    //网络异常
                    wvSettingAboutTelvaro.setVisibility(View.GONE);
                    llWebviewDisconnect.setVisibility(View.VISIBLE);
                } else {
                    //网络ok
                    llWebviewDisconnect.setVisibility(View.GONE);
                    isLoadError = false;
                }
            }

            // A failed image or script inside a page that did load leaves the flag alone, so that
            // page is still shown.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    isLoadError = true;
                }
            }

            // cancel() refuses the connection with the bad certificate, so that content is never
            // shown.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    wvSettingAboutTelvaro.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                //证书无效时不继续加载
                handler.cancel();

            }
        });

        wvSettingAboutTelvaro.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
