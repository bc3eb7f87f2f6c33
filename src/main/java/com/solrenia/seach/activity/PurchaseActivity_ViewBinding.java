package com.solrenia.seach.activity;

import a.c.c_2;
import a.c.g_2;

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
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
        this.target = target;

        target.btnSubFree = g_2.c(source, R.id.tv_free, "field 'btnSubFree'", TextView.class);
        target.tv_pur = g_2.c(source, R.id.tv_pur, "field 'tv_pur'", TextView.class);
        View view;
        view = g_2.a(source, R.id.btn_Pur, "method 'onBtnPur'");
        btnPurView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.onBtnPur(v);
            }
        });
        view = g_2.a(source, R.id.btnSubannual, "method 'onFreeClick'");
        btnSubannualView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.onFreeClick(v);
            }
        });
        view = g_2.a(source, R.id.btnClose, "method 'btnClose'");
        btnCloseView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.btnClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PurchaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSubFree = null;
        target.tv_pur = null;

        btnPurView.setOnClickListener(null);
        btnPurView = null;
        btnSubannualView.setOnClickListener(null);
        btnSubannualView = null;
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
    }
}
