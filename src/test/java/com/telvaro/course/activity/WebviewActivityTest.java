/*
 * Robolectric tests for the web page screen, which is opened with LOAD_URL and PAGE_TITLE extras.
 * The tests fetch the WebViewClient from the shadow WebView and call its callbacks by hand. This
 * simulates a page start, a load error and a finish, and checks which URLs stay in the WebView and
 * which are passed to another app or to the market. Back on the title bar is checked to finish the
 * activity.
 */
package com.telvaro.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvaro.course.R;
import com.telvaro.course.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Before
    public void setUp() {
        TestSupport.server(); // no network here, but it also re-enables ButterKnife's clicks
    }

    /**
     * Builds the activity with the URL and the title extras and runs it to the resumed state.
     */
    private static WebviewActivity open(String url) {
        Intent intent = new Intent().putExtra("LOAD_URL", url).putExtra("PAGE_TITLE", "内容详情");
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsUrlShowsTitleAndBackCloses() {
        WebviewActivity activity = open("https://www.example.com/article/1001");
        WebView web = activity.findViewById(R.id.wv_adv_page);
        assertEquals("https://www.example.com/article/1001", shadowOf(web).getLastLoadedUrl());
        assertEquals("内容详情", ((TextView) activity.findViewById(R.id.tv_webview_title)).getText().toString());
        // Mixed content must be blocked, so an https page cannot load http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        activity.findViewById(R.id.ll_web_view_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedLoadShowsTheFailurePage() {
        String url = "https://www.example.com/article/1001";
        WebviewActivity activity = open(url);
        WebView web = activity.findViewById(R.id.wv_adv_page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // WebResourceRequest is an interface, so a dynamic proxy implements it. getUrl returns the
        // failing page URL and every other call answers true, which makes isForMainFrame report a
        // main-frame failure.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : true);
        // The callbacks follow a real load's order of start, error, then finish. After the finish
        // the failure page is still shown and the WebView is hidden.
        client.onPageStarted(web, url, null);
        client.onReceivedError(web, request, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_load_failed_page).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void webSchemesStayOtherSchemesGoToAnAppOrTheMarket() {
        WebviewActivity activity = open("https://www.example.com/article/1001");
        WebView web = activity.findViewById(R.id.wv_adv_page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // http and https links in any letter case return false, so the WebView loads them itself
        // and no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://www.example.com/a"));
        assertFalse(client.shouldOverrideUrlLoading(web, "HTTPS://www.example.com/b"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registers an app that resolves a browsable VIEW intent for this custom scheme, so the
        // client finds a handler and starts it with that URI.
        Intent weixin = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://dl/chat")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.tencent.mm";
        app.activityInfo.name = "com.tencent.mm.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(weixin, app);
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        assertEquals(Uri.parse("weixin://dl/chat"), shadowOf(activity).getNextStartedActivity().getData());

        assertTrue(client.shouldOverrideUrlLoading(web, "intent://open#Intent;scheme=shop;package=com.example.shop;end"));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.shop", market.getDataString());
    }
}
