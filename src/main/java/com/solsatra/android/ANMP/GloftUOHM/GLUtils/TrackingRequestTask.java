/*
 * Runnable that performs one tracking action under Tracking.lock. Actions 123 and 124 send a GET
 * to a hit URL from Tracking.buildHitUrl and differ only in the boolean they pass. Action 1234
 * sends no request: it opens a review page in the browser, built from Tracking's language,
 * country, device and id fields.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import com.solsatra.android.ANMP.GloftUOHM.Game;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

final class TrackingRequestTask implements Runnable
{
	final int action;
	
	TrackingRequestTask(int action)
	{
		this.action = action;
	}
	
	@Override
	public void run()
	{
		Tracking.lock.lock();
		
		try
		{
			String url = "";
						
			// Both actions share the Tracking lock, so these requests are serialized with the
			// pings.
			// Any other action leaves url empty, and new URL("") throws, which the catch below
			// absorbs.
			switch (action)
			{
			case 123:
				url = Tracking.buildHitUrl("", true);
				break;
				
			case 124:
				url = Tracking.buildHitUrl("", false);
				break;
				
			case 1234:
				url = "https://ads.publisher.example/redir/?from=UOHM&op=ANMP&t=review&game=UOHM&ver=3.3.3e";
				url += "&lg=" + Tracking.language + "&country=" + Tracking.country + "&d=" + Tracking.device + "&f=" + Tracking.firmware + "&udid=" + Tracking.serial + "&hdidfv=" + Tracking.hdidfv + "&androidid=" + Device.getAndroidId() + "&ctg=GAME_REVIEW" ;
				Game.openBrowser(url);
				break;
			}
			
			// Action 1234 has already handed its URL to the browser, so only the hit actions open
			// a connection, and the response code they get is read and then ignored.
			if (action != 1234)
			{
		        HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
		        connection.setConnectTimeout(Tracking.timeout);
		        connection.setRequestMethod("GET");
		        connection.setRequestProperty("Connection", "close");
		        
		        connection.getResponseCode();
		        connection.disconnect();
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
