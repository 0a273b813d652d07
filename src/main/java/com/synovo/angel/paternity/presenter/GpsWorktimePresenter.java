/*
 * Drives a screen that edits three lists of GPS time slots: Monday to Friday, Saturday and Sunday,
 * each with its own adapter and ListView supplied by the view. Loading pulls the three lists from
 * the model in order and fills the adapters only when all three arrive. Add and delete calls
 * change one adapter and then resize its ListView so every row shows without the list scrolling.
 * Saving and the switch request flatten the three lists into one string on the Child and send it
 * through a background task, whose result returns to the view as a success or failure message.
 */
package com.synovo.angel.paternity.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.paternity.bean.GPSTime;
import com.synovo.angel.paternity.model.GpsWorktimeModel;
import com.synovo.angel.paternity.model.IGpsWorktimeModel;
import com.synovo.angel.paternity.model.SetGpsTimeResponse;
import com.synovo.angel.paternity.ui.IGpsWorktimeView;
import com.synovo.bean.Child;
import com.library.net.task.PriorityAsyncTask;

import java.util.List;

/**
 * GPS上传时间设置控制层
 */
public class GpsWorktimePresenter {

	/**
	 * All UI updates and messages go through this view, both from direct calls and from the async
	 * callbacks after a request finishes.
	 */
	private IGpsWorktimeView iGpsWorktimeView;

	/**
	 * Created in the constructor, so each presenter uses its own GpsWorktimeModel for both the
	 * stored lists and the two requests.
	 */
	private IGpsWorktimeModel iGpsWorktimeModel;

	/**
	 * Holds only the most recently started save task; starting another replaces the reference, so
	 * cancel can reach only the latest.
	 */
	private SetGpsTimeAsy setGpsTimeAsy;
	/**
	 * Latest switch task, kept for the same reason as setGpsTimeAsy.
	 */
	private OpenGpsAsy openGpsAsy;

	public GpsWorktimePresenter(IGpsWorktimeView gpsWorktimeView) {
		this.iGpsWorktimeView = gpsWorktimeView;
		iGpsWorktimeModel = new GpsWorktimeModel();
	}

	/**
	 * Loading runs through getGpsWorktime on the caller's thread; no async task is used for
	 * reading.
	 */
	public void initData(Child child) {
		getGpsWorktime(child);
	}

	/**
	 * 添加一项时间(周一到周五)
	 * 
	 * @param time
	 *            添加的项
	 */
	public void addOneGpsTime(GPSTime time) {
		iGpsWorktimeView.getAdapter().addOneGpsTime(time);
		// The resize must follow the adapter change, because the height is computed from the
		// adapter's current row count.
		setListViewHeightBasedOnChildren(iGpsWorktimeView.getWorktimeList());
	}

	/**
	 * 删除一项时间(周一到周五)
	 */
	public void delOneGpsTime() {
		iGpsWorktimeView.getAdapter().delOneGpsTime();
		setListViewHeightBasedOnChildren(iGpsWorktimeView.getWorktimeList());
	}

	/**
	 * 添加一项时间(周六)
	 * 
	 * @param time
	 *            添加的项
	 */
	public void addOneSaturdayGpsTime(GPSTime time) {
		iGpsWorktimeView.getSaturdayAdapter().addOneGpsTime(time);
		setListViewHeightBasedOnChildren(iGpsWorktimeView.getSaturdayTimeList());
	}

	/**
	 * 删除一项时间(周六)
	 */
	public void delSaturdayGpsTime() {
		iGpsWorktimeView.getSaturdayAdapter().delOneGpsTime();
		setListViewHeightBasedOnChildren(iGpsWorktimeView.getSaturdayTimeList());
	}

	/**
	 * 添加一项时间(周日)
	 * 
	 * @param time
	 *            添加的项
	 */
	public void addOneSundayGpsTime(GPSTime time) {
		iGpsWorktimeView.getSundayAdapter().addOneGpsTime(time);
		setListViewHeightBasedOnChildren(iGpsWorktimeView.getSundayTimeList());
	}

