/*
 * Reads and updates a child's hidden-time periods and their on/off switch, and keeps the local
 * database copy of the child in step with the server. The periods are stored on the child as one
 * string, which is parsed here into HidenTime items. Changes go out as synchronous GET requests,
 * and they are saved locally only when the reply reports success.
 */
package com.synovo.angel.paternity.model;

import android.text.TextUtils;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.paternity.bean.HidenTime;
import com.synovo.angel.utils.HttpResponseUtils;
import com.synovo.bean.Child;
import com.library.DBUtils;

import java.util.ArrayList;
import java.util.List;

public class XSKHiddenModel implements IXSKHiddenModel {

	private AngelApplication app;

	public XSKHiddenModel() {
		app = AngelApplication.getInstance();
	}

	@Override
	public List<HidenTime> getHidenWorktime(Child child, int x) {
		List<HidenTime> list = new ArrayList<HidenTime>();
		String temp = child.getHiddenTimes();
		if (!TextUtils.isEmpty(temp)) {
			String[] groups = temp.split(";");
			// Requires exactly three groups, and x must be 0 to 2; because split drops trailing
			// empty strings, "a;b;" counts as two groups and yields an empty list.
			if (groups.length == 3) {
				String[] periods = groups[x].split(",");
				// A group with more than eight periods yields an empty list rather than a
				// shortened one.
				if (periods.length <= 8) {
					for (int i = 0; i < periods.length; i++) {
						if (!periods[i].equals("") && periods[i].length() == 8) {
							// Each entry packs start and end together, so "08001130" gives start
							// "0800" and end "1130"; entries of other lengths are skipped.
							String start = periods[i].substring(0, 4);
							String end = periods[i].substring(4);
							list.add(new HidenTime(start, end, false));
						}
					}
				}
			}
		}
		return list;
	}

	@Override
	public SetHidenTimeResponse setHidenWorktime(Child child) {
		SetHidenTimeResponse setHidenTimeResponse = new SetHidenTimeResponse();
		String url = String.format("http://app.api.angel-service.example/card/v20/SetHiddenTimes?imei=%s&hiddenTimes=%s",
				child.getIMIE(), child.getHiddenTimes());
		HttpResponseUtils.getResponseSync(1, url, setHidenTimeResponse);
		// On success the switch is set On and the server's returned string replaces the local
		// periods; that string is "" when the reply had no data.
		if (setHidenTimeResponse.isSuccess()) {
			child.setHDTSwitch("On");
			child.setHiddenTimes(setHidenTimeResponse.getRetData());
			updateChildData(child);
		}
		return setHidenTimeResponse;
	}

	private void updateChildData(Child child) {
		// Matches the stored row by the child's IMIE value.
		DBUtils.update(app, child, "IMIE='" + child.IMIE + "'", false);
	}

	@Override
	public SetHidenTimeResponse closeHiden(Child child) {
		SetHidenTimeResponse setResponse = new SetHidenTimeResponse();
		// Acts as a toggle: when the switch is On, it is turned off on the server; otherwise the
		// current periods are sent again and, on success, the switch is set On as in
		// setHidenWorktime.
		if (child.getHDTSwitch().equalsIgnoreCase("On")) {
			String url = String.format("http://app.api.angel-service.example/card/v20/SetHDTSwitch?imei=%s&flag=%s",
					child.getIMIE(), "off");
			// Type 0 is enough here, since only success is checked and no returned data is used.
			HttpResponseUtils.getResponseSync(0, url, setResponse);
			if (setResponse.isSuccess()) {
				child.setHDTSwitch("Off");
				updateChildData(child);
			}
		} else {
			String url = String.format("http://app.api.angel-service.example/card/v20/SetHiddenTimes?imei=%s&hiddenTimes=%s",
					child.getIMIE(), child.getHiddenTimes());
			HttpResponseUtils.getResponseSync(1, url, setResponse);
			if (setResponse.isSuccess()) {
				child.setHDTSwitch("On");
				child.setHiddenTimes(setResponse.getRetData());
				updateChildData(child);
			}
		}
		return setResponse;
	}
	

}
