/*
 * Connects WebviewActivity's annotated fields and click handler to the views of its inflated
 * layout, and undoes that on unbind. The constructor looks up each required view by id, assigns it
 * to the activity field and attaches the back-click listener; unbind clears the fields and that
 * listener.
 */
package com.telvaro.course.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvaro.course.R;

/**
 * Unbinder for WebviewActivity; target is non-null from construction until unbind.
 */
public class WebviewActivity_ViewBinding implements Unbinder {
  private WebviewActivity target;

  /**
   * Keeps the back view so unbind can remove its click listener after the activity field has been
   * nulled.
   */
  private View view7f0800f9;

  public WebviewActivity_ViewBinding(WebviewActivity target) {
    // With no source view given, lookups run against the window's decor view, which contains the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public WebviewActivity_ViewBinding(final WebviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, with the description naming the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.ll_web_view_back, "field 'llWebViewBack' and method 'onClick'");
    target.llWebViewBack = Utils.castView(view, R.id.ll_web_view_back, "field 'llWebViewBack'", LinearLayout.class);
    view7f0800f9 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has finished
    // dispatching, so a double tap triggers a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.wvAdvPage = Utils.findRequiredViewAsType(source, R.id.wv_adv_page, "field 'wvAdvPage'", WebView.class);
    target.rlLoadFailedPage = Utils.findRequiredViewAsType(source, R.id.rl_load_failed_page, "field 'rlLoadFailedPage'", LinearLayout.class);
    target.rlProgressLoading = Utils.findRequiredViewAsType(source, R.id.rl_progress_loading, "field 'rlProgressLoading'", RelativeLayout.class);
    target.tvWebviewTitle = Utils.findRequiredViewAsType(source, R.id.tv_webview_title, "field 'tvWebviewTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WebviewActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llWebViewBack = null;
    target.wvAdvPage = null;
    target.rlLoadFailedPage = null;
    target.rlProgressLoading = null;
    target.tvWebviewTitle = null;

    view7f0800f9.setOnClickListener(null);
    view7f0800f9 = null;
  }
}
