/*
 * Renders a weather forecast list and maps Chinese weather descriptions to drawables. update
 * copies the given forecasts into the adapter's own list. getView then shows a "today" label on
 * the first row and a weekday label on the rest, plus an icon picked by getWeatherImg from the
 * type text, the low~high range from lowHigh and the wind direction. The static updateWeatherImage
 * does a similar text match for larger images and also picks day or night variants by the current
 * hour.
 */
package com.synovo.angel.manage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.bean.Weather;

import java.util.ArrayList;
import java.util.List;

public class WeatherAdapter extends BaseAdapter {
	private List<Weather> weathers = new ArrayList<Weather>();
	private LayoutInflater layoutInflater;
	private Context mContext;

	public WeatherAdapter(Context mContext) {
		this.mContext = mContext;
		this.layoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Clears and refills the internal list rather than keeping the caller's reference, so later
	 * edits to the passed list do not show until update is called again.
	 */
	public void update(List<Weather> weathers) {
		this.weathers.clear();
		this.weathers.addAll(weathers);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return weathers.size();
	}

	@Override
	public Weather getItem(int position) {
		return weathers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.weather_forecast_item, parent, false);

			holder = new ViewHolder();
			holder.date = (TextView) convertView
					.findViewById(R.id.weather_forecast_date);
			holder.img = (ImageView) convertView
					.findViewById(R.id.weather_forecast_img);
			holder.weather = (TextView) convertView
					.findViewById(R.id.weather_forecast_weather);
			holder.temperature = (TextView) convertView
					.findViewById(R.id.weather_forecast_temperature);
			holder.wind = (TextView) convertView
					.findViewById(R.id.weather_forecast_wind);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Weather weather = getItem(position);
		// The font is loaded from assets on each bind and applied only to the temperature text.
		Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/fangzhenglantingxianhe_GBK.ttf");

		// Row 0 is labelled with the today string regardless of its date; other rows use getDate.
		holder.date.setText((position == 0) ? mContext
				.getString(R.string.weather_adapter_today) : getDate(weather));
		holder.img.setImageResource(getWeatherImg(weather.type));
		holder.weather.setText(weather.type);
		holder.temperature.setText(lowHigh(weather));
		holder.temperature.setTypeface(typeface);
		holder.wind.setText(weather.fengxiang);

		return convertView;
	}

	/**
	 * The time argument is reset to the current system time before use, so its incoming value
	 * never matters; it only holds the hour. Text that matches none of the branches returns the
	 * fine-day image at any hour.
	 */
	public static Integer updateWeatherImage(Time time, String currentWeather) {
		int weatherImgId = R.drawable.weather_img_fine_day;
		// For a change such as "小雨转晴" only the part before the first 转 is matched, here "小雨",
		// which gives the small-rain image.
		if (currentWeather.contains("转")) {
			currentWeather = currentWeather.substring(0,
					currentWeather.indexOf("转"));
		}
		// 晴
		time.setToNow(); // 取得系统时间。
		if (currentWeather.contains("晴")) {
			// Day variants cover hours 7 through 18. From 19:00 until before 07:00 the night image
			// is used.
			if (time.hour >= 7 && time.hour < 19) {
				weatherImgId = R.drawable.weather_img_fine_day;
			} else {
				weatherImgId = R.drawable.weather_img_fine_night;
			}
		}
		// 多云
		else if (currentWeather.contains("多云")) {
			if (time.hour >= 7 && time.hour < 19) {
				weatherImgId = R.drawable.weather_img_cloudy_day;
			} else {
				weatherImgId = R.drawable.weather_img_cloudy_night;
			}
		}
		// 阴
		else if (currentWeather.contains("阴")) {
			weatherImgId = R.drawable.weather_img_overcast;
		}
		// 阵雨、雷阵雨
		else if (currentWeather.contains("雷")) {
			weatherImgId = R.drawable.weather_img_thunder_storm;
		}
		// 雨
		else if (currentWeather.contains("雨")) {
			// 雨夹雪 contains 雨, so it lands in this branch rather than in the snow branch.
			if (currentWeather.contains("小雨")) {
				weatherImgId = R.drawable.weather_img_rain_small;
			} else if (currentWeather.contains("中雨")) {
				weatherImgId = R.drawable.weather_img_rain_middle;
			} else if (currentWeather.contains("大雨")) {
				weatherImgId = R.drawable.weather_img_rain_big;
			} else if (currentWeather.contains("暴雨")) {
				weatherImgId = R.drawable.weather_img_rain_storm;
			} else if (currentWeather.contains("雨夹雪")) {
				weatherImgId = R.drawable.weather_img_rain_snow;
			} else if (currentWeather.contains("冻雨")) {
				weatherImgId = R.drawable.weather_img_sleet;
			} else {
				weatherImgId = R.drawable.weather_img_rain_middle;
			}
		}
		// 雪
		else if (currentWeather.contains("雪") || currentWeather.contains("冰雹")) {
			if (currentWeather.contains("小雪")) {
				weatherImgId = R.drawable.weather_img_snow_small;
			} else if (currentWeather.contains("中雪")) {
				weatherImgId = R.drawable.weather_img_snow_middle;
			} else if (currentWeather.contains("大雪")) {
				weatherImgId = R.drawable.weather_img_snow_big;
			} else if (currentWeather.contains("暴雪")) {
				weatherImgId = R.drawable.weather_img_snow_storm;
			} else if (currentWeather.contains("冰雹")) {
				weatherImgId = R.drawable.weather_img_hail;
			} else {
				weatherImgId = R.drawable.weather_img_snow_middle;
			}
		}
		// 雾霾
		else if (currentWeather.contains("雾") || currentWeather.contains("霾")) {
			weatherImgId = R.drawable.weather_img_fog;
		}
		// 沙尘
		else if (currentWeather.contains("沙尘暴") || currentWeather.contains("浮尘")
				|| currentWeather.contains("扬沙")) {
			weatherImgId = R.drawable.weather_img_sand_storm;
		}

		return weatherImgId;
	}

