/*
 * Weather screen for one chosen city: the current conditions fill the first screen and a forecast
 * list follows. The city name is kept in shared preferences under "city". If it is missing,
 * SelectCity is opened for a result; otherwise the first cached CityWeather row from the database
 * is shown, or fetched when the cache is empty. WeatherPresenter reports back through onStartLoad,
 * onFailure and onSuccess, and onSuccess sends the data through updateWeatherInfo. That method
 * also compares the stored update time with today and starts a refresh when the data is from
 * another day.
 */
package com.synovo.angel.manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.manage.adapter.WeatherAdapter;
import com.synovo.angel.manage.presenter.IWeatherView;
import com.synovo.angel.manage.presenter.WeatherPresenter;
import com.synovo.angel.utils.Utils;
import com.synovo.bean.CityWeather;
import com.synovo.bean.Weather;
import com.library.DBUtils;
import com.library.ViewUtils;
import com.library.utils.SharedPreferencesUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.activity_weather)
public class WeatherActivity extends BaseActivity implements View.OnClickListener, IWeatherView {
    @ViewInject(R.id.title_bar_layout)
    private LinearLayout titleBarLayout;
    @ViewInject(R.id.scroll_view)
    private ScrollView scrollView;

    @ViewInject(R.id.current_weather_layout)
    private LinearLayout currentWeatherLayout;
    @ViewInject(R.id.weather_forecast_list)
    private ListView weatherForecastList;

    @ViewInject(R.id.city)
    private TextView cityText;
    @ViewInject(R.id.change_city_layout)
    private LinearLayout changeCity;
    @ViewInject(R.id.refresh)
    private ImageView refresh;
    @ViewInject(R.id.refreshing)
    private ProgressBar refreshing;

    @ViewInject(R.id.current_temperature)
    private TextView currentTemperatureText;
    @ViewInject(R.id.current_weather)
    private TextView currentWeatherText;

    @ViewInject(R.id.date)
    private TextView dateText;
    @ViewInject(R.id.temperature)
    private TextView temperatureText;
    @ViewInject(R.id.wind)
    private TextView windText;
    @ViewInject(R.id.update_time)
    private TextView updateTimeText;

    @ViewInject(R.id.weather_bg)
    private LinearLayout weatherBg;
    @ViewInject(R.id.weather_icon)
    private ImageView weatherIcon;

    private WeatherAdapter weatherAdapter;

