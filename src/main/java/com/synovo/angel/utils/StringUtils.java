/*
 * Strips HTML-like tags from text with a regex and trims the rest, returning an empty string for
 * null or empty input.
 */
package com.synovo.angel.utils;

import android.text.TextUtils;

public class StringUtils {

        /**
         * 去掉解析数据中的html标签
         *
         * @param str
         * @return
         */
        public static String filterHtml(String str) {
                if (TextUtils.isEmpty(str)) return "";
                return str.replaceAll("</?[^>]+>", "").trim();
        }


}
