/*
 * Decodes a Palette from a stream that holds either a serialized palette or raw image data. The
 * first byte decides which. A 0x00 byte, as written by PaletteStreamEncoder, sends the rest of the
 * stream to paletteDecoder. Any other byte sends the whole stream to bitmapDecoder, and a palette
 * with the eight CustomPaletteTargets is generated from the resulting bitmap.
 */
package com.mivorio.dev623844.app825022;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteStreamDecoder implements ResourceDecoder<InputStream, Palette> 
{
	private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;
	private final ResourceDecoder<InputStream, Palette> paletteDecoder;

	public PaletteStreamDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder, ResourceDecoder<InputStream, Bitmap> bitmapDecoder) 
	{
		this.paletteDecoder = paletteDecoder;
		this.bitmapDecoder = bitmapDecoder;
	}

	private Resource<Palette> decodePalette(InputStream source, int width, int height) throws IOException 
	{
		// Wraps the stream if needed so the first byte can be read and pushed back with mark and
		// reset.
		if (!source.markSupported())
			source = new BufferedInputStream(source);		

		if (!source.markSupported()) 
		{
			throw new IllegalArgumentException("Cannot peek");
		}

		source.mark(1);
		// On an empty stream read returns -1, which counts as image data.
		int firstByte = source.read();
		// A leading zero byte marks a serialized palette, anything else is image data
		boolean isSerialized = firstByte == 0x00;
		source.reset();
		
		if (isSerialized) 
		{
			// Reads past the marker so that paletteDecoder starts at the serialized object.
			if (source.read() != 0x00)
				throw new IOException("Cannot read palette magic.");
			
			return paletteDecoder.decode(source, width, height);
		} 
		else 
		{
			Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
			try 
			{
				Palette palette = new Palette.Builder(bitmapResource.get()).clearTargets()
						.addTarget(CustomPaletteTargets.FIRST).addTarget(CustomPaletteTargets.SECOND).addTarget(CustomPaletteTargets.THIRD)
						.addTarget(CustomPaletteTargets.FOURTH).addTarget(CustomPaletteTargets.FIFTH).addTarget(CustomPaletteTargets.SIXTH)
						.addTarget(CustomPaletteTargets.SEVENTH).addTarget(CustomPaletteTargets.EIGHTH)
						.generate();
				
	            // When no swatches come out, the palette is built again without the builder's
	            // default filters, which can reject every color of an image.
	            if (palette.getSwatches().isEmpty())
	            {
	                Palette.Builder builder = new Palette.Builder(bitmapResource.get()).clearTargets()
	                        .addTarget(CustomPaletteTargets.FIRST).addTarget(CustomPaletteTargets.SECOND).addTarget(CustomPaletteTargets.THIRD)
	                        .addTarget(CustomPaletteTargets.FOURTH).addTarget(CustomPaletteTargets.FIFTH).addTarget(CustomPaletteTargets.SIXTH)
	                        .addTarget(CustomPaletteTargets.SEVENTH).addTarget(CustomPaletteTargets.EIGHTH);
	                builder.clearFilters();
	                palette = builder.generate();
	            }
				
				return new SimpleResource<>(palette);
			}
			finally
			{
				// The bitmap resource is recycled whether palette generation succeeds or throws.
				bitmapResource.recycle();
			}
		}
	}

	@Override
	public final Resource<Palette> decode(InputStream source, int width, int height) throws IOException 
	{
		return decodePalette(source, width, height);
	}

	@Override
	public final String getId() 
	{
		// The simple class name serves as this decoder's id.
		return PaletteStreamDecoder.class.getSimpleName();
	}
}
