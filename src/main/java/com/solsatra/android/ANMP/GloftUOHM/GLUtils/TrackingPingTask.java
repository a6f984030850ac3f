/*
 * Runnable that sends one launch-tracking ping over HTTP GET and holds Tracking.lock for the whole
 * run, so it runs one at a time with the other tracking requests. It builds the URL from
 * Tracking's launch template plus the query. It then appends the app type, any injected values, a
 * check code chosen by mode, the install referrer and enc=1. Preferences keyed by Tracking.gameId
 * decide whether the ping is skipped. After a request in mode 1 or 3, they record what was sent
 * along with the game version.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftUOHM.installer.IReferrerReceiver;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;

final class TrackingPingTask implements Runnable
{
	/**
	 * Appended unchanged after the built launch URL, before every parameter this task adds.
	 */
	final String query;
	/**
	 * Chooses the check value and the skip rules: mode 2 bypasses all referrer and flag logic, 3
	 * sends only with a referrer, and only 1 and 3 store flags.
	 */
	final int mode;
	
	TrackingPingTask(String query, int mode)
	{
		this.query = query;
		this.mode = mode;
	}
	
	@Override
	public void run()
	{
		Tracking.lock.lock();
		
		try
		{
	        // The 250 ms pause happens with the lock already held, so any queued ping waits behind
	        // it.
	        Thread.sleep(250);
	        
	        String url = Tracking.buildLaunchUrl(Tracking.launchUrlTemplate) + query;
	        
			// An updated system app reports appType=2 and a system app appType=1; any other install
			// reports appType=3.
			if((SUtils.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
			{
				url = url + "&appType=2";
			}
			else
			{
				if((SUtils.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				{
					url = url + "&appType=1";
				}
				else
				{
					url = url + "&appType=3";
				}
			}
			
			if (!TextUtils.isEmpty(SUtils.getInjectedIGP(SUtils.getApplicationContext())))
			{
				url += "&injected_igp=" + SUtils.getInjectedIGP(SUtils.getApplicationContext());
			}
			
			if (!TextUtils.isEmpty(SUtils.getInjectedSerialKey(SUtils.getApplicationContext())))
			{
				url += "&d=" + SUtils.getInjectedSerialKey(SUtils.getApplicationContext());
			}
			
			
			// Modes 1 and 3 both send check=1, and 5 and 6 both send check=5; a mode outside 1 to
			// 7 adds no check parameter.
			switch (mode)
			{
			case 1: url += "&check=1"; break;
			case 2: url += "&check=2"; break;
			case 3: url += "&check=1"; break;
			case 4: url += "&check=4"; break;
			case 5: url += "&check=5"; break;
			case 6: url += "&check=5"; break;
			case 7: url += "&check=7"; break;
			}
	        
			// Any stored version other than gameVersion (0.0.0 when none was stored) clears both
			// sent flags, so the new version reports again.
			if (SUtils.getPreferenceString("trc_LI_ver", "0.0.0", Tracking.gameId).compareTo(Tracking.gameVersion) != 0)
			{
				// new version - remove old trc_SentIR and trc_SentLI
				SUtils.removePreference("trc_SentIR", Tracking.gameId);
				SUtils.removePreference("trc_SentLI", Tracking.gameId);

			}
			
			if (mode != 2)
			{
				// Once a referrer ping is recorded, every later ping outside mode 2 stops here;
				// the lock is released by hand because returning skips the unlock at the end.
				if (SUtils.getPreferenceBoolean("trc_SentIR", false, Tracking.gameId))
				{
					Tracking.lock.unlock();
					return;
				}
				
				// InstallReferrer check
				String installReferrerStr = IReferrerReceiver.getReferrer(SUtils.getApplicationContext());
				// A referrer such as a=b makes the tail &action=InstallReferrer&a=b; a null or
				// empty referrer adds nothing.
				if (installReferrerStr != null && installReferrerStr.compareTo("") != 0)
				{
					if (!SUtils.getPreferenceBoolean("trc_SentIR", false, Tracking.gameId))
					{
						url = url + "&action=InstallReferrer";
					}
					url = url + "&" + installReferrerStr;
				}
				
				if (mode == 3)
				{
					if (installReferrerStr == null || installReferrerStr.compareTo("") == 0)
					{
						Tracking.lock.unlock();
						return;
					}
				}

				// Without a referrer, mode 1 sends a plain launch only until trc_SentLI is stored.
				if (mode == 1)
				{
					if (installReferrerStr == null || installReferrerStr.compareTo("") == 0)
					{
						if(SUtils.getPreferenceBoolean("trc_SentLI", false, Tracking.gameId))
						{
							Tracking.lock.unlock();
							return;
						}
					}
				}
			}
			
			url += "&enc=1";
			
			// rebuild the URL through URI so that its parts get escaped
			try
			{
				// The multi-argument URI constructor quotes characters that are illegal in each
				// part, such as spaces in the query; if parsing fails, url keeps its unescaped
				// form.
				URL u = new URL(url);
				URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
				u = uri.toURL();
				url = u.toString();
			}
			catch (Exception e)
			{
			}
			
			// Only the status code is read before disconnecting, and the timeout applies to
			// connecting only.
			HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
	        connection.setConnectTimeout(Tracking.timeout);
	        connection.setRequestMethod("GET");
	        connection.setRequestProperty("Connection", "close");
	        
	        int response = connection.getResponseCode();
	        connection.disconnect();

	        if (response == 200)
	        {
	        }
	        
			// remember that the InstallReferrer launch was sent
	        if ((mode == 1 || mode == 3) && (url.contains("action=InstallReferrer") == true))
	        {
	        	// These flags are stored once getResponseCode returns, whatever code came back; an
	        	// exception earlier in the request skips them.
	        	SUtils.setPreference("trc_SentIR", true, Tracking.gameId);
	        	SUtils.setPreference("trc_SentLI", true, Tracking.gameId);
	        	SUtils.setPreference("trc_LI_ver", Tracking.gameVersion, Tracking.gameId);
	        }
	        
			// remember that a regular launch was sent
	        if ((mode == 1 || mode == 3) && (url.contains("action=InstallReferrer") == false))
	        {
	        	SUtils.setPreference("trc_SentLI", true, Tracking.gameId);
	        	SUtils.setPreference("trc_LI_ver", Tracking.gameVersion, Tracking.gameId);
	        }
		}
		catch (UnknownHostException e)
		{
		}
		catch (Exception e)
		{
		}
		
		Tracking.lock.unlock();
	}
}
