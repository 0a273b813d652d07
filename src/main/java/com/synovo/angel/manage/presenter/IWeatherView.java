/*
 * View contract typed with CityWeather, used for weather results.
 */
package com.synovo.angel.manage.presenter;

import com.synovo.angel.base.IViewBase;
import com.synovo.bean.CityWeather;

public interface IWeatherView extends IViewBase<CityWeather> {

}
