package com.synovo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather service's data for one city, stored with its forecast.
 */
public class CityWeather {
	public int _id;
	public String city;
	public String wendu;
	public List<Weather> forecast;

	public List<Weather> getForecast() {
		return forecast == null ? new ArrayList<Weather>() : forecast;
	}
}
