/*
 * Holds a ready flag, a message and a numeric code, which start as false, empty and zero and are
 * read through getters; nothing in the class assigns them afterward.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import java.util.ArrayList;

public class PluginConfig
{
	private String title = null;
	private ArrayList<String> entries = new ArrayList<String>();
	
	private boolean ready = false;
	private String message = "";
	private int code = 0;
	
	public boolean getReady()
	{
		return ready;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public int getCode()
	{
		return code;
	}
}
