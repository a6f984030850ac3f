/*
 * Reads bundled app data through the application context from SUtils, either raw resources by id
 * or assets by relative path. Asset paths pass through normalizePath before opening. Every reader
 * returns null, or 0 for getLength, instead of throwing.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import java.io.InputStream;

class ResLoader
{
	private static String normalizePath(String path)
	{
		//	samples "./music01", ".//music/en/" 
		final String dot = "./";
		final String dotSep = ".//";
		// The ".//" prefix is tested first because "./" also matches it; in the other order
		// ".//music/en/" would become "/music/en/" instead of "music/en/".
		if(path.startsWith(dotSep))
			path = path.substring(3);
		else if(path.startsWith(dot))
			path = path.substring(2);
		return path.trim();
	}
	
	private static InputStream openAsset(String filePath)
	{
		filePath = normalizePath(filePath);
		try
		{
			InputStream is = SUtils.getApplicationContext().getAssets().open(filePath);
			if(is != null)
				return is;
		}
		catch(Exception e)
		{
		}
		// A failed open yields null, which getBytes and getLength check before reading.
		return null;
	}
	
	public static byte[] getBytes(int resourceId)
	{
		try
		{
			final InputStream input = SUtils.getApplicationContext().getResources().openRawResource(resourceId);
			// The buffer is sized from available() and filled by a single read call.
			final byte[] data = new byte[input.available()];
			input.read(data, 0, data.length);
			input.close();
			return data;
		} 
		catch (Exception e)
		{
		}
		return null;
	}
	
	public static byte[] getBytes(String fileName)
	{
		final InputStream is = openAsset(fileName);
		byte[] result = null;
		if (is != null)
		{
			try
			{
				result = new byte[is.available()];
				is.read(result, 0, result.length);
				is.close();
			}
			catch (Exception e)
			{
			}
		}
		return result;
	}
	
	public static int getLength(String fileName)
	{
		InputStream is = openAsset(fileName);
		if (is != null)
		{
			try
			{
				// The length reported is available() on a freshly opened stream.
				int res = is.available();
				is.close();
				return res;
			}
			catch (Exception e)
			{
			}
		}
		return 0;
	}
	
}
