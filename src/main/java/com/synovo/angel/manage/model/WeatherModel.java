/*
 * Keeps a single cached weather record. On a successful reply for the saved city, every
 * CityWeather row is deleted before the new one is inserted, and the refresh time is saved under
 * "update_time".
 */
package com.synovo.angel.manage.model;

import android.text.format.Time;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.utils.HttpResponseUtils;
import com.synovo.bean.CityWeather;
import com.library.DBUtils;
import com.library.utils.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherModel {

	/**
	 * Fetches the weather for the saved city, stores it and records the update time.
	 */
	public WeatherResponse getWeather(){
		WeatherResponse weatherResponse = new WeatherResponse();
		// With no saved city, an empty city is sent.
		String city =SharedPreferencesUtils.getInstance().getString("city", "");
		HttpResponseUtils.getResponseSync(0, String.format("http://wthrcdn.etouch.cn/weather_mini?city=%s", city), weatherResponse);
		if (weatherResponse.isSuccess()) {
			DBUtils.delete(AngelApplication.getInstance(), CityWeather.class, false);
			DBUtils.insert(AngelApplication.getInstance(), weatherResponse.getResult(), true);
			String updateTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			Time time=new Time(); 
			time.setToNow(); 
			// Hour and minute are zero-padded, so 9:05 becomes "09:05" and the stored value reads
			// "yyyy-MM-dd HH:mm".
			String hour = time.hour+"";
			String minute = time.minute+"";
			if(hour.length()<2){
				hour="0"+hour;
			}
			if(minute.length()<2){
				minute="0"+minute;
			}
			updateTime+=" "+hour+":"+minute;
			
			SharedPreferencesUtils.getInstance().putString("update_time", updateTime, true);
		}
		return weatherResponse;
	}
}
