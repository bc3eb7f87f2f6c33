package app.popup.builder;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Builds popups: the cancel settings given to the builder are applied to the popup view that
 * create() returns, ready for show().
 */
public class Popups {

    public static class Builder {

        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        /** The popup takes its context from the view given to create(). */
        public Builder(Context context) {
        }

        /** Whether the back key closes the popup. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Whether a touch outside the popup closes it. */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public BasePopupView create(BasePopupView popupView) {
            popupView.cancelable = cancelable;
            popupView.canceledOnTouchOutside = canceledOnTouchOutside;
            return popupView;
        }
    }
}
