/*
 * Binds DiscoverListFragment's grid RecyclerView and its SmartRefreshLayout by id when
 * constructed, and sets both fields to null on unbind, so the layout must contain both ids.
 */
package com.telvaro.course.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telvaro.course.R;

public class DiscoverListFragment_ViewBinding implements Unbinder {
  private DiscoverListFragment target;

  public DiscoverListFragment_ViewBinding(DiscoverListFragment target, View source) {
    this.target = target;

    target.recylerViewDiscover = Utils.findRequiredViewAsType(source, R.id.recyler_view_discover, "field 'recylerViewDiscover'", RecyclerView.class);
    target.refreshLayoutDiscover = Utils.findRequiredViewAsType(source, R.id.refresh_layout_discover, "field 'refreshLayoutDiscover'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DiscoverListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the null check above makes any later unbind call throw.
    this.target = null;

    target.recylerViewDiscover = null;
    target.refreshLayoutDiscover = null;
  }
}
