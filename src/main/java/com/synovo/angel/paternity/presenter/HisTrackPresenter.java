/*
 * Sends two history-track requests for a view: one corrects a location from an old and a new
 * Location serialized to JSON, and one fetches past locations using string arguments passed
 * straight to the model. Each request shows a loading message, runs in its own PriorityAsyncTask
 * and reports back through the view. The latest task of each kind is kept so onCancelAsy can stop
 * both.
 */
package com.synovo.angel.paternity.presenter;

import com.synovo.angel.paternity.model.HisTrackModel;
import com.synovo.angel.paternity.model.IHisTrackModel;
import com.synovo.angel.paternity.model.MapFragmentResponse;
import com.synovo.angel.paternity.ui.IHisTrackView;
import com.synovo.bean.Location;
import com.google.gson.Gson;
import com.library.net.task.PriorityAsyncTask;

/**
 * 历史轨迹控制层
 */
public class HisTrackPresenter {

	private IHisTrackView iHisTrackView;

	private IHisTrackModel iHisTrackModel;

	private CorrectLacAsy correctLacAsy;
	private GetHisLocByTimeAsy getHisLocByTimeAsy;
	public HisTrackPresenter(IHisTrackView iHisTrackView) {
		this.iHisTrackView = iHisTrackView;
		iHisTrackModel = new HisTrackModel();
		
	}

	/**
	 * Needs at least two locations: loc[0] is sent as the old value and loc[1] as the new one,
	 * both as Gson JSON. Fewer throws ArrayIndexOutOfBoundsException, and any extra locations are
	 * ignored.
	 */
	public void correctLac(Location... loc){
		Gson gson = new Gson();
		String oldStr = gson.toJson(loc[0]);
		String newStr = gson.toJson(loc[1]);
		iHisTrackView.onStartLoad("正在校准");
		correctLacAsy = new CorrectLacAsy();
		correctLacAsy.execute(oldStr, newStr);
		
	}
	
	public void getHisLocByTime(String... str){
		iHisTrackView.onStartLoad("正在请求");
		getHisLocByTimeAsy = new GetHisLocByTimeAsy();
		// The strings go to the model unchanged; getHisLocByTime decides what they mean.
		getHisLocByTimeAsy.execute(str);
	}
	
	public void onCancelAsy(){
		if(correctLacAsy!=null){
			correctLacAsy.cancel();
		}
		if(getHisLocByTimeAsy!=null){
			getHisLocByTimeAsy.cancel();
		}
		
	}
	
	/**
	 * 校准异步类
	 */
	class CorrectLacAsy extends PriorityAsyncTask<String, Void, MapFragmentResponse> {
		@Override
		protected MapFragmentResponse doInBackground(String... arg) {
			return iHisTrackModel.correctLac(arg);
		}

		@Override
		protected void onPostExecute(MapFragmentResponse result) {
			if (result.isSuccess()) {
				iHisTrackView.onSuccess("校准成功！");
			} else {
				// The model must return a non-null response, and the failure text comes from its
				// error node.
				iHisTrackView.onFailure(result.getErrorNode().ErrorMessage);
			}
		}
	}
	
	
	/**
	 * 历史轨迹异步消息类
	 */
	class GetHisLocByTimeAsy extends
			PriorityAsyncTask<String, Void, MapFragmentResponse> {
		@Override
		protected MapFragmentResponse doInBackground(String... arg) {
			return iHisTrackModel.getHisLocByTime(arg);
		}

		@Override
		protected void onPostExecute(MapFragmentResponse result) {
			// On success the view receives the response's history location list.
			if (result.isSuccess()) {
				//获取历史轨迹成功
				iHisTrackView.initHisLoc(result.getHisLocList());
			} else {
				iHisTrackView.onFailure(result.getErrorNode().ErrorMessage);
			}
		}
	}
	
	
}
