/*
 * Binds CourseListFragment's RecyclerView field to the view with id recyler_view_course when
 * constructed, and clears that field again on unbind, so the layout passed in must contain that
 * id.
 */
package com.telvaro.course.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaro.course.R;

public class CourseListFragment_ViewBinding implements Unbinder {
  private CourseListFragment target;

  public CourseListFragment_ViewBinding(CourseListFragment target, View source) {
    this.target = target;

    target.recylerViewCourse = Utils.findRequiredViewAsType(source, R.id.recyler_view_course, "field 'recylerViewCourse'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CourseListFragment target = this.target;
    // The first unbind sets target to null, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recylerViewCourse = null;
  }
}
