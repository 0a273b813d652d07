package com.synovo.angel.paternity.model;

import com.synovo.angel.AngelAPI;
import com.synovo.angel.AngelApplication;
import com.synovo.angel.paternity.bean.KinPhone;
import com.synovo.angel.utils.HttpResponseUtils;
import com.synovo.bean.Child;
import com.library.DBUtils;

import java.util.List;

/**
 * The watch's family (SOS) and friend numbers, and whether it takes calls from unknown numbers.
 */
public class FireModel {

	/**
	 * CallAllow becomes "ON" or "OFF" on success.
	 */
	public FireResponse openClose(Child child, boolean isOpen) {
		String flag = isOpen ? "ON" : "OFF";
		FireResponse response = new FireResponse();
		HttpResponseUtils.getResponseSync(0, String.format(AngelAPI.SET_IS_WCALL, child.getIMIE(), flag), response);
		if (response.isSuccess()) {
			child.setCallAllow(flag);
			updateChildData(child);
		}
		return response;
	}

	/**
	 * Sends the family numbers, then the friend numbers; each one that succeeds is stored on the
	 * child.
	 */
	public Save saveKinFriendPhone(Child child, List<KinPhone> kinPhone, List<KinPhone> friendPhone) {
		Save save = new Save();
		String kin = listToString(kinPhone);
		KinShipResponse kinResponse = new KinShipResponse();
		HttpResponseUtils.getResponseSync(0, String.format(AngelAPI.KIN_SHIP_PHONE, child.getIMIE(), kin), kinResponse);
		if (!kinResponse.isSuccess()) {
			save.error = kinResponse.getErrorNode().ErrorMessage;
			return save;
		}
		child.setFamilyPhone(kin);
		updateChildData(child);

		String friend = listToString(friendPhone);
		FriendShipResponse friendResponse = new FriendShipResponse();
		HttpResponseUtils.getResponseSync(0, String.format(AngelAPI.FRIEND_SHIP_PHONE, child.getIMIE(), friend),
				friendResponse);
		if (!friendResponse.isSuccess()) {
			save.error = friendResponse.getErrorNode().ErrorMessage;
			return save;
		}
		child.setFriendsPhone(friend);
		updateChildData(child);
		save.isSuccess = true;
		return save;
	}

	/**
	 * "name,phone,name,phone", the form Child.FamilyPhone and FriendsPhone hold.
	 */
	public static String listToString(List<KinPhone> list) {
		StringBuilder sb = new StringBuilder();
		for (KinPhone kinPhone : list) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(kinPhone.name).append(',').append(kinPhone.phone);
		}
		return sb.toString();
	}

	private void updateChildData(Child child) {
		DBUtils.update(AngelApplication.getInstance(), child, "IMIE=?", new String[] { child.IMIE }, false);
	}

	public static class Save {
		public boolean isSuccess;
		public String error;
	}
}
