package com.synovo.angel.paternity.model;

import com.synovo.angel.AngelAPI;
import com.synovo.angel.utils.HttpResponseUtils;
import com.synovo.bean.Child;
import com.synovo.bean.Location;
import com.library.net.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The map tab's requests; the track and the correction are the history screen's.
 */
public class MapFragmentModel extends HisTrackModel {

	/**
	 * Asks the watch to report its position now.
	 */
	public MapFragmentResponse getLocation(Child child) {
		MapFragmentResponse response = new MapFragmentResponse();
		HttpResponseUtils.getResponseSync(0, String.format(AngelAPI.SETXSK_CUR_LOC_URL, child.getIMIE()), response);
		return response;
	}

	/**
	 * Asks the watch to call the given number back so that it can listen in.
	 */
	public MapFragmentResponse custody(String imei, String phone) {
		MapFragmentResponse response = new MapFragmentResponse();
		HttpResponseUtils.getResponseSync(0, String.format(AngelAPI.SETXSK_CUR_LISTEN_URL, imei, phone), response);
		return response;
	}

	/**
	 * The latest location of each watch in the JSON array of IMEIs.
	 */
	public MapFragmentResponse getLocationListByIMEI(String imeiList) {
		MapFragmentResponse response = new MapFragmentResponse();
		RequestParams params = new RequestParams();
		params.addBodyParameter("IMEIList", imeiList);
		HttpResponseUtils.postResponseSync(1, AngelAPI.GET_ALL_LOCATION, params, response);
		return response;
	}

	/**
	 * The track of the location's watch from the location's time until now.
	 */
	public MapFragmentResponse getProcessData(Location... loc) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		return getHisLocByTime(loc[0].getIMEI(), loc[0].getInsertTime(), now);
	}
}