	/**
	 * Uses the same truncation and keyword order as updateWeatherImage, but for small icons with
	 * no day or night split. Here 阵雨 alone already selects the thunder icon. A rain or snow text
	 * that matches no listed size keeps the fine-icon default.
	 */
	private int getWeatherImg(String currentWeather) {
		int weatherImgId = R.drawable.weather_icon_fine;
		if (currentWeather.contains("转")) {
			currentWeather = currentWeather.substring(0,
					currentWeather.indexOf("转"));
		}
		// 晴
		if (currentWeather.contains("晴")) {
			weatherImgId = R.drawable.weather_icon_fine;
		}
		// 多云
		else if (currentWeather.contains("多云")) {
			weatherImgId = R.drawable.weather_icon_cloudy;
		}
		// 阴
		else if (currentWeather.contains("阴")) {
			weatherImgId = R.drawable.weather_icon_overcast;
		}
		// 阵雨、雷阵雨
		else if (currentWeather.contains("阵雨")) {
			weatherImgId = R.drawable.weather_icon_thunder_storm;
		} else if (currentWeather.contains("雷")) {
			weatherImgId = R.drawable.weather_icon_thunder_storm;
		}
		// 雨
		else if (currentWeather.contains("小雨")) {
			weatherImgId = R.drawable.weather_icon_rain_small;
		} else if (currentWeather.contains("中雨")) {
			weatherImgId = R.drawable.weather_icon_rain_middle;
		} else if (currentWeather.contains("大雨")) {
			weatherImgId = R.drawable.weather_icon_rain_big;
		} else if (currentWeather.contains("暴雨")) {
			weatherImgId = R.drawable.weather_icon_rain_storm;
		} else if (currentWeather.contains("雨夹雪")) {
			weatherImgId = R.drawable.weather_icon_rain_snow;
		} else if (currentWeather.contains("冻雨")) {
			weatherImgId = R.drawable.weather_icon_sleet;
		}
		// 雪
		else if (currentWeather.contains("小雪")) {
			weatherImgId = R.drawable.weather_icon_snow_small;
		} else if (currentWeather.contains("中雪")) {
			weatherImgId = R.drawable.weather_icon_snow_middle;
		} else if (currentWeather.contains("大雪")) {
			weatherImgId = R.drawable.weather_icon_snow_big;
		} else if (currentWeather.contains("暴雪")) {
			weatherImgId = R.drawable.weather_icon_snow_storm;
		} else if (currentWeather.contains("冰雹")) {
			weatherImgId = R.drawable.weather_icon_hail;
		}
		// 雾霾
		else if (currentWeather.contains("雾") || currentWeather.contains("霾")) {
			weatherImgId = R.drawable.weather_icon_fog;
		}
		// 沙尘
		else if (currentWeather.contains("沙尘暴") || currentWeather.contains("浮尘")
				|| currentWeather.contains("扬沙")) {
			weatherImgId = R.drawable.weather_icon_sand_storm;
		}

		return weatherImgId;
	}

	/**
	 * Keeps the second space-separated token of each bound when there is one, else the whole
	 * string. For low "L 5" and high "H 12" the result is "5~12".
	 */
	public static String lowHigh(Weather weather) {
		StringBuffer sb = new StringBuffer(30);
		String[] low = weather.low.split(" ");

		if (low.length >= 2) {
			sb.append(low[1]);
		} else {
			sb.append(weather.low);
		}

		sb.append("~");

		String[] high = weather.high.split(" ");

		if (high.length >= 2) {
			sb.append(high[1]);
		} else {
			sb.append(weather.high);
		}

		return sb.toString();
	}

	/**
	 * Prefixes 周 to the last character of date, so a date ending in 三 becomes 周三. date must be
	 * non-empty, or substring throws.
	 */
	public String getDate(Weather weather) {
		return "周" + weather.date.substring(weather.date.length() - 1);
	}

	static class ViewHolder {
		TextView date;
		ImageView img;
		TextView weather;
		TextView temperature;
		TextView wind;
	}

}
