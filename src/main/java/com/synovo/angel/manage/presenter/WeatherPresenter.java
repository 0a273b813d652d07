/*
 * Fetches weather in the background and reports to an IWeatherView. updateWeather starts
 * UpdateWeatherAsy, which signals loading, asks a new WeatherModel for data, and then reports
 * success or failure. The result is judged at two levels: whether the request succeeded, and
 * whether its payload is flagged OK.
 */
package com.synovo.angel.manage.presenter;

import com.synovo.angel.manage.model.WeatherModel;
import com.synovo.angel.manage.model.WeatherResponse;
import com.library.net.task.PriorityAsyncTask;

public class WeatherPresenter {

	public WeatherPresenter() {
	}

	public void getWeather() {

	}

	class UpdateWeatherAsy extends
			PriorityAsyncTask<Void, Void, WeatherResponse> {
		private IWeatherView weatherView;

		public UpdateWeatherAsy(IWeatherView weatherView) {
			this.weatherView = weatherView;
		}

		@Override
		protected void onPreExecute() {
			if (weatherView != null) {
				weatherView.onStartLoad();
			}
		}

		@Override
		protected WeatherResponse doInBackground(Void... params) {
			// Takes no input, and each run creates its own WeatherModel.
			return new WeatherModel().getWeather();
		}

		@Override
		protected void onPostExecute(WeatherResponse result) {
			// A request that succeeds but whose payload is not OK gives the fixed failure text; a
			// failed request passes on the error node's ErrorMessage.
			if (result.isSuccess()) {
				if (weatherView != null) {
					if (result.isOK()) {
						weatherView.onSuccess(result.getResult());
					} else {
						weatherView.onFailure("获取失败");
					}
				}
			} else {
				if (weatherView != null) {
					weatherView.onFailure(result.getErrorNode().ErrorMessage);
				}
			}
		}
	}

	/**
	 * Each call starts a separate task, and no reference to it is kept.
	 */
	public void updateWeather(IWeatherView weatherView) {
		new UpdateWeatherAsy(weatherView).execute();
	}
}
