/*
 * Shows one web page inside the activity, with a title bar, a loading overlay and a load-failure
 * panel. onCreate configures the WebView settings, installs the page and progress clients, then
 * loads the URL and title passed in the launching intent. The WebViewClient sends each navigation
 * through shouldOverrideUrlLoadingByApp, which keeps URLs matching ACCEPTED_URI_SCHEME inside the
 * WebView and hands anything else to another app or to an app market. The isLoadError field is
 * shared between the error callback and the page-finished callback, which decides whether the page
 * or the failure panel is shown.
 */
package com.telvaro.course.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvaro.course.R;
import com.telvaro.course.utils.Constants;
import com.telvaro.course.utils.StringUtils;

import java.net.URISyntaxException;
import java.util.regex.Pattern;

/**
 * Activity that hosts the page; its view fields are filled by ButterKnife.bind in onCreate, so
 * they are null before that call.
 */
public class WebviewActivity extends BaseActivity {

    @BindView(R.id.ll_web_view_back)
    LinearLayout llWebViewBack;

    @BindView(R.id.wv_adv_page)
    WebView wvAdvPage;

    @BindView(R.id.rl_load_failed_page)
    LinearLayout rlLoadFailedPage;

    @BindView(R.id.rl_progress_loading)
    RelativeLayout rlProgressLoading;

    @BindView(R.id.tv_webview_title)
    TextView tvWebviewTitle;

    /**
     * Set to true by onReceivedError when the main frame fails, and read in onPageFinished to
     * switch the page view for the failure panel.
     */
    private boolean isLoadError = false;
    /**
     * Holds the WebSettings of wvAdvPage once setWebViewSetting has run.
     */
    private WebSettings settings;
    /**
     * Default URL, replaced in onCreate by the intent extra whenever getIntent() is non-null, even
     * if that extra is absent.
     */
    private String strLoadUrl = "http://learning.example";
    private String strLoadTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView, since the bound views only exist after the
        // layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        // Settings and clients are installed before loadUrl so the first load already uses them
        // and its callbacks reach this activity.
        setWebViewSetting();
        setWebViewClient();

        if (getIntent() != null) {
            strLoadUrl = getIntent().getStringExtra(Constants.INTENT_FLAG_LOAD_URL);
            strLoadTitle = getIntent().getStringExtra(Constants.INTENT_FLAG_PAGE_TITLE);
        }

        // The title view is made visible only for a non-empty title; otherwise its visibility is
        // left as the layout sets it.
        if (!StringUtils.isEmpty(strLoadTitle)) {
            tvWebviewTitle.setVisibility(View.VISIBLE);
            tvWebviewTitle.setText(strLoadTitle);
        }

