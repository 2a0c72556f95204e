/*
 * Finds an activity's position in its own class-name list by its exact, fully qualified class
 * name.
 */
package com.mivorio.dev623844.app825022;

import java.util.Arrays;

public final class CategoryResolver
{
	/**
	 * @return the activity's place in its own list of the app's activity classes, or -1
	 */
	public static int resolve(MivorioActivity activity)
	{
		// Gives -1 when the class is not listed; if the name is listed twice, the first index
		// wins.
		return Arrays.asList(activity.getClassNames()).indexOf(activity.getClass().getName());
	}
}
