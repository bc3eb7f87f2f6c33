/*
 * Binds MainActivity's views and click handling. The two-argument constructor looks up each
 * required view under the given root and stores it in the activity's field. For five layouts, plus
 * one view that has no field, it also installs a debouncing listener that forwards to
 * target.onBinClick. It keeps its own reference to each clickable view, so unbind can detach the
 * listeners after clearing the activity fields. The one-argument constructor uses the window's
 * decor view as the root. Construct this on the UI thread and call unbind once, because a second
 * call throws.
 */
package com.solrenia.seach;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  public MainActivity target;

  /**
   * Kept apart from the activity field so unbind can still remove the listener after target.llFile
   * has been set to null.
   */
  public View llFileView;

  public View callLogView;

  public View smsView;

  public View contactsView;

  public View sdcardView;

  public View whatsappView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's top-level view, so every id in the content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description text names the field and
    // method in that error; castView then checks that the view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.tv_file, "field 'llFile' and method 'onBinClick'");
    target.llFile = Utils.castView(view, R.id.tv_file, "field 'llFile'", LinearLayout.class);
    llFileView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a rapid
    // double tap reaches onBinClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBinClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calllog, "field 'll_calllog' and method 'onBinClick'");
    target.ll_calllog = Utils.castView(view, R.id.tv_calllog, "field 'll_calllog'", LinearLayout.class);
    callLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBinClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sms, "field 'll_sms' and method 'onBinClick'");
    target.ll_sms = Utils.castView(view, R.id.tv_sms, "field 'll_sms'", LinearLayout.class);
    smsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBinClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contacts, "field 'll_contacts' and method 'onBinClick'");
    target.ll_contacts = Utils.castView(view, R.id.tv_contacts, "field 'll_contacts'", LinearLayout.class);
    contactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBinClick(p0);
      }
    });
    // These image views get no listener, so unbind only has to null their fields.
    target.im_user = Utils.findRequiredViewAsType(source, R.id.im_user, "field 'im_user'", ImageView.class);
    target.im_sms = Utils.findRequiredViewAsType(source, R.id.im_sms, "field 'im_sms'", ImageView.class);
    target.im_call = Utils.findRequiredViewAsType(source, R.id.im_call, "field 'im_call'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_sdcard, "field 'tv_sdcard' and method 'onBinClick'");
    target.tv_sdcard = Utils.castView(view, R.id.tv_sdcard, "field 'tv_sdcard'", LinearLayout.class);
    sdcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBinClick(p0);
      }
    });
    target.im_sdcard = Utils.findRequiredViewAsType(source, R.id.im_sdcard, "field 'im_sdcard'", ImageView.class);
    target.tv_red_point = Utils.findRequiredViewAsType(source, R.id.tv_red_point, "field 'tv_red_point'", TextView.class);
    target.tv_whatsapp1 = Utils.findRequiredViewAsType(source, R.id.tv_whatsapp1, "field 'tv_whatsapp1'", TextView.class);
    // This view is looked up only for its click handler; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.tv_whatsapp, "method 'onBinClick'");
    whatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBinClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Reading and then clearing this.target first makes a second unbind fail here, instead of
    // reaching the view references that were already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFile = null;
    target.ll_calllog = null;
    target.ll_sms = null;
    target.ll_contacts = null;
    target.im_user = null;
    target.im_sms = null;
    target.im_call = null;
    target.tv_sdcard = null;
    target.im_sdcard = null;
    target.tv_red_point = null;
    target.tv_whatsapp1 = null;

    // Listeners are removed from the stored views because each listener captures the activity;
    // detaching them drops that reference from the view hierarchy.
    llFileView.setOnClickListener(null);
    llFileView = null;
    callLogView.setOnClickListener(null);
    callLogView = null;
    smsView.setOnClickListener(null);
    smsView = null;
    contactsView.setOnClickListener(null);
    contactsView = null;
    sdcardView.setOnClickListener(null);
    sdcardView = null;
    whatsappView.setOnClickListener(null);
    whatsappView = null;
  }
}
