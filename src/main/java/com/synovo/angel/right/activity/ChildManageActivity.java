/*
 * Lists the children stored in the local database and opens a child's detail screen on tap. Each
 * onResume re-queries all Child rows and rebuilds both adapters over the same list; the
 * shared-device section shows only when some child has bind type 2. The title button opens the
 * add-child screen unless three children are already listed. A row's delete tap goes through
 * ChildManagePresenter, whose success callback re-queries the database to refresh the main list.
 */
package com.synovo.angel.right.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.manage.activity.AddChildActivity;
import com.synovo.angel.manage.activity.ChildInfoActivity;
import com.synovo.angel.right.DeviceListener;
import com.synovo.angel.right.adapter.ChildsAdapter;
import com.synovo.angel.right.adapter.ShareChildAdapter;
import com.synovo.angel.right.presenter.ChildManagePresenter;
import com.synovo.angel.right.ui.IChildManageView;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.WaitDialog;
import com.synovo.bean.Child;
import com.library.DBUtils;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.childs)
public class ChildManageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		DeviceListener,IChildManageView {

	@ViewInject(R.id.childs_lv)
	private ListView childLv;
	
	@ViewInject(R.id.share_device_layout)
	private LinearLayout shareLayout;
	
	@ViewInject(R.id.share_childs_lv)
	private ListView shareChildsLv;

	@ViewInject(R.id.activity_title_tv)
	private TextView titleTv;

	@ViewInject(R.id.activity_back_btn)
	private ImageButton backBtn;

	@ViewInject(R.id.activity_function_btn)
	private Button functionBtn;

	private ChildsAdapter childsAdapter;
	
	private ShareChildAdapter shareChildAdapter;

	/**
	 * Application instance used as the context for database queries.
	 */
	private AngelApplication app = AngelApplication.getInstance();

	private List<Child> childList;

	private WaitDialog waitDialog;
	
	private ChildManagePresenter childManagePresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
		listener();
		childManagePresenter=new ChildManagePresenter(this);
		waitDialog=DialogUtils.createWaitDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate picks up children added or edited in the screens
		// this activity starts.
		childList = DBUtils.query(app, Child.class);
		childsAdapter = new ChildsAdapter(this, childList, this);
		childLv.setAdapter(childsAdapter);
		// The section is hidden first and shown if at least one child has bindType 2, so a null
		// list, an empty list or one with no such child keeps it hidden.
		shareLayout.setVisibility(View.GONE);
		if(childList!=null && !childList.isEmpty()){
			for(int i=0;i<childList.size();i++){
				if(childList.get(i).getBindType()==2){
					shareLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		
		// The share adapter receives the same unfiltered list as the main adapter.
		shareChildAdapter=new ShareChildAdapter(this, childList);
		shareChildsLv.setAdapter(shareChildAdapter);
	}

	

	private void init() {
		functionBtn.setText("添加");
		titleTv.setText("对象管理");
	}

	private void listener() {
		backBtn.setOnClickListener(this);
		functionBtn.setOnClickListener(this);
		childLv.setOnItemClickListener(this);
		shareChildsLv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == functionBtn) {
			// The cap counts rows in the main adapter, which holds every stored child: with 3 rows
			// the toast appears, and with 2 the add screen opens.
			if(childsAdapter.getCount()>=3){
				Toast.makeText(this, "当前已经达到绑定最大数", Toast.LENGTH_SHORT).show();
			}else{
				Intent childIntent = new Intent(ChildManageActivity.this, AddChildActivity.class);
				childIntent.putExtra("operateType", AddChildActivity.ADD_CHILD);
				startActivity(childIntent);
			}
		} else if (v == backBtn) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent childIntent = new Intent(ChildManageActivity.this, ChildInfoActivity.class);
		// Both list views share this handler, so the parent's id decides which adapter supplies
		// the Child passed to the detail screen.
		if(parent.getId()==R.id.childs_lv){
			childIntent.putExtra("Child", childsAdapter.getItem(position));
		}
		
		if(parent.getId()==R.id.share_childs_lv){
			childIntent.putExtra("Child", shareChildAdapter.getItem(position));
		}
		startActivity(childIntent);
	}

	@Override
	public void onItemDelClick(int position) {
		// The wait dialog stays up until showDelChildSuccess or onFailure dismisses it.
		showDialog();
		// The position is resolved against the main list's adapter, not the shared list's.
		childManagePresenter.delChild(childsAdapter.getItem(position));
	}
	
	@Override
	public void showDelChildSuccess(String result) {
		dismissDialog();
    	showToast("删除用户成功");
    	// The list is re-read from the database instead of removing the row locally, so the
    	// display matches what is stored after the delete.
    	childList = DBUtils.query(app, Child.class);
    	childsAdapter.refreshData(childList);
	}
	
	@Override
	public void onFailure(String error) {
	   dismissDialog();
	   showToast(error);
	}
	
	private void showDialog() {
		// The isShowing checks stop a second delete tap from reopening a visible dialog, and stop
		// a late callback from dismissing one that is already gone.
		if(waitDialog!=null && !waitDialog.isShowing()){
			waitDialog.show();
		}
	}
	
	private void dismissDialog() {
		if(waitDialog!=null && waitDialog.isShowing()){
			waitDialog.dismiss();
		}
	}
}
