// Stand-in for XPopup's BasePopupView (not served by any registry): a FrameLayout whose layout is
// inflated on the first show(), which then calls onCreate(); it is shown inside a plain
// android.app.Dialog. onDestroy() runs whenever the dialog goes away (dismiss(), back key, outside
// touch).
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    /** Set by app.popup.builder.Popups before the first show(). */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;

    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    public abstract int getImplLayoutId();

    /** Called once, right after the layout of getImplLayoutId() is inflated into this view. */
    public void onCreate() {
    }

    /** Shows the popup; the first call inflates the layout and runs onCreate(). */
    public BasePopupView show() {
        if (dialog == null) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    onDestroy();
                }
            });
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /** Dismisses the popup. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Called each time the popup is dismissed. */
    public void onDestroy() {
    }
}
