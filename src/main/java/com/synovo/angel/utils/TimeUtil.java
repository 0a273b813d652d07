/*
 * Formats epoch-millisecond values and reformats timestamp strings with SimpleDateFormat patterns
 * held by one private instance. These patterns use the default time zone and locale. The string
 * methods parse with one pattern and format with another. When parsing fails, they print the stack
 * trace and return the input string unchanged.
 */
package com.synovo.angel.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public final class TimeUtil {
        private static TimeUtil gInstance = new TimeUtil();
        private final SimpleDateFormat YYMMDDHHMM_format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        private final SimpleDateFormat YYMMDDHHMMSS_format = new SimpleDateFormat("yyyy年MM月dd日  HH时mm分ss秒");
        private final SimpleDateFormat YYMMDDHHMMSSS_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        private final SimpleDateFormat YYMMDDHHMMSSSS_format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSSS");
        private final SimpleDateFormat YYMMDDHHMM_format2 = new SimpleDateFormat("yy-MM-dd HH:mm");
        private final SimpleDateFormat HHMMformat = new SimpleDateFormat("HH:mm");
        private final SimpleDateFormat YYMMDD = new SimpleDateFormat("yyyy-MM-dd");

        private TimeUtil() {

        }

        /**
         * @param time 参数
         * @return 时间 yyyy/MM/dd HH:mm
         */
        public static String getTimeYMDHM(long time) {
                return gInstance.YYMMDDHHMM_format.format(new Date(time));
        }


        /**
         * Tries the dash pattern with three fraction digits first, then the slash pattern with
         * four. The result is written with labelled year, month, day, hour, minute and second
         * fields, and the milliseconds are dropped.
         */
        public static String getChinaTime(String str) {
                Date time;
                try {
                        time = gInstance.YYMMDDHHMMSSS_format.parse(str);
                        str = gInstance.YYMMDDHHMMSS_format.format(time);
                } catch (ParseException e) {
                        e.printStackTrace();
                        try {
                                // The fraction is read as a millisecond count, so .1234 counts as
                                // 1234 ms and adds 1.234 seconds before formatting.
                                time = gInstance.YYMMDDHHMMSSSS_format.parse(str);
                                str = gInstance.YYMMDDHHMMSS_format.format(time);
                        } catch (ParseException e1) {
                                e1.printStackTrace();
                        }
                }
                return str;
        }


        public static String getTime(long time) {
                return gInstance.YYMMDDHHMM_format2.format(new Date(time));
        }

        /**
         * 获取小时分钟
         *
         * @param time
         * @return(HH:mm)
         */
        public static String getHourAndMin(long time) {
                return gInstance.HHMMformat.format(new Date(time));
        }


        /**
         * 转换已 yyyy-MM-dd 格式
         *
         * @param time
         * @return
         */
        public static String getBirth(String time) {
                // Only the slash pattern with a fraction is accepted. A dash-separated timestamp
                // fails to parse and is returned as given.
                Date date;
                try {
                        date = gInstance.YYMMDDHHMMSSSS_format.parse(time);
                        time = gInstance.YYMMDD.format(date);
                } catch (ParseException e) {
                        e.printStackTrace();
                }
                return time;
        }

}
