/*
 * Checks four things: images decode to palettes over the eight custom targets; an encoded palette
 * decodes back with the same swatch for each target; a marked but broken stream fails; and Glide
 * uses the module settings from the manifest. decode and encode wrap the app's stream decoder and
 * encoder around the same serialized-palette codecs on every call.
 */
package com.mivorio.dev623844.app825022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaletteCacheTest
{
	/**
	 * Listed in declaration order, which the first test expects getTargets to match exactly.
	 */
	static final List<Target> CUSTOM = Arrays.asList(CustomPaletteTargets.FIRST, CustomPaletteTargets.SECOND,
			CustomPaletteTargets.THIRD, CustomPaletteTargets.FOURTH, CustomPaletteTargets.FIFTH,
			CustomPaletteTargets.SIXTH, CustomPaletteTargets.SEVENTH, CustomPaletteTargets.EIGHTH);

	/** A PNG stream of two halves, one of each colour. */
	static InputStream image(int first, int second)
	{
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// Rows 0 to 19 keep the first colour and rows 20 to 39 get the second, so each colour
		// covers 800 of the 1600 pixels.
		bitmap.eraseColor(first);
		for(int y = 20; y < 40; y++)
		{
			for(int x = 0; x < 40; x++)
			{
				bitmap.setPixel(x, y, second);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the decoder sees exactly the two colours.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	static Palette decode(InputStream stream) throws IOException
	{
		PaletteStreamDecoder decoder = new PaletteStreamDecoder(new SerializedPaletteDecoder(),
				new StreamBitmapDecoder(RuntimeEnvironment.getApplication()));
		// Asks for 40 by 40, the size that image produces.
		return decoder.decode(stream, 40, 40).get();
	}

	static byte[] encode(Palette palette)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(new PaletteStreamEncoder(new SerializedPaletteEncoder()).encode(new SimpleResource<>(palette), out));
		return out.toByteArray();
	}

	@Test
	public void anImageGivesSwatchesForTheCustomTargets() throws Exception
	{
		Palette palette = decode(image(0xFFC00000, 0xFF80C0F8));
		assertEquals(CUSTOM, palette.getTargets());
		// Dark red falls in the vivid lower-middle band, light blue in the vivid upper-middle one.
		assertEquals(0xFFC00000, palette.getSwatchForTarget(CustomPaletteTargets.FOURTH).getRgb());
		// Light blue 0x80C0F8 has lightness about 0.74 and saturation about 0.9; dark red 0xC00000
		// has lightness about 0.38 and saturation 1.
		assertEquals(0xFF80C0F8, palette.getSwatchForTarget(CustomPaletteTargets.SIXTH).getRgb());
	}

	@Test
	public void onlyColoursTheDefaultFilterDropsStillGiveSwatches() throws Exception
	{
		// Near black (lightness about 0.03) and near white (about 0.97) are both grey with
		// saturation 0, so they can match only the muted targets FIRST and SEVENTH.
		Palette palette = decode(image(0xFF080808, 0xFFF8F8F8));
		// Two swatches show that neither colour was filtered out.
		assertEquals(2, palette.getSwatches().size());
		assertEquals(0xFF080808, palette.getSwatchForTarget(CustomPaletteTargets.FIRST).getRgb());
		assertEquals(0xFFF8F8F8, palette.getSwatchForTarget(CustomPaletteTargets.SEVENTH).getRgb());
	}

	@Test
	public void anEncodedPaletteDecodesToTheSameSwatchForEachTarget() throws Exception
	{
		Palette custom = decode(image(0xFFC00000, 0xFF80C0F8));
		// A palette built the library's usual way, with its default targets, shows that encoding
		// does not rely on the custom targets.
		Palette standard = Palette.from(Bitmap.createBitmap(new int[] {0xFFC00000, 0xFF2040E0, 0xFF80C0F8, 0xFF406040}, 2, 2, Bitmap.Config.ARGB_8888)).generate();
		for(Palette palette : new Palette[] {custom, standard})
		{
			byte[] bytes = encode(palette);
			// Every encoded palette starts with the byte 0x00.
			assertEquals(0x00, bytes[0]);
			Palette decoded = decode(new ByteArrayInputStream(bytes));
			assertEquals(palette.getTargets(), decoded.getTargets());
			// Guards against a comparison that would pass trivially if no swatches had been found.
			assertFalse(palette.getSwatches().isEmpty());
			for(Target target : palette.getTargets())
			{
				assertEquals(palette.getSwatchForTarget(target), decoded.getSwatchForTarget(target));
			}
		}
	}

	@Test
	public void aMarkedStreamWithoutAPaletteFails()
	{
		// The stream starts with the same 0x00 byte as an encoded palette, but no valid palette
		// follows it, so decoding must throw IOException.
		assertThrows(IOException.class, () -> decode(new ByteArrayInputStream(new byte[] {0x00, 0x01, 0x02, 0x03})));
	}

	@Test
	public void glideTakesTheModuleFromTheManifest() throws Exception
	{
		// getDecodeFormat is private, so it is read through reflection.
		Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
		decodeFormat.setAccessible(true);
		// Glide's own default is PREFER_RGB_565.
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(RuntimeEnvironment.getApplication())));
	}
}
