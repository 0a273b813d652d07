/*
 * Has no layout of its own: it shows a date picker opened on today and finishes whenever the
 * dialog closes, whether a date was chosen or not.
 */
package com.synovo.angel.paternity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import com.synovo.angel.base.BaseActivity;

import java.util.Calendar;

/**
 * Picks a day of the track and returns it as the Calendar extra "DATE".
 */
public class DateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Calendar today = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar date = Calendar.getInstance();
				// The month stays zero-based as the picker gives it; hour, minute and second keep
				// the moment of picking, not midnight.
				date.set(year, monthOfYear, dayOfMonth);
				setResult(RESULT_OK, new Intent().putExtra("DATE", date));
			}
		}, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Cancelling finishes with no result set.
				finish();
			}
		});
		dialog.show();
	}
}