        wvAdvPage.loadUrl(strLoadUrl);
    }

    /**
     * Bound to the back container; it closes the activity rather than navigating back within the
     * WebView history.
     */
    @OnClick({R.id.ll_web_view_back})
    public void onClick() {
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewSetting() {
        // Configures layout, caching, storage, JavaScript and plugin behaviour. It is called from
        // onCreate and again from onPageFinished after every load that did not fail.
        settings = wvAdvPage.getSettings();

        //设置布局算法
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应屏幕大小: 本行和下一行联合执行，是因为不能单独执行，只有联合执行效果才能自适应屏幕，
        settings.setLoadWithOverviewMode(true);
        //支持 viewport 元标签
        settings.setUseWideViewPort(true);
        //启用定位
        settings.setGeolocationEnabled(true);
        //设置是否使用缓存，只从网络加载
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 8 * 1024 * 1024 = 8,388,608 bytes for the application cache.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);  //缓存最多可以有8M
        settings.setAppCachePath(getCacheDir().getPath());  //设置缓存文件路径
        settings.setAllowFileAccess(true);  //设置可访问文件
        settings.setAppCacheEnabled(true);  //设置是否用缓存
        //是否启用 DOM 存储API，默认值为假。如果要运行DOM存储API工作，这个API的应用程序必须通过这个方法启用
        settings.setDomStorageEnabled(true);
        //设置默认的文本编码名称，以便在解码html页面时使用
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);  //允许js代码
        //js可以自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //启用插件
        settings.setPluginState(WebSettings.PluginState.ON);

        // The mixed-content setting only exists from API 21 (Lollipop) on, so older devices skip
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //https页面不加载http内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    private void setWebViewClient() {
        // Client that routes navigations through the app's scheme filter and drives the failure
        // panel from load results.
        wvAdvPage.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the URL was handled elsewhere and must not
                // be loaded here.
                if (shouldOverrideUrlLoadingByApp(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page load hides the failure panel left over from a previous failure
                // before the outcome is known.
                rlLoadFailedPage.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The error flag is set during the load by onReceivedError, so by the time the
                // page finishes it says whether the main document failed.
                if (isLoadError) {
                    wvAdvPage.setVisibility(View.GONE);
                    rlLoadFailedPage.setVisibility(View.VISIBLE);

                } else {
                    setWebViewSetting();
                    rlLoadFailedPage.setVisibility(View.GONE);
                    isLoadError = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count; a missing image or script in a subframe does not
                // replace the page with the failure panel.
                if (request.isForMainFrame()) {
                    isLoadError = true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On API 21 and above the mixed-content mode is set again, then the load is
                // cancelled, so a page with an invalid certificate is never shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    wvAdvPage.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }

                // 证书无效时取消加载
                handler.cancel();
            }
        });

        // Chrome client used only for progress: the loading overlay stays up until progress passes
        // the halfway mark.
        wvAdvPage.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Progress runs from 0 to 100. At 51 or above the overlay is hidden and the
                // WebView is shown; at 50 or below nothing changes.
                if (newProgress > 50) {
                    // The null checks guard against callbacks that arrive after the views have
                    // been unbound.
                    if (rlProgressLoading != null) {
                        rlProgressLoading.setVisibility(View.GONE);
                    }

                    if (wvAdvPage != null) {
                        wvAdvPage.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    // 返回值
    // - true 该Url已经被处理
    // - false Url未被处理
    private boolean shouldOverrideUrlLoadingByApp(WebView view,
                                                  final String url) {
        // The only entry point, and it always passes isReTry = true. Every failure path below
        // returns that flag, so a URL that cannot be forwarded is still reported as handled and is
        // never loaded in the WebView.
        return shouldOverrideUrlLoadingByAppInternal(view, url, true);
    }

    /**
     * Decides whether a URL stays in the WebView (false) or is consumed by the app (true), trying
     * to open it in another app when it is not accepted.
     */
    private boolean shouldOverrideUrlLoadingByAppInternal(WebView v, String url,boolean isReTry) {
        if (isAcceptedScheme(url)) {
            // The scheme of the url is acceptable by WebView, so don't forward it to other application.
            return false;
        }

        // Now try to forward it to other appropriate apps.
        Intent intent;
        try {
            // URI_INTENT_SCHEME parses both "intent:" URIs with their extras and plain URIs such
            // as "tel:123".
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return isReTry; // Bad url
        }

        // Clearing the component and selector and adding BROWSABLE stops a web link from aiming at
        // a specific component, so only activities that declare themselves browsable can be
        // matched.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);  //只允许可由浏览器打开的页面
        intent.setComponent(null); //设置为null才能被系统识别
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setSelector(null);  //api 15 新增
        }
        // Strips the URI permission-grant flags a parsed intent could carry, so the launched app
        // gets no read or write access to this app's URIs.
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

        // 如果intent没有匹配的应用则不会跳转
        if (getPackageManager().resolveActivity(intent, 0) == null) {
            // 根据intent的包名跳转到应用市场
            return tryHandleByMarket(intent) || isReTry;
        }

        // The intent resolved just before, but startActivity can still throw, so the exception
        // falls back to isReTry.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return isReTry;
        }

        return true;  //url已被处理
    }

    /**
     * Opens the market details page for the intent's package. It returns true only when such a
     * page was started, and false when the intent names no package or no market app is installed.
     */
    private boolean tryHandleByMarket(Intent intent) {
        boolean result = false;  //首先认为尝试失败

        String pkg = intent.getPackage();
        if (pkg != null) {
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(it);
                result = true;  //失败改成成功
            } catch (ActivityNotFoundException ee) {
                //没有安装应用市场的异常捕获
            }
        }

        return result;
    }

    // Be careful the one url in white scheme list can trigger JavaScript to perform malicious operations if an attacker got the address of third party resource.
    // So only add the scheme for your app if WebView needs to process it.
    private static final Pattern ACCEPTED_URI_SCHEME = Pattern.compile(
            "(?i)" + // switch on case insensitive matching
                    "(" + // begin group for scheme
                    "(?:http|" + // 处理HTTP
                    "https|" + // 处理HTTPS
                    "ftp|" + // 处理FTP
                    "file)" + // 处理FILE
                    "://|" + // end scheme group
                    "(?:inline|" + // 由 WebView 自身处理的协议
                    "data|" +
                    "about|" +
                    "javascript):|" +
                    "(?:.*:.*@)"+ // 带用户信息的地址
                    ")" +
                    "(.*)"); // 地址其余部分

    private boolean isAcceptedScheme(final String url) {
        // 忽略大小写
        final String completedURL = url.toLowerCase();
        if (ACCEPTED_URI_SCHEME.matcher(completedURL).matches()) {
            return true;
        }

        return false;
    }



}
