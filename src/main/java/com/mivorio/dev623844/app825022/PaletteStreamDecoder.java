package com.mivorio.dev623844.app825022;

import android.graphics.Bitmap;
import android.support.v7.d.b;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class PaletteStreamDecoder implements e 
{
	private final e<InputStream, Bitmap> bitmapDecoder;
	private final e<InputStream, b> paletteDecoder;

	public PaletteStreamDecoder(e<InputStream, b> paletteDecoder, e<InputStream, Bitmap> bitmapDecoder) 
	{
		this.paletteDecoder = paletteDecoder;
		this.bitmapDecoder = bitmapDecoder;
	}

	private l<b> decodePalette(InputStream source, int width, int height) throws IOException 
	{
		if (!source.markSupported())
			source = new BufferedInputStream(source);		

		if (!source.markSupported()) 
		{
			throw new IllegalArgumentException("Cannot peek");
		}

		source.mark(1);
		int firstByte = source.read();
		// A leading zero byte marks a serialized palette, anything else is image data
		boolean isSerialized = firstByte == 0x00;
		source.reset();
		
		if (isSerialized) 
		{
			if (source.read() != 0x00)
				throw new IOException("Cannot read palette magic.");
			
			return paletteDecoder.a(source, width, height);
		} 
		else 
		{
			l<Bitmap> bitmapResource = bitmapDecoder.a(source, width, height);
			try 
			{
				b palette = new b.a(bitmapResource.a()).a()
						.a(CustomPaletteTargets.FIRST).a(CustomPaletteTargets.SECOND).a(CustomPaletteTargets.THIRD)
						.a(CustomPaletteTargets.FOURTH).a(CustomPaletteTargets.FIFTH).a(CustomPaletteTargets.SIXTH)
						.a(CustomPaletteTargets.SEVENTH).a(CustomPaletteTargets.EIGHTH)
						.b();
				
	            if (Collections.unmodifiableList(palette.a).isEmpty())
	            {
	                b.a builder = new b.a(bitmapResource.a()).a()
	                        .a(CustomPaletteTargets.FIRST).a(CustomPaletteTargets.SECOND).a(CustomPaletteTargets.THIRD)
	                        .a(CustomPaletteTargets.FOURTH).a(CustomPaletteTargets.FIFTH).a(CustomPaletteTargets.SIXTH)
	                        .a(CustomPaletteTargets.SEVENTH).a(CustomPaletteTargets.EIGHTH);
	                builder.a.clear();
	                palette = builder.b();
	            }
				
				return new c_2<>(palette);
			}
			finally
			{
				bitmapResource.c();
			}
		}
	}

	@Override
	public final l a(Object source, int width, int height) throws IOException 
	{
		return decodePalette((InputStream)source, width, height);
	}

	@Override
	public final String a() 
	{
		return PaletteStreamDecoder.class.getSimpleName();
	}
}
