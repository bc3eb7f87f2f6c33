/*
 * Connects RecVideoFragment.rc_list to the R.id.rc_list view and later clears it: the constructor
 * sets the field, and unbind nulls both the target and the field, throwing on a second call.
 */
package com.solrenia.seach.fragment;

import butterknife.internal.Utils;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.solrenia.seach.R;

public class RecVideoFragment_ViewBinding implements Unbinder {
  public RecVideoFragment target;

  @UiThread
  public RecVideoFragment_ViewBinding(RecVideoFragment target, View source) {
    this.target = target;

    // Fails at bind time if the view is missing or is not a RecyclerView.
    target.rc_list = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'rc_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_list = null;
  }
}
