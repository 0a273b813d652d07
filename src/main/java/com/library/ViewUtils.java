/*
 * Injects views by reflection: inject(Activity) first applies the class's layout annotation, then
 * both entry points look up each annotated field's id under a root view and write the result into
 * the field.
 */
package com.library;

import android.app.Activity;
import android.view.View;

import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Sets an activity's @ContentView layout and fills the @ViewInject fields, private ones too,
 * of the class and its superclasses.
 */
public class ViewUtils {

	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		// Runs after setContentView so that the layout's views already sit under the decor view
		// when the ids are looked up.
		injectFields(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object handler, View view) {
		injectFields(handler, view);
	}

	private static void injectFields(Object handler, View root) {
		for (Class<?> clazz = handler.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					// An id with no matching view under root stores null in the field.
					field.set(handler, root.findViewById(viewInject.value()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
