/*
 * The Builder keeps the message until create(), the only way to construct the dialog since its
 * constructor is private; setMessage can still change the text afterwards.
 */
package com.synovo.angel.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synovo.angel.R;

/**
 * A progress dialog with a message, made through WaitDialog.Builder.
 */
public class WaitDialog extends Dialog {

	private TextView messageTv;

	private WaitDialog(Context context) {
		super(context, R.style.Dialog);
		LinearLayout layout = new LinearLayout(context);
		// Padding is given in pixels, not dp, so it looks smaller on denser screens.
		layout.setPadding(32, 32, 32, 32);
		layout.addView(new ProgressBar(context));
		messageTv = new TextView(context);
		layout.addView(messageTv);
		setContentView(layout);
	}

	public void setMessage(String message) {
		messageTv.setText(message);
	}

	public static class Builder {
		private final Context context;
		private String message;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Each call returns a new dialog, so one builder can make several.
		 */
		public WaitDialog create() {
			WaitDialog dialog = new WaitDialog(context);
			dialog.setMessage(message);
			return dialog;
		}
	}
}
