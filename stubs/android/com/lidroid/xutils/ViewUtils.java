// Stand-in for the xUtils 2 ViewUtils: fills the @ViewInject fields of an activity from findViewById.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	/**
	 * Sets each @ViewInject field of the activity's class and its superclasses. A missing view or
	 * a view of another type leaves the field unset.
	 */
	public static void inject(Activity activity) {
		// Fields only; xUtils also binds event annotations like @OnClick.
		for (Class<?> type = activity.getClass(); type != Activity.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = activity.findViewById(inject.value());
				if (field.getType().isInstance(view)) {
					field.setAccessible(true);
					try {
						field.set(activity, view);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
