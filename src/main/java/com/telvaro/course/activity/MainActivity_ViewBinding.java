/*
 * Binds MainActivity's fields to views in its window and routes taps on both section labels to
 * onClick, then undoes both on unbind. The two label views are also kept in fields of their own,
 * because unbind nulls the activity's fields before it removes the click listeners.
 */
package com.telvaro.course.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvaro.course.R;
import com.telvaro.course.defineview.ForbiddenScrollViewPager;
import com.telvaro.course.defineview.PagerSlidingTabStrip;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View tvMainCourseView;

  private View tvMainDiscoverView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, so it only works once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_main_course, "field 'tvMainCourse' and method 'onClick'");
    target.tvMainCourse = Utils.castView(view, R.id.tv_main_course, "field 'tvMainCourse'", TextView.class);
    tvMainCourseView = view;
    // The debouncing listener drops a tap that comes before the main thread has run again after an
    // earlier one, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_discover, "field 'tvMainDiscover' and method 'onClick'");
    target.tvMainDiscover = Utils.castView(view, R.id.tv_main_discover, "field 'tvMainDiscover'", TextView.class);
    tvMainDiscoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These views have no click handler, so the typed lookup alone is enough.
    target.llMainCourse = Utils.findRequiredViewAsType(source, R.id.ll_main_course, "field 'llMainCourse'", LinearLayout.class);
    target.courseTabs = Utils.findRequiredViewAsType(source, R.id.course_tabs, "field 'courseTabs'", PagerSlidingTabStrip.class);
    target.viewpagerCourse = Utils.findRequiredViewAsType(source, R.id.viewpager_course, "field 'viewpagerCourse'", ForbiddenScrollViewPager.class);
    target.flMainDiscover = Utils.findRequiredViewAsType(source, R.id.fl_main_discover, "field 'flMainDiscover'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw at the check above.
    this.target = null;

    target.tvMainCourse = null;
    target.tvMainDiscover = null;
    target.llMainCourse = null;
    target.courseTabs = null;
    target.viewpagerCourse = null;
    target.flMainDiscover = null;

    // The listeners are removed through the kept references, since the activity's fields are
    // already null by now; this also drops each listener's hold on the activity.
    tvMainCourseView.setOnClickListener(null);
    tvMainCourseView = null;
    tvMainDiscoverView.setOnClickListener(null);
    tvMainDiscoverView = null;
  }
}
