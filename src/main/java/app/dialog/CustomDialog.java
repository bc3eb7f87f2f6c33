/*
 * A dialog whose content view, window size, theme and cancel behaviour are collected by
 * DialogBuilder and copied into the dialog at construction. onCreate then applies them: it sets
 * the inflated view and the touch-outside rule, and centres the window at the stored width and
 * height. Views inside the content can be wired through the builder before build, because the
 * builder inflates the layout as soon as setContentView is called.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util.DisplayUtils;

public class CustomDialog extends Dialog {

	private Context context;
	private int width, height;
	private boolean cancelable, cancelOnTouchOutside;
	private View contentView;

	/**
	 * Both constructors copy the same builder fields; this one keeps the default dialog theme and
	 * is the one build picks when no theme was set.
	 */
	private CustomDialog(DialogBuilder builder) {
		super(builder.context);
		context = builder.context;
		height = builder.height;
		width = builder.width;
		cancelOnTouchOutside = builder.cancelOnTouchOutside;
		contentView = builder.contentView;
		cancelable = builder.cancelable;
	}

	private CustomDialog(DialogBuilder builder, int resStyle) {
		super(builder.context, resStyle);
		context = builder.context;
		height = builder.height;
		width = builder.width;
		cancelOnTouchOutside = builder.cancelOnTouchOutside;
		contentView = builder.contentView;
		cancelable = builder.cancelable;
	}

	public View getContentView() {
		return contentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// contentView is null unless setContentView was called on the builder.
		setContentView(contentView);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.gravity = Gravity.CENTER;
		// Width and height are written as given, so each stays 0 unless one of the builder's
		// matching setters ran.
		params.height = this.height;
		params.width = this.width;
		win.setAttributes(params);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * With cancelable true the back key event is consumed here and never reaches the default
	 * handling; with false, or for any other key, the event passes on to Dialog.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 屏蔽返回键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (cancelable) {// 为 true 时拦截返回键
				return true;
			} else {
				return super.dispatchKeyEvent(event);
			}
		} else {

			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * 链式构建器
	 */
	public static final class DialogBuilder {

		private int width,height;
		private boolean cancelOnTouchOutside;
		private View contentView;
		/**
		 * -1 marks that no theme was chosen, which makes build use the constructor without a
		 * style.
		 */
		private int themeResId = -1;
		private Context context;

		private boolean cancelable;

		public DialogBuilder(Context context) {
			this.context = context;
		}

		public DialogBuilder setCancelOnTouchOutside(
				boolean cancelOnTouchOutside) {
			this.cancelOnTouchOutside = cancelOnTouchOutside;
			return this;
		}

		public DialogBuilder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public DialogBuilder setContentView(int layoutResID) {
			// The layout is inflated with no parent, so the window size comes from the width and
			// height fields rather than from the layout root.
			this.contentView = LayoutInflater.from(context).inflate(
					layoutResID, null);
			return this;
		}

		/**
		 * Looks the view up in contentView, so setContentView must be called first, and viewId
		 * must exist in that layout.
		 */
		public DialogBuilder setViewClickListener(int viewId, View.OnClickListener listener) {
			this.contentView.findViewById(viewId).setOnClickListener(listener);
			return this;
		}

		/**
		 * Sets the dialog width in pixels, used as the window layout width.
		 */
		public DialogBuilder setWidth(int width) {
			this.width = width;
			return this;
		}

		public DialogBuilder setWidthDp(int dpValue) {
			// Converts through DisplayUtils.dpToPx, e.g. 300 dp at density 2.0 gives 600 px.
			this.width = DisplayUtils.dpToPx(context, dpValue);
			return this;
		}

		public DialogBuilder setWidthRes(int width) {
			// The dimension resource is converted to pixels and truncated to an int.
			this.width = context.getResources().getDimensionPixelOffset(width);
			return this;
		}

		public DialogBuilder setHeight(int height) {
			this.height = height;
			return this;
		}

		public DialogBuilder setHeightDp(int dpValue) {
			this.height = DisplayUtils.dpToPx(context, dpValue);
			return this;
		}

		public DialogBuilder setHeightRes(int height) {
			this.height = context.getResources().getDimensionPixelOffset(height);
			return this;
		}


		public DialogBuilder setThemeResId(int resStyle) {
			this.themeResId = resStyle;
			return this;
		}

		public CustomDialog build() {
			if (themeResId != -1) {
				return new CustomDialog(this, themeResId);
			} else {
				return new CustomDialog(this);
			}
		}

	}

}
