/*
 * Drives a screen that edits hidden-mode time slots for three day groups: Monday to Friday,
 * Saturday and Sunday, each with its own adapter and ListView from the view. initData reads the
 * three groups from the model in sequence and fills the adapters only if every group is available.
 * Per-row add and delete change one adapter and then refit that ListView's height to all its rows.
 * Saving and the close request both pack the three lists into one slot string on the Child and
 * send it in a PriorityAsyncTask, reporting the response's own error message on failure.
 */
package com.synovo.angel.paternity.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.paternity.bean.HidenTime;
import com.synovo.angel.paternity.model.IXSKHiddenModel;
import com.synovo.angel.paternity.model.SetHidenTimeResponse;
import com.synovo.angel.paternity.model.XSKHiddenModel;
import com.synovo.angel.paternity.ui.IXSKHiddenView;
import com.synovo.bean.Child;
import com.library.net.task.PriorityAsyncTask;

import java.util.List;

/**
 * 隐身模式时间设置控制层
 */
public class HiddenPresenter {

	/**
	 * Receives every UI update, including those from the task callbacks after a request completes.
	 */
	private IXSKHiddenView iXSKHiddenView;

	/**
	 * Built in the constructor; it serves the stored lists and both the save and close requests.
	 */
	private IXSKHiddenModel iXSKHiddenModel;

	/**
	 * Only the latest save task is kept, so cancel cannot reach an earlier one that this field
	 * replaced.
	 */
	private SetHiddenTimeAsy setHiddenTimeAsy;
	/**
	 * Latest close task, held for the same reason as setHiddenTimeAsy.
	 */
	private CloseHidenAsy closeHidenAsy;

	public HiddenPresenter(IXSKHiddenView iXSKHiddenView) {
		this.iXSKHiddenView = iXSKHiddenView;
		iXSKHiddenModel = new XSKHiddenModel();
	}

	public void initData(Child child) {
		// Reading runs synchronously on the caller's thread, unlike the two requests.
		getHidenWorktime(child);
	}

	/**
	 * 添加一项时间(周一到周五)
	 * 
	 * @param time
	 *            添加的项
	 */
	public void addOneHidenTime(HidenTime time) {
		iXSKHiddenView.getAdapter().addOneHidenTime(time);
		// The resize follows the adapter change, since the new height comes from the adapter's
		// current row count.
		setListViewHeightBasedOnChildren(iXSKHiddenView.getWorktimeList());
	}

	/**
	 * 删除一项时间(周一到周五)
	 */
	public void delOneHidenTime() {
		iXSKHiddenView.getAdapter().delOneHidenTime();
		setListViewHeightBasedOnChildren(iXSKHiddenView.getWorktimeList());
	}

	/**
	 * 添加一项时间(周六)
	 * 
	 * @param time
	 *            添加的项
	 */
	public void addOneSaturdayHidenTime(HidenTime time) {
		iXSKHiddenView.getSaturdayAdapter().addOneHidenTime(time);
		setListViewHeightBasedOnChildren(iXSKHiddenView.getSaturdayTimeList());
	}

	/**
	 * 删除一项时间(周六)
	 */
	public void delSaturdayHidenTime() {
		iXSKHiddenView.getSaturdayAdapter().delOneHidenTime();
		setListViewHeightBasedOnChildren(iXSKHiddenView.getSaturdayTimeList());
	}

	/**
	 * 添加一项时间(周日)
	 * 
	 * @param time
	 *            添加的项
	 */
	public void addOneSundayHidenTime(HidenTime time) {
		iXSKHiddenView.getSundayAdapter().addOneHidenTime(time);
		setListViewHeightBasedOnChildren(iXSKHiddenView.getSundayTimeList());
	}

	/**
	 * 删除一项时间(周日)
	 */
	public void delSundayHidenTime() {
		iXSKHiddenView.getSundayAdapter().delOneHidenTime();
		setListViewHeightBasedOnChildren(iXSKHiddenView.getSundayTimeList());
	}

	/**
	 * 取消 异步请求
	 */
	public void cancel() {
		// Either task may still be null when no request of that kind has been started yet.
		if (setHiddenTimeAsy != null) {
			setHiddenTimeAsy.cancel();
		}
		if (closeHidenAsy != null) {
			closeHidenAsy.cancel();
		}
	}

