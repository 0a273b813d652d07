/*
 * Shows a themed dialog with a title, a message or a custom view, and up to two buttons, set up
 * through the nested Builder. Builder.create copies the collected values straight into the
 * dialog's private fields. Nothing touches the views until onCreate, which inflates the layout and
 * calls setStyle to fill them in. Both buttons share one click listener, which calls the matching
 * DialogInterface listener and then dismisses the dialog.
 */
package com.synovo.angel.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synovo.angel.R;
import com.library.utils.LogUtil;

public class CustomDialog extends Dialog {
	private View contentView;
	private String title;
	private String message;
	/**
	 * A null value hides the positive button in setStyle. Any non-null value shows it, even an
	 * empty one.
	 */
	private String positiveButtonText;
	private boolean isSystem = false;

	private OnClickListener positiveButtonClickListener;
	private OnClickListener negativeButtonClickListener;
	
	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Like setTitle below, this only stores the value. The views read it in setStyle during
	 * onCreate, so a change after the dialog has been created is not shown unless setStyle runs
	 * again.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setSystem(boolean flag){
		isSystem = flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utils_custom_dialog);
		// Must come after setContentView, because setStyle looks up the buttons and text views by
		// id in the inflated layout.
		setStyle(0);
		
		if(isSystem){
			// This runs before the window is first added, so the dialog can appear above other
			// apps. This window type needs the system alert window permission.
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
	}

	public void setStyle(int style) {
		View negativeButton = findViewById(R.id.negativeButton);
		
		// The negative button is wired whatever the builder set, so tapping it dismisses the
		// dialog even with no negative listener.
		negativeButton.setOnClickListener(buttonListener);
		
		if (positiveButtonText != null) {
			Button positiveButton = (Button)findViewById(R.id.positiveButton);
			positiveButton.setText(positiveButtonText);
			positiveButton.setOnClickListener(buttonListener);
		} else {
			findViewById(R.id.positiveButton).setVisibility(View.GONE);
		}
		

		TextView tvTitle = (TextView)findViewById(R.id.title);
		tvTitle.setVisibility(View.VISIBLE);
		// A null or empty title falls back to the R.string.message text.
		if(TextUtils.isEmpty(title)){
			tvTitle.setText(R.string.message);
		}else
			tvTitle.setText(title);

		// With a null message, the message view keeps the text it has in the layout.
		if (message != null) {
			TextView messageTextView = (TextView) findViewById(R.id.message);
			messageTextView.setText(message);
		} 
		// A ScrollView accepts only one child, so its existing children are removed first. The
		// custom view is then added at a width of 284 dp converted to pixels, with wrapped height.
		if(contentView != null){
			((ScrollView)findViewById(R.id.content)).removeAllViews();
			((ScrollView)findViewById(R.id.content)).addView(contentView,new WindowManager.LayoutParams(DensityUtil.dip2px(getContext(), 284.0F), WindowManager.LayoutParams.WRAP_CONTENT));
		}
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private View contentView;
		private boolean isSystem = false;

		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}
		
		
		public Builder setSystem(boolean isSys) {
			this.isSystem = isSys;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}
		
		public Builder setMessage(CharSequence message) {
			this.message = (String) message;
			return this;
		}

		public Builder setTitle(String title){
			this.title = title;
			return this;
		}
		
		public Builder setTitle(int title){
			this.title = (String)context.getResources().getText(title);
			return this;
		}
		
		public Builder setTitle(CharSequence title){
			this.title = (String)title;
			return this;
		}
		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			// String.valueOf turns the resource text into a plain String, which drops any styling
			// spans.
			this.positiveButtonText = String.valueOf(context
					.getText(positiveButtonText));
			this.positiveButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Set the positive button text and it's listener
		 */
		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Set the positive button text and it's listener
		 */
		public Builder setPositiveButton(CharSequence positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = String.valueOf(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(
				OnClickListener listener) {
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomDialog create() {
			return create(0);
		}

		public CustomDialog create(int style) {
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);

			// The builder is nested in CustomDialog, so it can set these private fields directly.
			// They are read later in onCreate.
			dialog.title = title;
			dialog.message = message;
			dialog.positiveButtonText = positiveButtonText;
			dialog.contentView = contentView;
			
			dialog.positiveButtonClickListener = positiveButtonClickListener;
			dialog.negativeButtonClickListener = negativeButtonClickListener;
			dialog.isSystem = isSystem;
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}

	}

	@Override
	public void show() {
		try{
			// Any exception here is logged and not rethrown, so the caller cannot tell from this
			// call whether the dialog appeared.
			super.show();
		}catch(Exception e){
			LogUtil.e(e.toString());
		}
	}
	
	View.OnClickListener buttonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.negativeButton:
				if (negativeButtonClickListener != null)
					negativeButtonClickListener.onClick(CustomDialog.this,
							DialogInterface.BUTTON_NEGATIVE);
				break;
			case R.id.positiveButton:
				if (positiveButtonClickListener != null) {
					positiveButtonClickListener.onClick(CustomDialog.this,
							DialogInterface.BUTTON_POSITIVE);
				}
				break;
			}
			// This runs after the listener on every click, so listeners need not dismiss the
			// dialog themselves.
			CustomDialog.this.dismiss();
		}
	};
}
