/*
 * Runs add-child and update-child requests off the UI thread and reports the outcome to an
 * IAddChildView. Each public method first calls the view's onStartLoad with a localized message,
 * then starts a PriorityAsyncTask. The task's doInBackground calls the model, and its
 * onPostExecute turns the AddChildResponse into one of three results: the success string, the JSON
 * body's msg text, or the error node's text. Both task classes handle results in the same way and
 * differ only in which model method they call.
 */
package com.synovo.angel.manage.presenter;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.manage.model.AddChildModel;
import com.synovo.angel.manage.model.AddChildResponse;
import com.synovo.angel.manage.model.IAddChildModel;
import com.synovo.bean.Child;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.net.task.PriorityAsyncTask;

public class AddChildPresenter {
	private IAddChildView iAddChildView;
	private IAddChildModel iAddChildModel;
	/**
	 * Holds only the latest task, and each call replaces it. No code here cancels the earlier
	 * task.
	 */
	private AddChildAsy addChildAsy;
	private UpdateChildAsy updateChildAsy;

	public AddChildPresenter(IAddChildView iAddChildView) {
		this.iAddChildView = iAddChildView;
		iAddChildModel = new AddChildModel();
	}

	public void addChild(Child child) {
		iAddChildView.onStartLoad(AngelApplication.getInstance().getString(
				R.string.cur_request));
		// A new task per call is required because an AsyncTask-style object can be executed only
		// once.
		addChildAsy = new AddChildAsy();
		addChildAsy.execute(child);
	}

	public void updateChild(Child child) {
		iAddChildView.onStartLoad(AngelApplication.getInstance().getString(
				R.string.cur_request));
		updateChildAsy = new UpdateChildAsy();
		updateChildAsy.execute(child);
	}

	class AddChildAsy extends PriorityAsyncTask<Child, Void, AddChildResponse> {

		@Override
		protected void onPostExecute(AddChildResponse result) {
			if (result.isSuccess()) {
				iAddChildView.onSuccess(AngelApplication.getInstance()
						.getString(R.string.request_success));
			} else if (result.getResultJson() != null
					&& result.getResultJson().contains("msg")) {
				JsonParser parser = new JsonParser();
				JsonObject jsonObj = parser.parse(result.getResultJson())
						.getAsJsonObject();
				iAddChildView.onFailure(jsonObj.get("msg").getAsString());
			} else {
				// Used when there is no body or the body never mentions msg; the error node is
				// passed on as its toString form.
				iAddChildView.onFailure(result.getErrorNode().toString());
			}
		}

		@Override
		protected AddChildResponse doInBackground(Child... params) {
			// Only the first Child is used, and addChild always executes with exactly one.
			return iAddChildModel.addChild(params[0]);
		}
	}

	class UpdateChildAsy extends
			PriorityAsyncTask<Child, Void, AddChildResponse> {

		@Override
		protected void onPostExecute(AddChildResponse result) {
			if (result.isSuccess()) {
				iAddChildView.onSuccess(AngelApplication.getInstance()
						.getString(R.string.request_success));
			} else if (result.getResultJson() != null
					&& result.getResultJson().contains("msg")) {
				JsonParser parser = new JsonParser();
				JsonObject jsonObj = parser.parse(result.getResultJson())
						.getAsJsonObject();
				iAddChildView.onFailure(jsonObj.get("msg").getAsString());
			} else {
				iAddChildView.onFailure(result.getErrorNode().toString());
			}
		}

		@Override
		protected AddChildResponse doInBackground(Child... params) {
			// Same flow as AddChildAsy, but calls the model's update operation.
			return iAddChildModel.updateChild(params[0]);
		}
	}

}
