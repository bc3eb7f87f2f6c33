/*
 * Wires RecBinActivity to its layout. It finds the back, fold and menu views by id, stores them in
 * the activity's fields, and routes clicks on the back and fold buttons to onBindClick(). unbind()
 * reverses this so the views no longer reference the activity.
 */
package com.solrenia.seach.activity;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.solrenia.seach.R;

public class RecBinActivity_ViewBinding implements Unbinder {
  public RecBinActivity target;

  public View btnBackView;
  public View btnFoldView;

  @UiThread
  public RecBinActivity_ViewBinding(RecBinActivity target) {
    // The window's decor view is the root searched for every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecBinActivity_ViewBinding(final RecBinActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.im_back, "field 'btnBack' and method 'onBindClick'");
    target.btnBack = Utils.castView(view, R.id.im_back, "field 'btnBack'", ImageButton.class);
    // The view is kept so unbind() can remove its click listener later.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, and onBindClick() switches on its id to choose between
        // back and fold.
        target.onBindClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_fold, "field 'btnFold' and method 'onBindClick'");
    target.btnFold = Utils.castView(view, R.id.im_fold, "field 'btnFold'", ImageButton.class);
    btnFoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClick(v);
      }
    });
    // Only the field is set here. menuView's click listener comes from initPopupMenu().
    target.menuView = Utils.findRequiredView(source, R.id.im_menu, "field 'menuView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecBinActivity target = this.target;
    // A second unbind() is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnFold = null;
    target.menuView = null;

    // Clearing the listeners drops the anonymous classes, which hold a reference to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnFoldView.setOnClickListener(null);
    btnFoldView = null;
  }
}
