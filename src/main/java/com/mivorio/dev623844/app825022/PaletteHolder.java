/*
 * Makes a Palette Java-serializable by writing its contents by hand, since the palette field
 * itself is transient. writeObject stores each swatch's color and population, then one string key
 * per target. readObject rebuilds a Palette.Builder from those swatches and looks up each key in
 * swatchKeys. That table maps keys back to the six standard targets and the eight
 * CustomPaletteTargets, and any other target fails on read with IOException.
 */
package com.mivorio.dev623844.app825022;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PaletteHolder implements Serializable
{
	public PaletteHolder(Palette palette)
	{
		this.palette = palette;
	}

	/**
	 * Transient, so default serialization skips it; writeObject and readObject carry it instead.
	 */
	transient Palette palette;

	// Static
	private static final Map<String, Target> swatchKeys;

	static
	{
		swatchKeys = new HashMap<>();

		swatchKeys.put(swatchKey(Target.VIBRANT), Target.VIBRANT);
		swatchKeys.put(swatchKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
		swatchKeys.put(swatchKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
		swatchKeys.put(swatchKey(Target.MUTED), Target.MUTED);
		swatchKeys.put(swatchKey(Target.DARK_MUTED), Target.DARK_MUTED);
		swatchKeys.put(swatchKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
		swatchKeys.put(swatchKey(CustomPaletteTargets.FIRST), CustomPaletteTargets.FIRST);
		swatchKeys.put(swatchKey(CustomPaletteTargets.SECOND), CustomPaletteTargets.SECOND);
		swatchKeys.put(swatchKey(CustomPaletteTargets.THIRD), CustomPaletteTargets.THIRD);
		swatchKeys.put(swatchKey(CustomPaletteTargets.FOURTH), CustomPaletteTargets.FOURTH);
		swatchKeys.put(swatchKey(CustomPaletteTargets.FIFTH), CustomPaletteTargets.FIFTH);
		swatchKeys.put(swatchKey(CustomPaletteTargets.SIXTH), CustomPaletteTargets.SIXTH);
		swatchKeys.put(swatchKey(CustomPaletteTargets.SEVENTH), CustomPaletteTargets.SEVENTH);
		swatchKeys.put(swatchKey(CustomPaletteTargets.EIGHTH), CustomPaletteTargets.EIGHTH);
	}

	/**
	 * Joins every tuning value of a target into one key. Two targets therefore map to the same key
	 * when all their exclusivity, weight, lightness and saturation settings match.
	 */
	private static String swatchKey(Target swatch)
	{
		return swatch.isExclusive() + "_"
				+ swatch.getPopulationWeight() + "_"
				+ swatch.getLightnessWeight() + "_"
				+ swatch.getMinimumLightness() + "_"
				+ swatch.getTargetLightness() + "_"
				+ swatch.getMaximumLightness() + "_"
				+ swatch.getSaturationWeight() + "_"
				+ swatch.getMinimumSaturation() + "_"
				+ swatch.getTargetSaturation() + "_"
				+ swatch.getMaximumSaturation();
	}

	/**
	 * Writes the palette's swatches, then the keys of its targets.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		List<Palette.Swatch> swatches = palette.getSwatches();
		out.writeInt(swatches.size());
		for(Palette.Swatch swatch : swatches)
		{
			out.writeInt(swatch.getRgb());
			out.writeInt(swatch.getPopulation());
		}
		List<Target> targets = palette.getTargets();
		out.writeInt(targets.size());
		for(Target target : targets)
		{
			out.writeUTF(swatchKey(target));
		}
	}

	/**
	 * Rebuilds the palette from the written swatches and the targets that the keys name.
	 */
	private void readObject(ObjectInputStream in) throws IOException
	{
		List<Palette.Swatch> swatches = new ArrayList<>();
		// Reads in the order writeObject wrote: a count, then one color and population pair for
		// each swatch.
		for(int count = in.readInt(); count > 0; count--)
		{
			// Java evaluates arguments left to right, so the color is read before the population,
			// matching the write order.
			swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
		}
		// clearTargets removes the builder's default targets, so only the stored targets are used.
		Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
		for(int count = in.readInt(); count > 0; count--)
		{
			String key = in.readUTF();
			Target target = swatchKeys.get(key);
			// An unknown key stops the whole read, so no palette is returned with a target
			// missing.
			if(target == null)
			{
				throw new IOException("Unknown palette target " + key);
			}
			builder.addTarget(target);
		}
		// generate matches the restored swatches to the restored targets.
		palette = builder.generate();
	}
}
