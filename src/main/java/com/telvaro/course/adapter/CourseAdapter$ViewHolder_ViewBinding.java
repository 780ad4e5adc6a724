/*
 * Assigns CourseAdapter.ViewHolder's image, info-text and title fields from a list item view, and
 * nulls them on unbind. Each lookup is required and type-checked, so a layout missing one of the
 * ids fails at construction rather than at first use.
 */
package com.telvaro.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaro.course.R;

/**
 * Unbinder for one course list row; target is cleared by unbind.
 */
public class CourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.ViewHolder target;

  public CourseAdapter$ViewHolder_ViewBinding(CourseAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivItemCourse = Utils.findRequiredViewAsType(source, R.id.iv_item_course, "field 'ivItemCourse'", ImageView.class);
    target.tvItemCourse = Utils.findRequiredViewAsType(source, R.id.tv_item_course, "field 'tvItemCourse'", TextView.class);
    target.tvItemCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_course_title, "field 'tvItemCourseTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemCourse = null;
    target.tvItemCourse = null;
    target.tvItemCourseTitle = null;
  }
}
