package com.mivorio.dev623844.app825022;

import android.support.v7.d.b;
import android.support.v7.d.c;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class PaletteHolder implements Serializable
{
	public PaletteHolder(b palette)
	{
		this.palette = palette;
	}

	b palette;

	// Static
	private static final Map<String, c> swatchKeys;

	static
	{
		swatchKeys = new HashMap<>();

		swatchKeys.put(swatchKey(c.b), c.b);
		swatchKeys.put(swatchKey(c.a), c.a);
		swatchKeys.put(swatchKey(c.c), c.c);
		swatchKeys.put(swatchKey(c.e), c.e);
		swatchKeys.put(swatchKey(c.f), c.f);
		swatchKeys.put(swatchKey(c.d), c.d);
		swatchKeys.put(swatchKey(CustomPaletteTargets.FIRST), CustomPaletteTargets.FIRST);
		swatchKeys.put(swatchKey(CustomPaletteTargets.SECOND), CustomPaletteTargets.SECOND);
		swatchKeys.put(swatchKey(CustomPaletteTargets.THIRD), CustomPaletteTargets.THIRD);
		swatchKeys.put(swatchKey(CustomPaletteTargets.FOURTH), CustomPaletteTargets.FOURTH);
		swatchKeys.put(swatchKey(CustomPaletteTargets.FIFTH), CustomPaletteTargets.FIFTH);
		swatchKeys.put(swatchKey(CustomPaletteTargets.SIXTH), CustomPaletteTargets.SIXTH);
		swatchKeys.put(swatchKey(CustomPaletteTargets.SEVENTH), CustomPaletteTargets.SEVENTH);
		swatchKeys.put(swatchKey(CustomPaletteTargets.EIGHTH), CustomPaletteTargets.EIGHTH);
	}

	private static String swatchKey(c swatch)
	{
		return swatch.j + "_"
				+ swatch.i[2] + "_"
				+ swatch.i[1] + "_"
				+ swatch.h[0] + "_"
				+ swatch.h[1] + "_"
				+ swatch.h[2] + "_"
				+ swatch.i[0] + "_"
				+ swatch.g[0] + "_"
				+ swatch.g[1] + "_"
				+ swatch.g[2];
	}
}
