/*
 * Dialog that collects a target user number and a child picked from a list of all locally stored
 * Child rows, then hands both to a ChooseCallback. The OK button passes the number and the chosen
 * child's IMIE to setPhone only when the number is non-empty and the adapter reports a selection;
 * otherwise nothing happens and the dialog stays open. The cancel image only dismisses the dialog.
 */
package com.synovo.angel.right.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.right.adapter.ChilldAdapter;
import com.synovo.bean.Child;
import com.library.DBUtils;

import java.util.List;

public class ChooseDialog extends Dialog{
	private ImageView cancel;
	
	private Button okBtn;

	private EditText userNo;

	private String targetUserNo;

	private Context context;
	
	private AngelApplication app = AngelApplication.getInstance();
	
	private List<Child> childList;
	
	private ChilldAdapter childAdapter;	

	private ListView childManageList;
	
	private ChooseCallback chooseCallback;
	

	public ChooseDialog(Context context, ChooseCallback chooseCallback) {
		// Stores the context for the adapter and the callback for the OK button; the style-only
		// constructor below sets neither.
		super(context, R.style.Dialog);
		this.context = context;
		this.chooseCallback = chooseCallback;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.choose_device_layout);
		// Must be loaded before initData builds the adapter from it.
		childList = DBUtils.query(app, Child.class);
		// Views are looked up first because setListener and initData use them.
		initView();
		setListener();
		initData();
	}
	public void initData(){
		childAdapter=new ChilldAdapter(context, childList);
		childManageList.setAdapter(childAdapter);
	}

	public void initView() {
		userNo = (EditText) findViewById(R.id.username_edit);
		okBtn = (Button) findViewById(R.id.positiveButton);
		cancel = (ImageView) findViewById(R.id.negativeButton);
		childManageList=(ListView) findViewById(R.id.child_list);
	}

	private void setListener() {
		cancel.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseDialog.this.dismiss();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				targetUserNo = userNo.getText().toString();
				// An empty field is ignored, but whitespace-only text still counts as a number
				// because it is not trimmed.
				if(targetUserNo!=null && !targetUserNo.equals("")){
					if(childAdapter!=null){
						// chooseChild is called twice, once to test for a selection and once to
						// read the IMIE; the dialog is not dismissed here after setPhone.
						if(childAdapter.chooseChild()!=null){
							chooseCallback.setPhone(targetUserNo,childAdapter.chooseChild().getIMIE());
						}
					}
				}
			}
		});
	}
	
	public ChooseDialog(Context context, int defStyle) {
		super(context, defStyle);
	}
	
	public interface ChooseCallback {
		String getMessage();

		void setPhone(String targetUserNo, String imei);
	}
}
