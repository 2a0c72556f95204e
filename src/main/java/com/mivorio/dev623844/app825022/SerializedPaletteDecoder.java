package com.mivorio.dev623844.app825022;

import android.support.v7.d.b;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements e 
{
	private static l<b> readSerializedPalette(InputStream source) throws IOException 
	{
		try 
		{
			PaletteHolder holder = (PaletteHolder) new ObjectInputStream(source).readObject();
			return new c_2<>(holder.palette);
		}
		catch (Exception e) 
		{
			throw new IOException("Cannot read palette", e);
		}
	}

	@Override
	public final l a(Object source, int width, int height) throws IOException 
	{
		return readSerializedPalette((InputStream)source);
	}

	@Override
	public final String a() 
	{
		return SerializedPaletteDecoder.class.getSimpleName();
	}
}
