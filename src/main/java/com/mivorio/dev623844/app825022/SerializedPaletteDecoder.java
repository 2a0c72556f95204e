/*
 * Reads back a PaletteHolder with Java deserialization and returns the palette that holder
 * rebuilt; width and height are ignored.
 */
package com.mivorio.dev623844.app825022;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements ResourceDecoder<InputStream, Palette> 
{
	private static Resource<Palette> readSerializedPalette(InputStream source) throws IOException 
	{
		try 
		{
			// The stream has to hold what SerializedPaletteEncoder wrote. A wrong class, bad bytes
			// or an unknown target all end in the catch below.
			PaletteHolder holder = (PaletteHolder) new ObjectInputStream(source).readObject();
			return new SimpleResource<>(holder.palette);
		}
		catch (Exception e) 
		{
			// Every failure, including ClassCastException and ClassNotFoundException, becomes an
			// IOException that keeps the cause.
			throw new IOException("Cannot read palette", e);
		}
	}

	@Override
	public final Resource<Palette> decode(InputStream source, int width, int height) throws IOException 
	{
		return readSerializedPalette(source);
	}

	@Override
	public final String getId() 
	{
		return SerializedPaletteDecoder.class.getSimpleName();
	}
}
