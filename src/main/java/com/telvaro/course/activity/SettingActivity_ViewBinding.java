/*
 * Connects SettingActivity's annotated fields and its onClick handler to views found under a root
 * view, and later detaches them. The constructor looks up each id and casts it to the field's
 * type. For the six clickable ids it also keeps the view and installs a DebouncingOnClickListener
 * that calls target.onClick. ButterKnife.bind(activity) reaches this class with the decor view as
 * root, so binding must follow setContentView, and unbind reverses everything and may run only
 * once.
 */
package com.telvaro.course.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvaro.course.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private SettingActivity target;

  /**
   * Clickable views are kept here because unbind must still reach them to remove their listeners
   * after it has nulled the activity's fields.
   */
  private View tvSettingAppView;
  private View tvSettingUpdateView;
  private View tvSettingAboutTelvaroView;
  private View tvSettingUpdateNowView;
  private View tvSettingUserAgreementView;
  private View llSettingBackView;

  /**
   * Searches from the window's decor view, so any id in the activity's content can be found;
   * before setContentView the first required lookup fails.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException with its description string when the id is
   * absent, and the cast helpers do the same for a view of another type. A layout change therefore
   * fails here at bind time rather than as a null field later.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which is needed both for the cast and for attaching its
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_setting_app, "field 'tvSettingApp' and method 'onClick'");
    target.tvSettingApp = Utils.castView(view, R.id.tv_setting_app, "field 'tvSettingApp'", TextView.class);
    tvSettingAppView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable, posted to the
    // main thread, has run, so a fast double tap reaches onClick once. The clicked view is passed
    // on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a click handler are found and cast in one call and not kept, since unbind only
    // has to null the field.
    target.ivSettingApp = Utils.findRequiredViewAsType(source, R.id.iv_setting_app, "field 'ivSettingApp'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_update, "field 'tvSettingUpdate' and method 'onClick'");
    target.tvSettingUpdate = Utils.castView(view, R.id.tv_setting_update, "field 'tvSettingUpdate'", TextView.class);
    tvSettingUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivSettingUpdate = Utils.findRequiredViewAsType(source, R.id.iv_setting_update, "field 'ivSettingUpdate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_about_telvaro, "field 'tvSettingAboutTelvaro' and method 'onClick'");
    target.tvSettingAboutTelvaro = Utils.castView(view, R.id.tv_setting_about_telvaro, "field 'tvSettingAboutTelvaro'", TextView.class);
    tvSettingAboutTelvaroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivSettingAboutTelvaro = Utils.findRequiredViewAsType(source, R.id.iv_setting_about_telvaro, "field 'ivSettingAboutTelvaro'", ImageView.class);
    target.ivSettingUpdateContent = Utils.findRequiredViewAsType(source, R.id.iv_setting_update_content, "field 'ivSettingUpdateContent'", ImageView.class);
    target.tvSettingUpdateContent = Utils.findRequiredViewAsType(source, R.id.tv_setting_update_content, "field 'tvSettingUpdateContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_update_now, "field 'tvSettingUpdateNow' and method 'onClick'");
    target.tvSettingUpdateNow = Utils.castView(view, R.id.tv_setting_update_now, "field 'tvSettingUpdateNow'", TextView.class);
    tvSettingUpdateNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llSettingUpdate = Utils.findRequiredViewAsType(source, R.id.ll_setting_update, "field 'llSettingUpdate'", LinearLayout.class);
    target.ivSettingScanApp = Utils.findRequiredViewAsType(source, R.id.iv_setting_scan_app, "field 'ivSettingScanApp'", ImageView.class);
    target.llSettingApp = Utils.findRequiredViewAsType(source, R.id.ll_setting_app, "field 'llSettingApp'", LinearLayout.class);
    target.ivSettingOfficialAccount = Utils.findRequiredViewAsType(source, R.id.iv_setting_official_account, "field 'ivSettingOfficialAccount'", ImageView.class);
    target.llSettingOfficialAccount = Utils.findRequiredViewAsType(source, R.id.ll_setting_official_account, "field 'llSettingOfficialAccount'", LinearLayout.class);
    target.wvSettingAboutTelvaro = Utils.findRequiredViewAsType(source, R.id.wv_setting_about_telvaro, "field 'wvSettingAboutTelvaro'", WebView.class);
    target.llWebviewDisconnect = Utils.findRequiredViewAsType(source, R.id.ll_webview_disconnect, "field 'llWebviewDisconnect'", LinearLayout.class);
    target.ivSettingUserAgreement = Utils.findRequiredViewAsType(source, R.id.iv_setting_user_agreement, "field 'ivSettingUserAgreement'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_user_agreement, "field 'tvSettingUserAgreement' and method 'onClick'");
    target.tvSettingUserAgreement = Utils.castView(view, R.id.tv_setting_user_agreement, "field 'tvSettingUserAgreement'", TextView.class);
    tvSettingUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The back container has no field in the activity, so it is looked up only for its listener
    // and never cast.
    view = Utils.findRequiredView(source, R.id.ll_setting_back, "method 'onClick'");
    llSettingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Copies target to a local and nulls the field first, so a second call hits the null check and
   * throws; the local is then used to null all eighteen view fields.
   */
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingApp = null;
    target.ivSettingApp = null;
    target.tvSettingUpdate = null;
    target.ivSettingUpdate = null;
    target.tvSettingAboutTelvaro = null;
    target.ivSettingAboutTelvaro = null;
    target.ivSettingUpdateContent = null;
    target.tvSettingUpdateContent = null;
    target.tvSettingUpdateNow = null;
    target.llSettingUpdate = null;
    target.ivSettingScanApp = null;
    target.llSettingApp = null;
    target.ivSettingOfficialAccount = null;
    target.llSettingOfficialAccount = null;
    target.wvSettingAboutTelvaro = null;
    target.llWebviewDisconnect = null;
    target.ivSettingUserAgreement = null;
    target.tvSettingUserAgreement = null;

    // Removing each listener drops its captured reference to the activity before the view
    // reference itself is released.
    tvSettingAppView.setOnClickListener(null);
    tvSettingAppView = null;
    tvSettingUpdateView.setOnClickListener(null);
    tvSettingUpdateView = null;
    tvSettingAboutTelvaroView.setOnClickListener(null);
    tvSettingAboutTelvaroView = null;
    tvSettingUpdateNowView.setOnClickListener(null);
    tvSettingUpdateNowView = null;
    tvSettingUserAgreementView.setOnClickListener(null);
    tvSettingUserAgreementView = null;
    llSettingBackView.setOnClickListener(null);
    llSettingBackView = null;
  }
}
