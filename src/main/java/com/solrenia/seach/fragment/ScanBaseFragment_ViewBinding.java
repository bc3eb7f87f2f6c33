/*
 * ButterKnife binding for ScanBaseFragment: the constructor finds both views by id, requires them
 * and checks their types, and unbind clears them and the target.
 */
package com.solrenia.seach.fragment;

import butterknife.internal.Utils;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.solrenia.seach.R;
import com.rey.material.widget.CheckBox;

public class ScanBaseFragment_ViewBinding implements Unbinder {

    public ScanBaseFragment target;

    @UiThread
    public ScanBaseFragment_ViewBinding(ScanBaseFragment target, View source) {
        this.target = target;

        target.rc_list = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'rc_list'", RecyclerView.class);
        target.select_box = Utils.findRequiredViewAsType(source, R.id.select_box, "field 'select_box'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanBaseFragment target = this.target;
        // A second unbind call throws, because the target is cleared on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.rc_list = null;
        target.select_box = null;
    }
}
