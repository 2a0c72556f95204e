/*
 * Defines Palette targets that group colours by lightness and split each group by saturation.
 */
package com.mivorio.dev623844.app825022;

import android.support.v7.graphics.Target;

/**
 * Eight palette targets that split the colours into four lightness bands, each with a muted and
 * a vivid half.
 */
final class CustomPaletteTargets
{
	static final Target FIRST = band(0f, 0.25f, false);
	static final Target SECOND = band(0f, 0.25f, true);
	static final Target THIRD = band(0.25f, 0.5f, false);
	static final Target FOURTH = band(0.25f, 0.5f, true);
	static final Target FIFTH = band(0.5f, 0.75f, false);
	static final Target SIXTH = band(0.5f, 0.75f, true);
	static final Target SEVENTH = band(0.75f, 1f, false);
	static final Target EIGHTH = band(0.75f, 1f, true);

	private static Target band(float minLightness, float maxLightness, boolean vivid)
	{
		// Muted targets span saturation 0 to 0.5 and aim at 0.25; vivid ones span 0.5 to 1 and aim
		// at 0.75. FOURTH, for instance, takes lightness 0.25 to 0.5 and aims at 0.375, which is
		// where a pure dark red like 0xC00000 (lightness about 0.38, saturation 1) lands.
		// Neighbouring bands share their boundary values, such as 0.25.
		float minSaturation = vivid ? 0.5f : 0f;
		return new Target.Builder()
				.setMinimumLightness(minLightness)
				.setTargetLightness((minLightness + maxLightness) / 2)
				.setMaximumLightness(maxLightness)
				.setMinimumSaturation(minSaturation)
				.setTargetSaturation(minSaturation + 0.25f)
				.setMaximumSaturation(minSaturation + 0.5f)
				.build();
	}
}
