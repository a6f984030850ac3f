/*
 * Builds a throwaway WebView to read the default user-agent string into Device.userAgent, falling
 * back to a fixed string if that fails.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import android.webkit.WebView;

final class UserAgentFetcher implements Runnable 
{
	@Override
	public void run() 
	{
		try
		{
			Device.webView = new WebView(SUtils.getApplicationContext());
			Device.userAgent = Device.webView.getSettings().getUserAgentString();
			Device.webView = null;
		}
		catch(Exception e)
		{
			Device.userAgent = "GL_EMU_001";
		}
	}
}
