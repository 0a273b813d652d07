/*
 * Sets a device's location upload spans through a web service and, on success, writes them into
 * the local child row.
 */
package com.synovo.angel.manage.model;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.utils.HttpResponseUtils;
import com.synovo.bean.Child;
import com.library.DBUtils;

public class ManageModel {

	public SetUploadSpanResponse setUploadSpan(Child child, String spanLBS, String spGPS){
		String url = String.format("http://service-two.example/card/v20/SetUploadSpan?imei=%s&spanLBS=%s&spGPS=%s", child.getIMIE(), spanLBS, spGPS);
		SetUploadSpanResponse spanResponse = new SetUploadSpanResponse();
		HttpResponseUtils.getResponseSync(0, url , spanResponse);
		if (spanResponse.isSuccess()) {
			// Stored as "LBS,GPS", so spans 60 and 30 become "60,30".
			String span = spanLBS+","+spGPS;
			child.setUploadSpan(span);
			// The row is matched by the child's IMIE value.
			DBUtils.update(AngelApplication.getInstance(), child, "IMIE='"+child.getIMIE()+"'", false);
		}
		return spanResponse;
	}
}
