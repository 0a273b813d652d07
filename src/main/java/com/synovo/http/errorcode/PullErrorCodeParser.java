/*
 * Builds objects of a given class from XML with a pull parser. A start tag equal to the class's
 * simple name starts a new instance. Each child tag sets the public field of the same name to its
 * text. The closing tag stores the instance in the array under its hashCode.
 */
package com.synovo.http.errorcode;

import android.util.SparseArray;
import android.util.Xml;

import java.io.InputStream;
import java.lang.reflect.Field;

import org.xmlpull.v1.XmlPullParser;

public class PullErrorCodeParser<T> implements IErrocodeParser<T> {

	@Override
	public SparseArray<T> parse(SparseArray<T> array, Class<T> clazz,
			InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();// 由android.util.Xml创建一个XmlPullParser实例
		parser.setInput(in, "UTF-8");
		int eventType = parser.getEventType();// 产生第一个事件
		T t = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();

				if (name.equals(clazz.getSimpleName())) {
					// clazz needs an accessible no-arg constructor.
					t = clazz.newInstance();
				} else {
					try {
						Field field = clazz.getField(name);
						// Advances to the text event so that getText returns the element content;
						// the field must be public and accept a String for set to succeed.
						parser.next();
						field.set(t, parser.getText());
					} catch (NoSuchFieldException e) {
						// tags without a matching field are skipped
					}

				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals(clazz.getSimpleName())) {
					array.put(t.hashCode(), t);
					t = null;
				}
				break;
			default:
				break;
			}

			eventType = parser.next();
		}
		return array;
	}

}
