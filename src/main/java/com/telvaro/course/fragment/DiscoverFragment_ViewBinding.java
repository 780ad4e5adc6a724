/*
 * Connects DiscoverFragment to its layout. Each required view is looked up by id, cast to its
 * field's type and assigned to that field. The refresh text and the settings layout get click
 * listeners that forward to DiscoverFragment.onClick. Both clickable views are kept here so that
 * unbind can remove their listeners after it clears the fragment's fields.
 */
package com.telvaro.course.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvaro.course.R;
import com.telvaro.course.defineview.ForbiddenScrollViewPager;
import com.telvaro.course.defineview.PagerSlidingTabStrip;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  /**
   * Kept only so that unbind can detach the listener from this view.
   */
  private View tvCourseRefreshView;

  private View rlDiscoverSettingView;

  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    View view;
    target.discoverTabs = Utils.findRequiredViewAsType(source, R.id.discover_tabs, "field 'discoverTabs'", PagerSlidingTabStrip.class);
    target.viewpagerDiscoverPage = Utils.findRequiredViewAsType(source, R.id.viewpager_discover_page, "field 'viewpagerDiscoverPage'", ForbiddenScrollViewPager.class);
    target.ivNetworkError = Utils.findRequiredViewAsType(source, R.id.iv_network_error, "field 'ivNetworkError'", ImageView.class);
    target.tvCourseNoNetwork = Utils.findRequiredViewAsType(source, R.id.tv_course_no_network, "field 'tvCourseNoNetwork'", TextView.class);
    // The refresh view is both a field and a click target, so it is found once and then cast,
    // instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_course_refresh, "field 'tvCourseRefresh' and method 'onClick'");
    target.tvCourseRefresh = Utils.castView(view, R.id.tv_course_refresh, "field 'tvCourseRefresh'", TextView.class);
    tvCourseRefreshView = view;
    // Butter Knife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been handled, so a double tap does not send two category requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rlNetworkError = Utils.findRequiredViewAsType(source, R.id.rl_network_error, "field 'rlNetworkError'", RelativeLayout.class);
    target.pbCourseMain = Utils.findRequiredViewAsType(source, R.id.pb_course_main, "field 'pbCourseMain'", ProgressBar.class);
    target.rlCourseLoading = Utils.findRequiredViewAsType(source, R.id.rl_course_loading, "field 'rlCourseLoading'", RelativeLayout.class);
    // The settings layout has no field on the fragment; it is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_discover_setting, "method 'onClick'");
    rlDiscoverSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    // The first call clears target, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discoverTabs = null;
    target.viewpagerDiscoverPage = null;
    target.ivNetworkError = null;
    target.tvCourseNoNetwork = null;
    target.tvCourseRefresh = null;
    target.rlNetworkError = null;
    target.pbCourseMain = null;
    target.rlCourseLoading = null;

    // Removing the listeners means the views no longer hold a reference to the fragment through
    // them.
    tvCourseRefreshView.setOnClickListener(null);
    tvCourseRefreshView = null;
    rlDiscoverSettingView.setOnClickListener(null);
    rlDiscoverSettingView = null;
  }
}
