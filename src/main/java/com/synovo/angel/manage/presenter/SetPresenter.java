/*
 * Reads and writes user settings through a single SettModel and runs three background requests:
 * nickname change, password change and suggestion. getPerson, setShake and setVoice call the model
 * directly on the caller's thread. Each task reads its input from the view inside doInBackground,
 * so the view's getter runs on the worker thread at run time. Only the suggestion task is kept and
 * can be cancelled, and cancelSuggest acts on the last one started.
 */
package com.synovo.angel.manage.presenter;

import com.synovo.angel.manage.model.ISettModel;
import com.synovo.angel.manage.model.SettModel;
import com.synovo.angel.manage.model.SuggestionResponse;
import com.synovo.angel.manage.model.UpdateNickResponse;
import com.synovo.angel.manage.model.UpdatePwdResponse;
import com.library.net.task.PriorityAsyncTask;

public class SetPresenter {

	/**
	 * Shared by all three task classes, which reach it through the enclosing instance.
	 */
	private ISettModel iSettModel = new SettModel();
	/**
	 * Only the most recently started suggestion task; earlier ones can no longer be reached by
	 * cancelSuggest.
	 */
	SuggestionAsy suggestionAsy;

	public SetPresenter() {
	}

	/**
	 * Copies four values from the model into the view in order: shake, voice, user number,
	 * nickname.
	 */
	public void getPerson(ISetView person) {
		person.setShake(iSettModel.isShake());
		person.setVoice(iSettModel.isVoice());
		person.setUserNo(iSettModel.getUserNo());
		person.setNickName(iSettModel.getNickName());
	}

	public void setShake(boolean isShake) {
		iSettModel.setShake(isShake);
	}

	public void setVoice(boolean isVoice) {
		iSettModel.setVoice(isVoice);
	}

	public void changeNickName(IUpdateNick iUpdateNick) {
		new UpdateNickAsy(iUpdateNick).execute();
	}

	public void changePwd(IUpdatePwd iUpdatePwd) {
		new UpdatePwdAsy(iUpdatePwd).execute();
	}

	public void suggestion(ISuggestionView iSuggestionView) {
		suggestionAsy = new SuggestionAsy(iSuggestionView);
		suggestionAsy.execute();
	}

	public void cancelSuggest() {
		if (suggestionAsy != null) {
			// Marks the task cancelled; its onPostExecute then checks isCancelled and reports
			// nothing.
			suggestionAsy.cancel();
		}
	}

	class UpdateNickAsy extends
			PriorityAsyncTask<Void, Void, UpdateNickResponse> {

		private IUpdateNick iUpdateNick;

		public UpdateNickAsy(IUpdateNick iUpdateNick) {
			this.iUpdateNick = iUpdateNick;
		}

		@Override
		protected void onPreExecute() {
			// Loading and result callbacks are skipped when no view was given.
			if (iUpdateNick != null) {
				iUpdateNick.onStartLoad();
			}
		}

		@Override
		protected UpdateNickResponse doInBackground(Void... params) {
			// The nickname is read when the task runs in the background, not when changeNickName
			// is called.
			return iSettModel.changeNickName(iUpdateNick.getNick());
		}

		@Override
		protected void onPostExecute(UpdateNickResponse result) {
			if (result.isSuccess()) {
				if (iUpdateNick != null) {
					iUpdateNick.onSuccess("成功");
				}
			} else {
				if (iUpdateNick != null) {
					// Failure text is the ErrorMessage field of the response's error node.
					iUpdateNick.onFailure(result.getErrorNode().ErrorMessage);
				}
			}
		}
	}

	class UpdatePwdAsy extends
			PriorityAsyncTask<Void, Void, UpdatePwdResponse> {

		private IUpdatePwd updatePwd;

		public UpdatePwdAsy(IUpdatePwd updatePwd) {
			this.updatePwd = updatePwd;
		}

		@Override
		protected void onPreExecute() {
			if (updatePwd != null) {
				updatePwd.onStartLoad();
			}
		}

		@Override
		protected UpdatePwdResponse doInBackground(Void... params) {
			// The password is read from the view on the background thread, just before the model
			// call.
			return iSettModel.changePwd(updatePwd.getPwd());
		}

		@Override
		protected void onPostExecute(UpdatePwdResponse result) {
			if (result.isSuccess()) {
				if (updatePwd != null) {
					updatePwd.onSuccess("成功");
				}
			} else {
				if (updatePwd != null) {
					updatePwd.onFailure(result.getErrorNode().ErrorMessage);
				}
			}
		}
	}

	class SuggestionAsy extends
			PriorityAsyncTask<Void, Void, SuggestionResponse> {

		private ISuggestionView suggestionView;

		public SuggestionAsy(ISuggestionView suggestionView) {
			this.suggestionView = suggestionView;
		}

		@Override
		protected void onPreExecute() {
			if (suggestionView != null) {
				suggestionView.onStartLoad();
			}
		}

		@Override
		protected SuggestionResponse doInBackground(Void... params) {
			// The suggestion text is read here at run time, so edits made before the task starts
			// are included.
			return iSettModel.suggestion(suggestionView.getSuggestion());
		}

		@Override
		protected void onPostExecute(SuggestionResponse result) {
			// The isCancelled check keeps a task stopped by cancelSuggest from reaching the view,
			// even when its request has already finished.
			if (suggestionView != null && !isCancelled()) {
				if (result.isSuccess()) {
					suggestionView.onSuccess("成功");
				} else {
					suggestionView.onFailure(result.getErrorNode().ErrorMessage);
				}
			}
		}
	}

}