    private WeatherPresenter weatherPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // This runs before initData, so the current-weather block has its full-screen height
        // before any data is shown.
        setCurrentWeatherLayoutHeight();
        setListener();
        initData();
    }

    private void setListener() {
        changeCity.setOnClickListener(this);
        refresh.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted selection is handled; a cancelled SelectCity leaves the city and
        // display unchanged.
        if (resultCode == RESULT_OK) {
            /*
             * 通过数据返回，替换原来的城市。
             */
            String city = data.getStringExtra("city");
            /*
             * 保存选择的城市作为参数。
             */
            SharedPreferencesUtils.getInstance().putString("city", city, true);
            cityText.setText(city);
            updateTimeText.setText(R.string.weather_update);
            // The content stays hidden until a successful load reaches updateWeatherInfo, which
            // makes it visible again.
            scrollView.setVisibility(View.GONE);
            if (Utils.checkNetwork(this)) {
                weatherPresenter.updateWeather(this);
            } else {
                showToast(R.string.network_not);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        weatherPresenter = new WeatherPresenter();

        weatherAdapter = new WeatherAdapter(this);
        weatherForecastList.setAdapter(weatherAdapter);

        /*
         * 检查是否有选择的城市，没有则跳转至选择城市页面，
         * 有则更新天气信息
         */
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getString("city", ""))) {
            // With no city saved yet, the user is sent to pick one, and the empty "city" extra
            // goes with the request; the result comes back in onActivityResult.
            Intent intent = new Intent(this, SelectCity.class);
            intent.putExtra("city", "");
            startActivityForResult(intent, 100);
            updateTimeText.setText(R.string.weather_update);
            scrollView.setVisibility(View.GONE);
        } else {
            // Only the first cached row is used; an empty cache triggers a network load instead.
            List<CityWeather> weathers = DBUtils.query(this, CityWeather.class);
            if (weathers.isEmpty()) {
                weatherPresenter.updateWeather(this);
            } else {
                updateWeatherInfo(weathers.get(0));
            }
        }
    }

    /**
     * 更新当前天气、温度、天气预报。
     *
     * @param cityWeather
     */
    public void updateWeatherInfo(CityWeather cityWeather) {
        scrollView.setVisibility(View.VISIBLE);
        cityText.setText(cityWeather.city);
        // wendu is shown as-is with a degree sign appended.
        currentTemperatureText.setText(cityWeather.wendu + "°");
        List<Weather> forecast = cityWeather.getForecast();
        // With an empty forecast only the city and temperature change, and the rest of the screen
        // keeps its old values.
        if (!forecast.isEmpty()) {
            Weather weather = forecast.get(0);
            dateText.setText(weather.date);
            currentWeatherText.setText(weather.type);
            temperatureText.setText(WeatherAdapter.lowHigh(weather));
            windText.setText(weather.fengxiang);
            /*
             * 更新天气图标。
             */
            Time time = new Time();
            time.setToNow();
            weatherIcon.setImageResource(WeatherAdapter.updateWeatherImage(time, weather.type));

            String updateTime = SharedPreferencesUtils.getInstance().getString("update_time", "");
            // The stored "update_time" is read by position: characters 0–3 are the year, 5–6 the
            // month, 8–9 the day, and the time follows the first space. Time.month counts from
            // zero, hence the +1.
            if (Integer.parseInt(updateTime.substring(0, 4)) == time.year
                    && Integer.parseInt(updateTime.substring(5, 7)) == (time.month + 1)
                    && Integer.parseInt(updateTime.substring(8, 10)) == time.monthDay) {
                // On the same day only the part from the first space on (the time, with its
                // leading space) goes into the format string, shown in white.
                updateTime = String.format(getString(R.string.weather_update_time),
                        updateTime.substring(updateTime.indexOf(" ")));
                updateTimeText.setTextColor(getResources().getColor(R.color.white));
            } else {
                // On an older day the year is cut off, every "-" becomes the month word and every
                // space the day word, so a month-dash-day-space-time value reads as month, day and
                // time in words; it is shown in red.
                updateTime = updateTime
                        .substring(5)
                        .replace("-", getString(R.string.weather_update_month))
                        .replace(" ", getString(R.string.weather_update_day));
                updateTime = String.format(getString(R.string.weather_update_time), updateTime);
                updateTimeText.setTextColor(getResources().getColor(R.color.red));
                // Stale data starts a refresh when the network is up, and that refresh's onSuccess
                // calls this method again.
                if (Utils.checkNetwork(this)) {
                    weatherPresenter.updateWeather(this);
                }
            }
            updateTimeText.setText(updateTime);
            weatherAdapter.update(forecast);
            Utils.setListViewHeightBasedOnChildren(weatherForecastList);
        }
    }

    /**
     * 设置currentWeatherLayout的高度为手机可用高度。
     */
    private void setCurrentWeatherLayoutHeight() {
        // If the reflective lookup fails, this stays 0 and only the title bar height is
        // subtracted.
        int statusBarHeight = 0;
        try {
            // Reads the platform's internal status_bar_height resource id through reflection and
            // converts it to pixels.
            statusBarHeight = getResources().getDimensionPixelSize(Integer.parseInt(
                    Class.forName("com.android.internal.R$dimen").getField("status_bar_height")
                            .get(Class.forName("com.android.internal.R$dimen").newInstance())
                            .toString()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int displayHeight = outMetrics.heightPixels;

        // In onCreate the title bar has not been laid out yet, so it is measured with UNSPECIFIED
        // specs to get its natural height.
        titleBarLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int titleBarHeight = titleBarLayout.getMeasuredHeight();

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) currentWeatherLayout
                .getLayoutParams();
        // For example, a 1920 px display with a 75 px status bar and a 144 px title bar gives 1920
        // − 75 − 144 = 1701 px.
        linearParams.height = displayHeight - statusBarHeight - titleBarHeight;
        currentWeatherLayout.setLayoutParams(linearParams);
    }

    /**
     * 根据boolean值切换刷新图标和刷新进度条。
     *
     * @param isRefreshing
     */
    private void refreshing(boolean isRefreshing) {
        if (isRefreshing) {
            refresh.setVisibility(View.GONE);
            refreshing.setVisibility(View.VISIBLE);
        } else {
            refresh.setVisibility(View.VISIBLE);
            refreshing.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_city_layout:
                Intent intent = new Intent(this, SelectCity.class);
                // Uses the same request code 100 as initData; onActivityResult only checks
                // resultCode, so both launches are handled the same way.
                startActivityForResult(intent, 100);
                break;
            case R.id.refresh:
                if (Utils.checkNetwork(this)) {
                    weatherPresenter.updateWeather(this);
                } else {
                    showToast(R.string.network_not);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartLoad() {
        // While loading, the refresh icon is swapped for the progress bar, and each of the two
        // result callbacks swaps it back.
        refreshing(true);
    }

    @Override
    public void onFailure(String error) {
        refreshing(false);
        showToast(error);
    }

    @Override
    public void onSuccess(CityWeather t) {
        refreshing(false);
        updateWeatherInfo(t);
    }

    @Override
    protected void onDestroy() {
        weatherPresenter = null;
        super.onDestroy();
    }
}
