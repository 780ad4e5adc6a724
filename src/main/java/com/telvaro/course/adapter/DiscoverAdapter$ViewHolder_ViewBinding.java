/*
 * Assigns DiscoverAdapter.ViewHolder's rounded cover image and its two text fields from a list
 * item view, and clears them on unbind. Each required lookup also checks the view's type, so a
 * layout missing an id or using a different view class fails during construction.
 */
package com.telvaro.course.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaro.course.R;
import com.telvaro.course.defineview.RoundImageView;

/**
 * Unbinder for one discover list row; target holds the view holder until unbind.
 */
public class DiscoverAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiscoverAdapter.ViewHolder target;

  public DiscoverAdapter$ViewHolder_ViewBinding(DiscoverAdapter.ViewHolder target, View source) {
    this.target = target;

    // The cover must be a RoundImageView; a view of another type with this id is rejected by the
    // type check.
    target.ivItemDiscover = Utils.findRequiredViewAsType(source, R.id.iv_item_discover, "field 'ivItemDiscover'", RoundImageView.class);
    target.tvItemDiscoverTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_discover_title, "field 'tvItemDiscoverTitle'", TextView.class);
    target.tvItemDiscoverReader = Utils.findRequiredViewAsType(source, R.id.tv_item_discover_reader, "field 'tvItemDiscoverReader'", TextView.class);
  }

  @Override
  public void unbind() {
    DiscoverAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemDiscover = null;
    target.tvItemDiscoverTitle = null;
    target.tvItemDiscoverReader = null;
  }
}
