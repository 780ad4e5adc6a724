/*
 * Fills the fields of a MainActivity.ViewHolder with the update-dialog views found under a given
 * root view, and clears them again on unbind. The constructor does every lookup at once, so the
 * dialog layout must already be inflated into source. unbind works once and leaves each of the
 * holder's fields null.
 */
package com.telvaro.course.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvaro.course.R;

public class MainActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear it; null afterwards marks this binding as spent.
   */
  private MainActivity.ViewHolder target;

  public MainActivity$ViewHolder_ViewBinding(MainActivity.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type, so a layout change shows up here rather than as a null later.
    target.tvNewVersionDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_new_version_dialog_title, "field 'tvNewVersionDialogTitle'", TextView.class);
    target.tvNewVersionDialogTips = Utils.findRequiredViewAsType(source, R.id.tv_new_version_dialog_tips, "field 'tvNewVersionDialogTips'", TextView.class);
    target.tvNewVersionDialogConfirm = Utils.findRequiredViewAsType(source, R.id.tv_new_version_dialog_confirm, "field 'tvNewVersionDialogConfirm'", TextView.class);
    target.tvNewVersionDialogCancel = Utils.findRequiredViewAsType(source, R.id.tv_new_version_dialog_cancel, "field 'tvNewVersionDialogCancel'", TextView.class);
    target.tvUpdateCancelInstall = Utils.findRequiredViewAsType(source, R.id.tv_update_cancel_install, "field 'tvUpdateCancelInstall'", TextView.class);
    target.ivUpdateDialog = Utils.findRequiredViewAsType(source, R.id.iv_update_dialog, "field 'ivUpdateDialog'", ImageView.class);
    target.llNewVersionDialog = Utils.findRequiredViewAsType(source, R.id.ll_new_version_dialog, "field 'llNewVersionDialog'", LinearLayout.class);
    target.pbNewVersionDialog = Utils.findRequiredViewAsType(source, R.id.pb_new_version_dialog, "field 'pbNewVersionDialog'", ProgressBar.class);
    target.tvNewVersionDialogDownload = Utils.findRequiredViewAsType(source, R.id.tv_new_version_dialog_download, "field 'tvNewVersionDialogDownload'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference is what makes a second unbind call throw at the check above.
    this.target = null;

    target.tvNewVersionDialogTitle = null;
    target.tvNewVersionDialogTips = null;
    target.tvNewVersionDialogConfirm = null;
    target.tvNewVersionDialogCancel = null;
    target.tvUpdateCancelInstall = null;
    target.ivUpdateDialog = null;
    target.llNewVersionDialog = null;
    target.pbNewVersionDialog = null;
    target.tvNewVersionDialogDownload = null;
  }
}
