/*
 * Tints a menu item's icon with one color; a null item, or an item without an icon, is left
 * unchanged.
 */
package com.mivorio.dev623844.app825022;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public final class MenuIconTinter 
{
	public static void tintMenuIcon(MenuItem item, int color) 
	{
		final Drawable menuIcon = item != null ? item.getIcon() : null;
		if (menuIcon != null)
		{
			// Mutating the wrapped drawable keeps the tint off other drawables that share the same
			// resource state; the wrapper is then set back on the item.
			final Drawable wrapped = android.support.v4.graphics.drawable.DrawableCompat.wrap(menuIcon);
		    final Drawable mutated = wrapped.mutate();
		    android.support.v4.graphics.drawable.DrawableCompat.setTint(mutated, color);
		    item.setIcon(wrapped);			
		}
	}

}
