/*
 * Binds, edits and lists the user's children through a web service, mirroring the list into the
 * local database. addChild and updateChild post the child as JSON. On success they call
 * getTerminalList, which fetches the full list and passes it to setPersonData to rewrite the
 * stored rows and the application's current child. The response returned is that of the bind or
 * update call, not of the refresh. Each response is read right after its request call, so that
 * call must have filled it before returning.
 */
package com.synovo.angel.manage.model;

import android.text.TextUtils;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.utils.HttpResponseUtils;
import com.synovo.bean.Child;
import com.google.gson.Gson;
import com.library.DBUtils;
import com.library.net.RequestParams;

import java.util.List;

public class AddChildModel implements IAddChildModel {

	private AngelApplication app ;

	public AddChildModel() {
		app = AngelApplication.getInstance();
	}

	@Override
	public AddChildResponse addChild(Child child) {
		AddChildResponse addChildResponse = new AddChildResponse();
		Gson gson = new Gson();
		String content = gson.toJson(child);
		RequestParams params = new RequestParams();
		params.addBodyParameter("BinDingBabeJson", content);
		// The 0 matches the jsonToObject case that keeps only success state, so this response
		// never carries a child list.
		HttpResponseUtils.postResponseSync(0, "http://service-one.example/WebServiceTheAngel.asmx/BindingTerminal", params, addChildResponse);
		if (addChildResponse.isSuccess()) {
			getTerminalList(child.getUserNo());
		}
		return addChildResponse;
	}

	@Override
	public AddChildResponse updateChild(Child child) {
		AddChildResponse addChildResponse = new AddChildResponse();
		Gson gson = new Gson();
		String content = gson.toJson(child);
		RequestParams params = new RequestParams();
		params.addBodyParameter("BinDingBabeJson", content);
		HttpResponseUtils.postResponseSync(0, "http://service-one.example/WebServiceTheAngel.asmx/UpdateBabe", params, addChildResponse);
		if (addChildResponse.isSuccess()) {
			getTerminalList(child.getUserNo());
		}
		return addChildResponse;
	}

	@Override
	public AddChildResponse getTerminalList(String userNo) {
		AddChildResponse addChildResponse = new AddChildResponse();
		String url = String.format("http://service-one.example/WebServiceTheAngel.asmx/GetBabeList?UserNo=%s", userNo);
		// The 1 matches the jsonToObject case that stores the parsed list, which getChildList
		// reads next.
		HttpResponseUtils.getResponseSync(1, url, addChildResponse);
		List<Child> childs = addChildResponse.getChildList();
		if (addChildResponse.isSuccess()) {
			setPersonData(childs);
		}
		return addChildResponse;
	}
	
	private void setPersonData(List<Child> childs) {
		// Rows are deleted for the logged-in user's number, not the userNo argument, and before
		// the empty check. An empty reply therefore leaves no stored children, while app.child
		// keeps its old value.
		DBUtils.delete(app, Child.class, "userno ='"
				+ app.person.UserNo + "'", false);
		if (childs == null||childs.isEmpty()) {
			return;
		}
		for (Child child : childs) {
			// TextUtils.isEmpty is true for both null and "", so a missing switch becomes "Off"
			// and the other missing fields become "".
			if(TextUtils.isEmpty(child.GPSWorkSwitch)){
				child.setGPSWorkSwitch("Off");
			}
			if(TextUtils.isEmpty(child.GPSWorkTimes)){
				child.GPSWorkTimes = "";
			}
			if(TextUtils.isEmpty(child.UploadInterval)){
				child.setUploadInterval("");
			}
			if (TextUtils.isEmpty(child.TerType)) {
				child.setTerType("");
			}
			// Only children with TerType "2" are stored; the others are still normalized and can
			// still become app.child.
			if ("2".equals(child.TerType)) {
				DBUtils.insert(app, child, false);
			}
		}
		// The first child of the whole list becomes current, whatever its TerType.
		app.child = childs.get(0);
	}

}
