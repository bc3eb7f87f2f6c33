/*
 * Binds RightAwayPurActivity's price TextView and attaches click listeners to its subscribe and
 * close buttons, which call onSubFree() and btnClose(). The two buttons are kept only in this
 * class's fields, so unbind() can detach their listeners.
 */
package com.solrenia.seach.activity;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.solrenia.seach.R;

public class RightAwayPurActivity_ViewBinding implements Unbinder {
  public RightAwayPurActivity target;

  public View subFreeView;
  public View closeView;

  @UiThread
  public RightAwayPurActivity_ViewBinding(RightAwayPurActivity target) {
    // The decor view is the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RightAwayPurActivity_ViewBinding(final RightAwayPurActivity target, View source) {
    this.target = target;

    View view;
    // The message passed in names the field that needed the view if the lookup fails.
    target.tv_Free = Utils.findRequiredViewAsType(source, R.id.tv_Free, "field 'tv_Free'", TextView.class);
    // This button has no field on the activity. It is found only to route its clicks.
    view = Utils.findRequiredView(source, R.id.btnSubFree, "method 'onSubFree'");
    subFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubFree();
      }
    });
    // As with the subscribe button, the close view is kept only here, for unbind().
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'btnClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RightAwayPurActivity target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_Free = null;

    // Removing the listeners releases the anonymous classes, which hold a reference to the
    // activity.
    subFreeView.setOnClickListener(null);
    subFreeView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
