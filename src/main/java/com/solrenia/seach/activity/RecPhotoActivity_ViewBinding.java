/*
 * Fills RecPhotoActivity's viewpager and tablayout fields from the views with those ids under the
 * activity's decor view. unbind() nulls both fields and may be called only once.
 */
package com.solrenia.seach.activity;

import butterknife.internal.Utils;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.solrenia.seach.R;

public class RecPhotoActivity_ViewBinding implements Unbinder {
  public RecPhotoActivity target;

  @UiThread
  public RecPhotoActivity_ViewBinding(RecPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecPhotoActivity_ViewBinding(RecPhotoActivity target, View source) {
    this.target = target;

    // Throws if the view is absent or is not a ViewPager, so a layout mismatch fails at bind time.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecPhotoActivity target = this.target;
    // Calling unbind() twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tablayout = null;
  }
}
