package com.mivorio.dev623844.app825022;

import android.support.v7.d.b;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.f;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteStreamEncoder implements f
{
	private final f<b> paletteEncoder;
	
	public PaletteStreamEncoder(f<b> paletteEncoder) 
	{
		this.paletteEncoder = paletteEncoder;
	}
	
	private boolean writePalette(l<b> data, OutputStream os) 
	{
		try 
		{
			os.write(0x00);
			return paletteEncoder.a(data, os);
		} 
		catch (IOException ignored) 
		{
			return false;
		}
	}

	@Override
	public final boolean a(Object data, OutputStream os)
	{
		return writePalette((l<b>)data, os);
	}

	@Override
	public final String a() 
	{
		return PaletteStreamEncoder.class.getSimpleName();
	}

}
