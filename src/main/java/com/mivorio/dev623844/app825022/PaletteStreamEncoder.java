/*
 * Writes a 0x00 marker byte, which PaletteStreamDecoder uses to detect a serialized palette, and
 * then lets paletteEncoder write the palette after it.
 */
package com.mivorio.dev623844.app825022;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteStreamEncoder implements ResourceEncoder<Palette>
{
	private final ResourceEncoder<Palette> paletteEncoder;
	
	public PaletteStreamEncoder(ResourceEncoder<Palette> paletteEncoder) 
	{
		this.paletteEncoder = paletteEncoder;
	}
	
	private boolean writePalette(Resource<Palette> data, OutputStream os) 
	{
		try 
		{
			os.write(0x00);
			return paletteEncoder.encode(data, os);
		} 
		catch (IOException ignored) 
		{
			// An IOException from writing either the marker or the palette is turned into false
			// instead of being thrown.
			return false;
		}
	}

	@Override
	public final boolean encode(Resource<Palette> data, OutputStream os)
	{
		return writePalette(data, os);
	}

	@Override
	public final String getId() 
	{
		return PaletteStreamEncoder.class.getSimpleName();
	}

}
