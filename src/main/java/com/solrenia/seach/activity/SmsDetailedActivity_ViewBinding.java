/*
 * Binds SmsDetailedActivity's bar_text and reRecove fields to views found by id, failing if either
 * id is missing. unbind clears both fields and the target, and throws if it is called a second
 * time.
 */
package com.solrenia.seach.activity;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.solrenia.seach.R;

public class SmsDetailedActivity_ViewBinding implements Unbinder {
  public SmsDetailedActivity target;

  @UiThread
  public SmsDetailedActivity_ViewBinding(SmsDetailedActivity target) {
    // Searches from the window's decor view, so views set as the action bar's custom view can be
    // found too.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmsDetailedActivity_ViewBinding(SmsDetailedActivity target, View source) {
    this.target = target;

    target.bar_text = Utils.findRequiredViewAsType(source, R.id.bar_text, "field 'bar_text'", TextView.class);
    target.reRecove = Utils.findRequiredViewAsType(source, R.id.recove, "field 'reRecove'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsDetailedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar_text = null;
    target.reRecove = null;
  }
}
