/*
 * Serializes a palette by wrapping it in PaletteHolder and writing that holder with an
 * ObjectOutputStream; PaletteHolder's writeObject decides the bytes.
 */
package com.mivorio.dev623844.app825022;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements ResourceEncoder<Palette> 
{
	private static boolean writeSerializedPalette(Resource<Palette> data, OutputStream os) 
	{
		PaletteHolder palette = new PaletteHolder(data.get());
		try 
		{
			ObjectOutputStream oos = new ObjectOutputStream(os);
			oos.writeObject(palette);
			// flush pushes the buffered bytes into os. The object stream is not closed, so os
			// stays open for the caller.
			oos.flush();
			return true;
		} 
		catch (IOException ignored) 
		{
			// Write failures are reported as false instead of being thrown.
			return false;
		}
	}

	@Override
	public final boolean encode(Resource<Palette> data, OutputStream os)
	{
		return writeSerializedPalette(data, os);
	}

	@Override
	public final String getId() 
	{
		return SerializedPaletteEncoder.class.getSimpleName();
	}
}
