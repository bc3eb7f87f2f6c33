/*
 * Wires PurchaseActivity for ButterKnife: it fills the two price text fields and attaches click
 * listeners to three buttons, routing btn_Pur to onBtnPur, btnSubannual to onFreeClick and
 * btnClose to btnClose. The button views are kept in fields so unbind can remove their listeners
 * and drop its hold on the activity.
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

public class PurchaseActivity_ViewBinding implements Unbinder {
    public PurchaseActivity target;

    public View btnPurView;
    public View btnSubannualView;
    public View btnCloseView;

    @UiThread
    public PurchaseActivity_ViewBinding(PurchaseActivity target) {
        // Searches from the decor view, so setContentView must run before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
        this.target = target;

        // The tv_free view is stored in the field named btnSubFree; the quoted text only names the
        // field in the error thrown when the id is missing.
        target.btnSubFree = Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'btnSubFree'", TextView.class);
        target.tv_pur = Utils.findRequiredViewAsType(source, R.id.tv_pur, "field 'tv_pur'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_Pur, "method 'onBtnPur'");
        btnPurView = view;
        // Debounced, so a quick second tap on any bound button is dropped until the first click
        // has been handled, which keeps one tap from starting two purchase flows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped view is passed through to the handler.
                target.onBtnPur(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSubannual, "method 'onFreeClick'");
        btnSubannualView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFreeClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'btnClose'");
        btnCloseView = view;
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
        PurchaseActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSubFree = null;
        target.tv_pur = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // reach the activity.
        btnPurView.setOnClickListener(null);
        btnPurView = null;
        btnSubannualView.setOnClickListener(null);
        btnSubannualView = null;
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
    }
}