	/**
	 * 获取孩子的隐身模式时间
	 * 
	 * @param child
	 */
	public void getHidenWorktime(Child child) {
		// Day index 0 is the workday group, 1 is Saturday and 2 is Sunday, and null means that
		// group could not be read. The first null stops the chain, so later groups are not
		// requested.
		List<HidenTime> hidenWorkdaytime = iXSKHiddenModel.getHidenWorktime(
				child, 0);
		// 获取隐身模式 工作日的时间段
		if (hidenWorkdaytime == null) {// 判断异常没获取到
			// The failing group's adapter is cleared and reattached so no stale rows stay visible;
			// the other groups are untouched.
			iXSKHiddenView.getAdapter().removeAll();
			iXSKHiddenView.getWorktimeList().setAdapter(
					iXSKHiddenView.getAdapter());
			iXSKHiddenView.onFailure(AngelApplication.getInstance().getString(
					R.string.json_error_settime));
		} else {// 获取周六的时间段
			List<HidenTime> hidenSaturdaytime = iXSKHiddenModel
					.getHidenWorktime(child, 1);
			if (hidenSaturdaytime == null) {// 判断异常没获取到
				iXSKHiddenView.getSaturdayAdapter().removeAll();
				iXSKHiddenView.getSaturdayTimeList().setAdapter(
						iXSKHiddenView.getSaturdayAdapter());
				iXSKHiddenView.onFailure(AngelApplication.getInstance()
						.getString(R.string.json_error_settime));
			} else {// 获取周日的时间段
				List<HidenTime> hidenSundaytime = iXSKHiddenModel
						.getHidenWorktime(child, 2);
				if (hidenSundaytime == null) {// 判断异常没获取到
					iXSKHiddenView.getSundayAdapter().removeAll();
					iXSKHiddenView.getSundayTimeList().setAdapter(
							iXSKHiddenView.getSundayAdapter());
					iXSKHiddenView.onFailure(AngelApplication.getInstance()
							.getString(R.string.json_error_settime));
				} else {
					// All three adapters are filled together, only once every group has loaded.
					iXSKHiddenView.getAdapter().addHidenTimeList(
							hidenWorkdaytime);
					iXSKHiddenView.getSaturdayAdapter().addHidenTimeList(
							hidenSaturdaytime);
					iXSKHiddenView.getSundayAdapter().addHidenTimeList(
							hidenSundaytime);
					iXSKHiddenView.getWorktimeList().setAdapter(
							iXSKHiddenView.getAdapter());
					iXSKHiddenView.getSaturdayTimeList().setAdapter(
							iXSKHiddenView.getSaturdayAdapter());
					iXSKHiddenView.getSundayTimeList().setAdapter(
							iXSKHiddenView.getSundayAdapter());
					// Must run after setAdapter, because the resize stops at the first ListView
					// whose adapter is null.
					setListViewHeightBasedOnChildren(
							iXSKHiddenView.getWorktimeList(),
							iXSKHiddenView.getSaturdayTimeList(),
							iXSKHiddenView.getSundayTimeList());
					iXSKHiddenView.getAdapter().notifyDataSetChanged();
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
		// Each list's height is the row heights plus (rows - 1) dividers, never a negative divider
		// count. For example, two rows of 50 px with a 1 px divider give 101, and an empty list
		// gives 0.
		for (int n = 0; n < listView.length; n++) {
			ListAdapter listAdapter = listView[n].getAdapter();
			// Returning here also skips every ListView after this one in the arguments.
			if (listAdapter == null) {
				// pre-condition
				return;
			}
			// 计算ListView中item总的高度
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView[n]);
				// UNSPECIFIED measure specs let each freshly built row report its natural height.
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
			// The parent must supply MarginLayoutParams or the cast throws; the margins are 10
			// pixels on every side.
			mlp.setMargins(10, 10, 10, 10);
			// Setting the params again triggers a relayout with the new height and margins.
			listView[n].setLayoutParams(params);
			// 更新自己的布局属性
		}
	}

	/**
	 * 设定隐身模式时间
	 * 
	 * @param child
	 */
	public void setHidenWorkTime(Child child) {

		// 显示加载框
		iXSKHiddenView.onStartLoad();

		// 获取周一到周五选择的时间
		List<HidenTime> list = iXSKHiddenView.getAdapter().getWorktimeList();
		// 获取周六的时间
		List<HidenTime> listSaturday = iXSKHiddenView.getSaturdayAdapter()
				.getWorktimeList();
		// 获取周末的选择时间
		List<HidenTime> listSunday = iXSKHiddenView.getSundayAdapter()
				.getWorktimeList();
		// Only an all-empty set is refused; any empty day still goes out as eight blank slots.
		if (list.size() == 0 && listSaturday.size() == 0
				&& listSunday.size() == 0) {// 判断用户是否填写时间段 如果所有list 的size都等于0 则直接返回时间段未填
			iXSKHiddenView.onFailure("时间段未填");
		} else {
			// Each buffer holds 8 comma-terminated slots from listToString, so it is never empty
			// when its last character is replaced below.
			StringBuffer temp1 = listToString(list);
			StringBuffer temp2 = listToString(listSaturday);
			StringBuffer temp3 = listToString(listSunday);
			// Joined result: workday and Saturday groups each end in ';' and Sunday has its
			// trailing comma removed. An entirely empty Saturday, for instance, contributes
			// ,,,,,,,;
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
			// Saving always overwrites the Child's hidden times with the edited lists.
			child.setHiddenTimes(longStr);

			// 显示加载框
			iXSKHiddenView.onStartLoad();
			// Replacing the field leaves an earlier save task unreachable from cancel.
			setHiddenTimeAsy = new SetHiddenTimeAsy();
			setHiddenTimeAsy.execute(child);
		}

	}

	/**
	 * 构造隐身时间段字符串
	 * 
	 * @param list
	 * @return
	 */
	private StringBuffer listToString(List<HidenTime> list) {

		StringBuffer sbf = new StringBuffer();
		// Writes exactly 8 slots: startTime followed by endTime and ',' for each of the first
		// eight entries, and a bare ',' for each missing one. Entries past the eighth are dropped.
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
	 * 设定隐身模式时间请求类
	 */
	class SetHiddenTimeAsy extends
			PriorityAsyncTask<Child, Void, SetHidenTimeResponse> {
		@Override
		protected SetHidenTimeResponse doInBackground(Child... arg) {
			// Runs off the main thread; a null response would fail in onPostExecute, so the model
			// must return one.
			return iXSKHiddenModel.setHidenWorktime(arg[0]);
		}

		@Override
		protected void onPostExecute(SetHidenTimeResponse result) {
			if (result.isSuccess()) {
				iXSKHiddenView.onSuccess(AngelApplication.getInstance()
						.getString(R.string.setting_success));
			} else {
				// Unlike GpsWorktimePresenter, the failure text comes from the response's error
				// node, which must be present when isSuccess is false.
				iXSKHiddenView.onFailure(result.getErrorNode().ErrorMessage);
			}
		}
	}
	
	/**
	 * 关闭模式
	 * 
	 * @param child
	 */
	public void setCloseHiden(Child child) {

		// 显示加载框
		iXSKHiddenView.onStartLoad();

		// 获取周一到周五选择的时间
		List<HidenTime> list = iXSKHiddenView.getAdapter().getWorktimeList();
		// 获取周六的时间
		List<HidenTime> listSaturday = iXSKHiddenView.getSaturdayAdapter()
				.getWorktimeList();
		// 获取周末的选择时间
		List<HidenTime> listSunday = iXSKHiddenView.getSundayAdapter()
				.getWorktimeList();
		// Same empty check and packing as setHidenWorkTime; only the handling of the Child's
		// stored times differs.
		if (list.size() == 0 && listSaturday.size() == 0
				&& listSunday.size() == 0) {// 判断用户是否填写时间段 如果所有list 的size都等于0 则直接返回时间段未填
			iXSKHiddenView.onFailure("时间段未填");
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
			// The edited times replace the Child's times only while getHDTSwitch reads off,
			// ignoring case; otherwise the Child's existing times are sent. getHDTSwitch must not
			// be null.
			if(child.getHDTSwitch().equalsIgnoreCase("off")){
				child.setHiddenTimes(longStr);
			}
			// Sent through the model's closeHiden call with the Child as payload.
			closeHidenAsy = new CloseHidenAsy();
			closeHidenAsy.execute(child);
		}

	}
	
	/**
	 * 关闭隐身模式请求类
	 */
	class CloseHidenAsy extends
			PriorityAsyncTask<Child, Void, SetHidenTimeResponse> {
		@Override
		protected SetHidenTimeResponse doInBackground(Child... arg) {
			return iXSKHiddenModel.closeHiden(arg[0]);
		}

		@Override
		protected void onPostExecute(SetHidenTimeResponse result) {
			if (result.isSuccess()) {
				iXSKHiddenView.onSuccess(AngelApplication.getInstance()
						.getString(R.string.setting_success));
			} else {
				// On failure the response's own error message is shown; on success no switch state
				// is changed in the view.
				iXSKHiddenView.onFailure(result.getErrorNode().ErrorMessage);
			}
		}
	}
}
