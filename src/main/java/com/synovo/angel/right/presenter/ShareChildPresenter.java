/*
 * Lists, adds and deletes shared-child entries through the model and reports the results to the
 * view. Each public method starts a new PriorityAsyncTask. The background step calls the matching
 * model method, and onPostExecute sends a success either to a view method (the list, or a fixed
 * message) or to onFailure with the response's error message. The one-argument constructor creates
 * the model and stores the view, and all three tasks depend on both.
 */
package com.synovo.angel.right.presenter;

import com.synovo.angel.right.model.IShareChildModel;
import com.synovo.angel.right.model.ShareChildModel;
import com.synovo.angel.right.model.ShareChildResponse;
import com.synovo.angel.right.ui.IShareChildView;
import com.synovo.bean.SharePositionModel;
import com.library.net.task.PriorityAsyncTask;

public class ShareChildPresenter {

	private static final String TAG = ShareChildPresenter.class.getName();
	
	private IShareChildModel shareChildModel;
	
	private IShareChildView shareChildView;
	
	private GetShareChildsAsy shareChildsAsy;
	
	private ShareChildAsy shareChildAsy;
	
	private DelChildAsy delChildAsy;
	/**
	 * Leaves the model and view null, so only an instance built with a view can run
	 * getShareChilds, shareChild or delChild.
	 */
	public ShareChildPresenter(){
		
	}
	
	public ShareChildPresenter(IShareChildView shareChildView){
		
		shareChildModel = new ShareChildModel();
		
		this.shareChildView = shareChildView;
	}
	
	/**
	 * userNo is the only argument and becomes params[0] in GetShareChildsAsy.
	 */
	public void getShareChilds(String userNo){
		
		shareChildsAsy = new GetShareChildsAsy();
		shareChildsAsy.execute(userNo);
	}
	
	public void shareChild(SharePositionModel shareChild){
		
		shareChildAsy = new ShareChildAsy();
		
		shareChildAsy.execute(shareChild);
		
	}
	public void delChild(SharePositionModel shareChild){
		
		delChildAsy = new DelChildAsy();
		
		delChildAsy.execute(shareChild);
		
	}
	
	
	class GetShareChildsAsy extends PriorityAsyncTask<String, Void,  ShareChildResponse>{

		@Override
		protected ShareChildResponse doInBackground(String... params) {
			
			// The task sees a list only through the response; the view is not called until
			// onPostExecute.
			return shareChildModel.getChilds(params[0]);
		}

		@Override
		protected void onPostExecute(ShareChildResponse result) {
			if  (result.isSuccess()){
				shareChildView.showShareChildList(result.getShareChildList());
			}else {
				shareChildView.onFailure(result.getErrorNode().ErrorMessage);
			}
			super.onPostExecute(result);
		}
		
		
		
	}
	

	class ShareChildAsy extends PriorityAsyncTask<SharePositionModel, Void, ShareChildResponse> {

		@Override
		protected ShareChildResponse doInBackground(SharePositionModel... params) {
			
			// Only the first SharePositionModel is sent; shareChild passes exactly one.
			return shareChildModel.sendChild(params[0]);
		}

		@Override
		protected void onPostExecute(ShareChildResponse result) {
			if (result.isSuccess()) {
				shareChildView.showAddShareChild("分享成功");
			}else {
				shareChildView.onFailure(result.getErrorNode().ErrorMessage);
			}
			super.onPostExecute(result);
		}
		
	}
	
	class DelChildAsy extends PriorityAsyncTask<SharePositionModel, Void, ShareChildResponse> {

		@Override
		protected ShareChildResponse doInBackground(SharePositionModel...  params) {
			
			// Deletion uses the same SharePositionModel type as sharing, so the caller passes the
			// entry to remove.
			return shareChildModel.delChild(params[0]);
		}

		@Override
		protected void onPostExecute(ShareChildResponse result) {
			if (result.isSuccess()) {
				shareChildView.showDelShareChild("删除成功");
			}else {
				// A failed response must carry an error node, because its ErrorMessage is read
				// without a null check.
				shareChildView.onFailure(result.getErrorNode().ErrorMessage);
			}
			super.onPostExecute(result);
		}
		
	}
}