	/**
	 * 删除一项时间(周日)
	 */
	public void delSundayGpsTime() {
		iGpsWorktimeView.getSundayAdapter().delOneGpsTime();
		setListViewHeightBasedOnChildren(iGpsWorktimeView.getSundayTimeList());
	}

	/**
	 * 取消 异步请求
	 */
	public void cancel() {
		// Both tasks stay null until their first request starts, so cancel before any request does
		// nothing.
		if (setGpsTimeAsy != null) {
			setGpsTimeAsy.cancel();
		}
		if(openGpsAsy != null){
			openGpsAsy.cancel();
		}
	}

	/**
	 * 获取孩子的GPS上传时间
	 * 
	 * @param child
	 */
	public void getGpsWorktime(Child child) {
		// The model is queried synchronously with day index 0 for the workday list, 1 for Saturday
		// and 2 for Sunday, and null means that day could not be read. The first null ends the
		// chain, so later days are neither fetched nor shown.
		List<GPSTime> gpsWorkdaytime = iGpsWorktimeModel.getGpsWorktime(child,
				0);
		// 获取gps上传 工作日的时间段
		if (gpsWorkdaytime == null) {// 判断异常没获取到
			// Only the failing day's adapter is emptied and reattached so it shows no stale rows;
			// the adapters of the other days are left as they were.
			iGpsWorktimeView.getAdapter().removeAll();
			iGpsWorktimeView.getWorktimeList().setAdapter(
					iGpsWorktimeView.getAdapter());
			iGpsWorktimeView.onFailure(AngelApplication.getInstance()
					.getString(R.string.json_error_settime));
		} else {// 获取周六的时间段
			List<GPSTime> gpsSaturdaytime = iGpsWorktimeModel.getGpsWorktime(
					child, 1);
			if (gpsSaturdaytime == null) {// 判断异常没获取到
				iGpsWorktimeView.getSaturdayAdapter().removeAll();
				iGpsWorktimeView.getSaturdayTimeList().setAdapter(
						iGpsWorktimeView.getSaturdayAdapter());
				iGpsWorktimeView.onFailure(AngelApplication.getInstance()
						.getString(R.string.json_error_settime));
			} else {// 获取周日的时间段
				List<GPSTime> gpsSundaytime = iGpsWorktimeModel
						.getGpsWorktime(child, 2);
				if (gpsSundaytime == null) {// 判断异常没获取到
					iGpsWorktimeView.getSundayAdapter().removeAll();
					iGpsWorktimeView.getSundayTimeList().setAdapter(
							iGpsWorktimeView.getSundayAdapter());
					iGpsWorktimeView.onFailure(AngelApplication.getInstance()
							.getString(R.string.json_error_settime));
				} else {
					// Adapters are filled only after all three days have arrived, so one load
					// never shows a partial set.
					iGpsWorktimeView.getAdapter().addGpsTimeList(
							gpsWorkdaytime);
					iGpsWorktimeView.getSaturdayAdapter().addGpsTimeList(
							gpsSaturdaytime);
					iGpsWorktimeView.getSundayAdapter().addGpsTimeList(
							gpsSundaytime);
					iGpsWorktimeView.getWorktimeList().setAdapter(
							iGpsWorktimeView.getAdapter());
					iGpsWorktimeView.getSaturdayTimeList().setAdapter(
							iGpsWorktimeView.getSaturdayAdapter());
					iGpsWorktimeView.getSundayTimeList().setAdapter(
							iGpsWorktimeView.getSundayAdapter());
					// Heights are set after the adapters are attached, because the resize reads
					// each ListView's adapter and stops when it is null.
					setListViewHeightBasedOnChildren(
							iGpsWorktimeView.getWorktimeList(),
							iGpsWorktimeView.getSaturdayTimeList(),
							iGpsWorktimeView.getSundayTimeList());
					iGpsWorktimeView.getAdapter().notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 通过修改ListView的高度来兼容ScrollView设置高度
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView... listView) {
		// Each list's height is the sum of its rows' measured heights plus one divider between
		// rows; for example, three rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124.
		// Math.max keeps an empty adapter from giving a negative divider term, so zero rows give
		// 0.
		for (int n = 0; n < listView.length; n++) {
			ListAdapter listAdapter = listView[n].getAdapter();
			// A null adapter returns from the whole method, not just this list, so any lists after
			// it in the arguments are left unsized.
			if (listAdapter == null) {
				// pre-condition
				return;
			}
			// 计算ListView中item总的高度
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView[n]);
				// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
				// natural height; passing null as convertView builds a fresh row view for every
				// position.
				listItem.measure(0, 0);
				// 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight();
				// 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView[n].getLayoutParams();
			params.height = totalHeight
					+ listView[n].getDividerHeight()
					* Math.max(0, listAdapter.getCount() - 1);
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
			// The cast requires margin-aware layout params from the parent, otherwise it throws
			// ClassCastException; all four margins are set to 10 pixels.
			mlp.setMargins(10, 10, 10, 10);
			// Reassigning the params makes the ListView request a new layout with the changed
			// height and margins.
			listView[n].setLayoutParams(params);
			// 更新自己的布局属性
		}
	}

	/**
	 * 
	 * 开关Gps上传时间设定功能
	 */
	public void setOpenGps(Child child) {

		// 显示加载框
		iGpsWorktimeView.onStartLoad();

		// 获取周一到周五选择的时间
		List<GPSTime> list = iGpsWorktimeView.getAdapter().getWorktimeList();
		// 获取周六的时间
		List<GPSTime> listSaturday = iGpsWorktimeView.getSaturdayAdapter()
				.getWorktimeList();
		// 获取周末的选择时间
		List<GPSTime> listSunday = iGpsWorktimeView.getSundayAdapter()
				.getWorktimeList();
		// The request is refused only when all three days are empty; one non-empty day is enough,
		// and empty days are still sent as blank slots.
		if (list.size() == 0 && listSaturday.size() == 0
				&& listSunday.size() == 0) {// 判断用户是否填写时间段 如果所有list 的size都等于0 则直接返回时间段未填
			iGpsWorktimeView.onFailure("时间段未填");
		} else {
			// listToString always writes 8 comma-terminated slots, so each buffer is non-empty and
			// the length - 1 index below is valid.
			StringBuffer temp1 = listToString(list);
			StringBuffer temp2 = listToString(listSaturday);
			StringBuffer temp3 = listToString(listSunday);
			// The last comma of the workday and Saturday groups becomes ';' and the Sunday group's
			// last comma is dropped. With one workday slot whose startTime and endTime join to T,
			// the result is T,,,,,,,; then ,,,,,,,; then ,,,,,,,
			String firstStr = temp1.replace(temp1.length() - 1, temp1.length(),
					";").toString();
			String middleStr = temp2.replace(temp2.length() - 1,
					temp2.length(), ";").toString();
			String s;
			if (temp3.length() > 0) {
				s = temp3.deleteCharAt(temp3.length() - 1).toString();
			} else {
				s = "";
			}
			String longStr = firstStr + middleStr + s;
			// The edited times are written only while the Child's switch reads off (ignoring
			// case); otherwise the Child keeps its current times. getGPSWorkSwitch must not return
			// null here.
			if(child.getGPSWorkSwitch().equalsIgnoreCase("off")){
				child.setGPSWorkTimes(longStr);
			}
			// The Child itself is the request payload, handed to the model's openGps off the main
			// thread.
			openGpsAsy = new OpenGpsAsy();
			openGpsAsy.execute(child);
		}
	}

	/**
	 * 设定GPS的工作时间
	 * 
	 * @param child
	 */
	public void setGpsWorkTime(Child child) {

		// 显示加载框
		iGpsWorktimeView.onStartLoad();

		// 获取周一到周五选择的时间
		List<GPSTime> list = iGpsWorktimeView.getAdapter().getWorktimeList();
		// 获取周六的时间
		List<GPSTime> listSaturday = iGpsWorktimeView.getSaturdayAdapter()
				.getWorktimeList();
		// 获取周末的选择时间
		List<GPSTime> listSunday = iGpsWorktimeView.getSundayAdapter()
				.getWorktimeList();
		if (list.size() == 0 && listSaturday.size() == 0
				&& listSunday.size() == 0) {// 判断用户是否填写时间段 如果所有list 的size都等于0 则直接返回时间段未填
			iGpsWorktimeView.onFailure("时间段未填");
		} else {
			StringBuffer temp1 = listToString(list);
			StringBuffer temp2 = listToString(listSaturday);
			StringBuffer temp3 = listToString(listSunday);
			String firstStr = temp1.replace(temp1.length() - 1, temp1.length(),
					";").toString();
			String middleStr = temp2.replace(temp2.length() - 1,
					temp2.length(), ";").toString();
			String s;
			if (temp3.length() > 0) {
				s = temp3.deleteCharAt(temp3.length() - 1).toString();
			} else {
				s = "";
			}
			String longStr = firstStr + middleStr + s;
			// Unlike setOpenGps, the edited times always overwrite the Child's times before
			// sending.
			child.setGPSWorkTimes(longStr);

			// 显示加载框
			iGpsWorktimeView.onStartLoad();
			setGpsTimeAsy = new SetGpsTimeAsy();
			setGpsTimeAsy.execute(child);
		}

	}

	/**
	 * 构造gps时间段字符串
	 * 
	 * @param list
	 * @return
	 */
	private StringBuffer listToString(List<GPSTime> list) {

		StringBuffer sbf = new StringBuffer();
		// Always writes exactly 8 slots: a filled slot is startTime, then endTime, then ',', and a
		// missing slot is just ','. Entries beyond the eighth are ignored, and an empty list gives
		// eight commas.
		for (int i = 0; i < 8; i++) {
			if (i < list.size()) {
				sbf.append(list.get(i).startTime);
				sbf.append(list.get(i).endTime + ",");
			} else if (i >= list.size() && i < 8) {
				sbf.append(",");
			}
		}
		return sbf;
	}

	/**
	 * 设 定GPS活动时间请求类
	 */
	class SetGpsTimeAsy extends PriorityAsyncTask<Child, Void, SetGpsTimeResponse> {
		@Override
		protected SetGpsTimeResponse doInBackground(Child... arg) {
			// Runs off the main thread; the model must return a non-null response, because
			// onPostExecute dereferences it.
			return iGpsWorktimeModel.setGpsWorktime(arg[0]);
		}

		@Override
		protected void onPostExecute(SetGpsTimeResponse result) {
			// Any failure shows the generic exception_default text rather than an error from the
			// response.
			if (result.isSuccess()) {
				iGpsWorktimeView.onSuccess(AngelApplication.getInstance()
						.getString(R.string.setting_success));
			} else {
				iGpsWorktimeView.onFailure(AngelApplication.getInstance()
						.getString(R.string.exception_default));
			}
		}
	}
	
	/**
	 * 开启GPS 请求类
	 */
	class OpenGpsAsy extends PriorityAsyncTask<Child, Void, SetGpsTimeResponse> {
		@Override
		protected SetGpsTimeResponse doInBackground(Child... arg) {
			// Same payload as SetGpsTimeAsy, but sent through the model's openGps call.
			return iGpsWorktimeModel.openGps(arg[0]);
		}

		@Override
		protected void onPostExecute(SetGpsTimeResponse result) {
			if (result.isSuccess()) {
				iGpsWorktimeView.onSuccess(AngelApplication.getInstance()
						.getString(R.string.setting_success));
				// changeGpsStatus runs only after a successful request, so a failure leaves the
				// view's GPS status as it was.
				iGpsWorktimeView.changeGpsStatus();
			} else {
				iGpsWorktimeView.onFailure(AngelApplication.getInstance()
						.getString(R.string.exception_default));
			}
		}
	}
}
