/*
 * Queries Google Play services for the advertising ID on its own thread and stores a status code
 * and the ID in Device's static fields.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

final class AdIdFetcher extends Thread 
{
	@Override
	public void run()
	{
		try
		{
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SUtils.getApplicationContext());
			// Status 0 keeps the ID; limited tracking gives 1, missing Play services 2, any other
			// failure 4, each with an empty ID.
			if (adInfo.isLimitAdTrackingEnabled())
			{
				Device.googleAdIdStatus = 1;
				Device.googleAdId = "";
			}
			else
			{
				Device.googleAdIdStatus = 0;
				Device.googleAdId = adInfo.getId();	
			}

		}
		catch (GooglePlayServicesNotAvailableException e)
		{
			Device.googleAdIdStatus = 2;
			Device.googleAdId = "";
		}
		catch (Exception e)
		{
			Device.googleAdIdStatus = 4;
			Device.googleAdId = "";
		}
	}
}
