// Stand-in for an alert dialog library (not served by any registry):
// a small Dialog with a title, a message, cancel/confirm buttons, a "Loading" progress type and an
// exit type with an ad slot. Written from the app's callers, with only the members they use.
package lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrenia.seach.R;

public class AlertDialog extends Dialog {

    /**
     * Types: 4 = a message with buttons; 5 = a spinning progress ("Loading") without buttons, which
     * the caller dismisses; 6 = a message with buttons and an ad slot (R.id.alert_admob_native)
     * the caller fills.
     */
    private static final int TYPE_PROGRESS = 5;

    /** A button listener; it gets the dialog, which it closes itself. */
    public interface Listener {
        void onClick(AlertDialog dialog);
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView cancelButton;
    private final TextView confirmButton;
    private Listener cancelListener;
    private Listener confirmListener;

    public AlertDialog(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog);
        titleView = findViewById(R.id.alert_title);
        contentView = findViewById(R.id.alert_content);
        cancelButton = findViewById(R.id.alert_cancel);
        confirmButton = findViewById(R.id.alert_confirm);
        ProgressBar progress = findViewById(R.id.alert_progress);
        LinearLayout buttons = findViewById(R.id.alert_buttons);
        LinearLayout adSlot = findViewById(R.id.alert_admob_native);

        progress.setVisibility(type == TYPE_PROGRESS ? View.VISIBLE : View.GONE);
        buttons.setVisibility(type == TYPE_PROGRESS ? View.GONE : View.VISIBLE);
        // The exit dialog's slot stays hidden until the caller has put its ad view in it.
        adSlot.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        if (type == TYPE_PROGRESS) {
            setCancelable(false);
        }
        setCanceledOnTouchOutside(false);

        cancelButton.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(this);
            } else {
                cancel();
            }
        });
        confirmButton.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(this);
            } else {
                dismiss();
            }
        });
    }

    /** Sets the title. */
    public AlertDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    /** Sets the message. */
    public AlertDialog setContentText(String content) {
        contentView.setText(content);
        contentView.setVisibility(content == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Sets the cancel button's text. */
    public AlertDialog setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
        return this;
    }

    /** Sets the confirm button's text. */
    public AlertDialog setConfirmText(String confirmText) {
        confirmButton.setText(confirmText);
        return this;
    }

    /** Shows or hides the cancel button. */
    public AlertDialog showCancelButton(boolean showCancel) {
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Listener of the cancel button (without one, the button cancels the dialog). */
    public AlertDialog setCancelClickListener(Listener listener) {
        cancelListener = listener;
        return this;
    }

    /** Listener of the confirm button (without one, the button dismisses the dialog). */
    public AlertDialog setConfirmClickListener(Listener listener) {
        confirmListener = listener;
        return this;
    }
}
