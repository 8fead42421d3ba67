package com.skyme.util;

import android.content.Context;

public class ResUtils {
	/**
	 * The id of the resource with this name and type (layout, id, drawable, string...) in the
	 * app's own package, or 0 where there is none.
	 */
	public static int getResId(Context context, String name, String type) {
		// The lookup is by name at run time, so a renamed or removed resource gives 0 rather than
		// a build error.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
