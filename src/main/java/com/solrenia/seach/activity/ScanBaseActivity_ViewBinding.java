/*
 * Binds ScanBaseActivity's view fields and click handlers by id from a source view, and clears
 * them again in unbind. The one-argument constructor uses the window's decor view as the source.
 * Every lookup is required, so a missing id or a wrong view type throws while the binding is being
 * built. recove goes to onRecoveClick, and bar_eye and setting go to onClick, each through a
 * DebouncingOnClickListener. Those three views are kept so that unbind can remove their listeners.
 */
package com.solrenia.seach.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.solrenia.seach.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ScanBaseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind throws.
   */
  public ScanBaseActivity target;

  public View recoverView;
  public View barEyeView;
  public View settingView;

  @UiThread
  public ScanBaseActivity_ViewBinding(ScanBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanBaseActivity_ViewBinding(final ScanBaseActivity target, View source) {
    this.target = target;

    View view;
    target.scanning = Utils.findRequiredViewAsType(source, R.id.scanning, "field 'scanning'", TextView.class);
    target.scanning_detailed = Utils.findRequiredViewAsType(source, R.id.scanning_detailed, "field 'scanning_detailed'", TextView.class);
    target.scan_stop = Utils.findRequiredViewAsType(source, R.id.scan_stop, "field 'scan_stop'", ImageView.class);
    target.scan_end = Utils.findRequiredViewAsType(source, R.id.scan_end, "field 'scan_end'", ImageView.class);
    target.numberProgressBar = Utils.findRequiredViewAsType(source, R.id.scan_progress_bar, "field 'numberProgressBar'", NumberProgressBar.class);
    target.tv_ignore = Utils.findRequiredViewAsType(source, R.id.tv_ignore, "field 'tv_ignore'", TextView.class);
    // One lookup serves both the reRecove field and the click handler, so the field and the
    // handler refer to the same view.
    view = Utils.findRequiredView(source, R.id.recove, "field 'reRecove' and method 'onRecoveClick'");
    target.reRecove = Utils.castView(view, R.id.recove, "field 'reRecove'", RelativeLayout.class);
    recoverView = view;
    // Repeated taps are debounced here before onRecoveClick applies its own 900 ms throttle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecoveClick(p0);
      }
    });
    target.scan_bottom_layout = Utils.findRequiredViewAsType(source, R.id.scan_bottom_layout, "field 'scan_bottom_layout'", RelativeLayout.class);
    target.scanning_setting = Utils.findRequiredViewAsType(source, R.id.scanning_setting, "field 'scanning_setting'", TextView.class);
    target.materialProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_ProgressBar, "field 'materialProgressBar'", MaterialProgressBar.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // bar_eye and setting have no fields and are looked up only to attach onClick.
    view = Utils.findRequiredView(source, R.id.bar_eye, "method 'onClick'");
    barEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanBaseActivity target = this.target;
    // Checked before anything is cleared, so a second unbind fails without touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanning = null;
    target.scanning_detailed = null;
    target.scan_stop = null;
    target.scan_end = null;
    target.numberProgressBar = null;
    target.tv_ignore = null;
    target.reRecove = null;
    target.scan_bottom_layout = null;
    target.scanning_setting = null;
    target.materialProgressBar = null;
    target.viewpager = null;

    // Removing the listeners drops their references to the activity.
    recoverView.setOnClickListener(null);
    recoverView = null;
    barEyeView.setOnClickListener(null);
    barEyeView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
