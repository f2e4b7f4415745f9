/*
 * ButterKnife-style binding for AcNewWorkTagList: the constructor looks up rlData and imgClose in
 * the source view, failing if either is missing or of the wrong type, and routes imgClose clicks
 * through a debouncing listener to target.onClick(). unbind reverses all of this and may run only
 * once.
 */
package com.syvenor.laborshare.ui.worker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvenor.laborshare.R;
import com.syvenor.laborshare.ui.uiKit.CustomRecyclerView;

public class AcNewWorkTagList_ViewBinding implements Unbinder {
  private AcNewWorkTagList target;

  private View imgCloseView;

  @UiThread
  public AcNewWorkTagList_ViewBinding(AcNewWorkTagList target) {
    // Without an explicit root, the views are searched for in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcNewWorkTagList_ViewBinding(final AcNewWorkTagList target, View source) {
    this.target = target;

    View view;
    target.rlData = Utils.findRequiredViewAsType(source, R.id.rlData, "field 'rlData'", CustomRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onClick'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AcNewWorkTagList target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlData = null;
    target.imgClose = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
