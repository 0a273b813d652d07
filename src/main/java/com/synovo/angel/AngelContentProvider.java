/*
 * Configures the generic provider for this app: the authority comes from a string resource, the
 * database file is angel_car.db at version 2, and the listed bean classes are stored as tables.
 */
package com.synovo.angel;

import com.synovo.bean.Child;
import com.synovo.bean.CityWeather;
import com.synovo.bean.Friend;
import com.synovo.bean.FriendGroup;
import com.synovo.bean.HistoryMessage;
import com.synovo.bean.Location;
import com.synovo.bean.MessageShare;
import com.synovo.bean.MesssageManage;
import com.synovo.bean.Person;
import com.synovo.bean.SystemMsg;
import com.synovo.bean.UserFriend;
import com.library.db.LContentProvider;

import java.util.List;

public class AngelContentProvider extends LContentProvider {

	@Override
	public String getAuthority() {
		return getContext().getString(R.string.angelContentProvider_authority);
	}

	@Override
	public String getDataBaseName() {
		return "angel_car.db";
	}

	@Override
	public int getDataBaseVersion() {
		return 2;
	}

	@Override
	public void setTableList(List<Class<?>> tables) {
		// Order matters: the provider registers each class under its list position, so inserting
		// or moving an entry renumbers the ones after it.
		tables.add(Person.class);
		tables.add(Friend.class);
		tables.add(UserFriend.class);
		tables.add(FriendGroup.class);
		tables.add(MesssageManage.class);
		tables.add(Child.class);
		tables.add(Location.class);
		tables.add(SystemMsg.class);
		tables.add(MessageShare.class);
		tables.add(CityWeather.class);
		tables.add(HistoryMessage.class);
	}

}
