/*
 * Looks up AcIntegral's rlData and layRefresh by id through Butter Knife when bound, and sets both
 * fields back to null on unbind.
 */
package com.syvenor.laborshare.ui.worker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;
import com.syvenor.laborshare.ui.uiKit.CustomRefreshLayout;

public class AcIntegral_ViewBinding implements Unbinder {
  private AcIntegral target;

  @UiThread
  public AcIntegral_ViewBinding(AcIntegral target) {
    // Binding against the decor view means setContentView must already have run, as it does in
    // AcIntegral.onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcIntegral_ViewBinding(AcIntegral target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes this throw, with the field name in the
    // message.
    target.rlData = Utils.findRequiredViewAsType(source, R.id.rlData, "field 'rlData'", CustomRecyclerView.class);
    target.layRefresh = Utils.findRequiredViewAsType(source, R.id.layRefresh, "field 'layRefresh'", CustomRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcIntegral target = this.target;
    // Calling unbind twice throws; after the first call the binding keeps no reference to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlData = null;
    target.layRefresh = null;
  }
}
