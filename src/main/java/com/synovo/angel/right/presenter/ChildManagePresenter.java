/*
 * Deletes a child record through the model in a PriorityAsyncTask and reports the outcome to the
 * view. delChild creates a fresh task for each call. The background step calls the model, and
 * onPostExecute shows a fixed success message or passes the response's error message to onFailure.
 */
package com.synovo.angel.right.presenter;

import com.synovo.angel.right.model.ChildManageModel;
import com.synovo.angel.right.model.ChildManageResponse;
import com.synovo.angel.right.model.IChildManageModel;
import com.synovo.angel.right.ui.IChildManageView;
import com.synovo.bean.Child;
import com.library.net.task.PriorityAsyncTask;

public class ChildManagePresenter {
	
	private static final String TAG = ChildManagePresenter.class.getName();

	private IChildManageModel childManageModel;
	
	private IChildManageView childManageView;
	
	private DelChildManageAsy delChildManageAsy;
	
	/**
	 * This constructor leaves the model and view unset. Only the one-argument constructor prepares
	 * the presenter for delChild.
	 */
	public ChildManagePresenter(){}
	
	public ChildManagePresenter (IChildManageView childManageView){
		
		childManageModel = new ChildManageModel();
		
		this.childManageView = childManageView;
	}
	
	/**
	 * Each call creates and executes its own task; only the latest one stays referenced in the
	 * field.
	 */
	public void delChild (Child child){
		
		delChildManageAsy = new DelChildManageAsy();
		
		delChildManageAsy.execute(child);
	}
	
	class DelChildManageAsy extends PriorityAsyncTask<Child, Void, ChildManageResponse> {

		@Override
		protected ChildManageResponse doInBackground(Child... params) {
			
			// Only the first Child passed to execute is deleted; delChild always passes exactly
			// one.
			return childManageModel.deleChild(params[0]);
		}

		@Override
		protected void onPostExecute(ChildManageResponse result) {
			if (result.isSuccess()) {
				childManageView.showDelChildSuccess("删除成功");
			}else {
				// On failure, the response's error node must be present, because its ErrorMessage
				// is read directly.
				childManageView.onFailure(result.getErrorNode().ErrorMessage);
			}
			super.onPostExecute(result);
		}
		
	}
	
	
}
