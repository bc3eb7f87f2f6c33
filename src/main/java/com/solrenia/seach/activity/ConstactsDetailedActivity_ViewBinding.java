/*
 * Sets ConstactsDetailedActivity's two @BindView fields from the window when
 * ButterKnife.bind(this) runs, and nulls them on unbind. Both lookups are required, so a layout
 * missing either id fails at bind time with an IllegalStateException that names the field.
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

public class ConstactsDetailedActivity_ViewBinding implements Unbinder {
    public ConstactsDetailedActivity target;

    @UiThread
    public ConstactsDetailedActivity_ViewBinding(ConstactsDetailedActivity target) {
        // Searches from the decor view, so the activity's content view has to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConstactsDetailedActivity_ViewBinding(ConstactsDetailedActivity target, View source) {
        this.target = target;

        target.name_text = Utils.findRequiredViewAsType(source, R.id.phone_name_text, "field 'name_text'", TextView.class);
        target.reRecove = Utils.findRequiredViewAsType(source, R.id.recove, "field 'reRecove'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConstactsDetailedActivity target = this.target;
        // unbind works once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name_text = null;
        target.reRecove = null;
    }
}
