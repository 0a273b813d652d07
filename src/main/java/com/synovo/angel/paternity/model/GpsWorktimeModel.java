package com.synovo.angel.paternity.model;

import android.text.TextUtils;

import com.synovo.angel.AngelAPI;
import com.synovo.angel.AngelApplication;
import com.synovo.angel.paternity.bean.GPSTime;
import com.synovo.angel.utils.HttpResponseUtils;
import com.synovo.bean.Child;
import com.library.DBUtils;

import java.util.ArrayList;
import java.util.List;

public class GpsWorktimeModel implements IGpsWorktimeModel {

	/**
	 * GPSWorkTimes holds three groups split by ';', each of up to 8 "HHmmHHmm" periods split by ','.
	 */
	@Override
	public List<GPSTime> getGpsWorktime(Child child, int x) {
		List<GPSTime> list = new ArrayList<GPSTime>();
		String temp = child.getGPSWorkTimes();
		if (!TextUtils.isEmpty(temp)) {
			String[] groups = temp.split(";", -1);
			if (groups.length != 3) {
				return null;
			}
			for (String period : groups[x].split(",")) {
				if (period.length() == 8) {
					list.add(new GPSTime(period.substring(0, 4), period.substring(4), false));
				} else if (period.length() > 0) {
					return null;
				}
			}
		}
		return list;
	}

	/**
	 * Sends the child's periods; on success the switch is On and the periods are the server's.
	 */
	@Override
	public SetGpsTimeResponse setGpsWorktime(Child child) {
		SetGpsTimeResponse response = new SetGpsTimeResponse();
		HttpResponseUtils.getResponseSync(1, String.format(AngelAPI.SETXSK_GPS_URL, child.getIMIE(),
				child.getGPSWorkTimes()), response);
		if (response.isSuccess()) {
			child.setGPSWorkSwitch("On");
			child.setGPSWorkTimes(response.getRetData());
			updateChildData(child);
		}
		return response;
	}

	/**
	 * Switches GPS work periods off when they are on, and on (sending the periods) when they are
	 * off.
	 */
	@Override
	public SetGpsTimeResponse openGps(Child child) {
		if (child.getGPSWorkSwitch().equalsIgnoreCase("On")) {
			SetGpsTimeResponse response = new SetGpsTimeResponse();
			HttpResponseUtils.getResponseSync(0, String.format(AngelAPI.OPENXSK_GPS_URL, child.getIMIE(), "off"),
					response);
			if (response.isSuccess()) {
				child.setGPSWorkSwitch("Off");
				updateChildData(child);
			}
			return response;
		}
		return setGpsWorktime(child);
	}

	private void updateChildData(Child child) {
		DBUtils.update(AngelApplication.getInstance(), child, "IMIE=?", new String[] { child.IMIE }, false);
	}
}
