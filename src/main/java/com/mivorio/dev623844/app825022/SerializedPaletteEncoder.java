package com.mivorio.dev623844.app825022;

import android.support.v7.d.b;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.f;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements f 
{
	private static boolean writeSerializedPalette(l<b> data, OutputStream os) 
	{
		PaletteHolder palette = new PaletteHolder(data.a());
		try 
		{
			ObjectOutputStream oos = new ObjectOutputStream(os);
			oos.writeObject(palette);
			oos.flush();
			return true;
		} 
		catch (IOException ignored) 
		{
			return false;
		}
	}

	@Override
	public final boolean a(Object data, OutputStream os)
	{
		return writeSerializedPalette((l<b>)data, os);
	}

	@Override
	public final String a() 
	{
		return SerializedPaletteEncoder.class.getSimpleName();
	}
}
