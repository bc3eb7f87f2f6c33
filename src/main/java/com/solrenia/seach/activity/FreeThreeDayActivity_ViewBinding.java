/*
 * Wires FreeThreeDayActivity for ButterKnife: it finds tv_Free and attaches click listeners that
 * call onSubFree and btnClose to the subscribe and close buttons. It keeps the two button views so
 * unbind can detach their listeners, which stops the views holding the activity after it is gone.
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

public class FreeThreeDayActivity_ViewBinding implements Unbinder {
    public FreeThreeDayActivity target;

    public View subFreeView;
    public View closeView;

    @UiThread
    public FreeThreeDayActivity_ViewBinding(FreeThreeDayActivity target) {
        // Views are searched from the decor view, so the content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FreeThreeDayActivity_ViewBinding(final FreeThreeDayActivity target, View source) {
        this.target = target;

        target.tv_Free = Utils.findRequiredViewAsType(source, R.id.tv_Free, "field 'tv_Free'", TextView.class);
        View view;
        // A required lookup: a layout without this id fails at bind time, and the description
        // string names the method in that error.
        view = Utils.findRequiredView(source, R.id.btnSubFree, "method 'onSubFree'");
        subFreeView = view;
        // DebouncingOnClickListener drops further taps that arrive before the first click has been
        // handled, so a quick double tap calls onSubFree once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubFree();
            }
        });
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
        FreeThreeDayActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_Free = null;

        // Listeners are removed before the fields are dropped, so the anonymous classes no longer
        // reach the activity through the views.
        subFreeView.setOnClickListener(null);
        subFreeView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
