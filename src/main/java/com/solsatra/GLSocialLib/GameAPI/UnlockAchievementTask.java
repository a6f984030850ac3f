/*
 * Unlocks one achievement on a background thread through the GamesClient and reports any exception
 * to native code instead of throwing.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.os.AsyncTask;

import com.google.android.gms.games.GamesClient;

public abstract class UnlockAchievementTask extends AsyncTask<Void, Void, Void> 
{

    private GamesClient m_Manager;
    private String m_Achievement;
    
    public UnlockAchievementTask( GamesClient Manager , String szAchievement )
    {
        m_Manager = Manager;
        m_Achievement = szAchievement;
    }
    
    @Override
    protected Void doInBackground(Void... params)
    {
        try
        {
            // Runs in doInBackground, off the UI thread, passing AchievementManager.getInstance()
            // along with the stored achievement id.
            m_Manager.unlockAchievementImmediate(AchievementManager.getInstance(), m_Achievement);
        }        
        catch ( Exception ex )
        {
            // The report joins a fixed prefix with the exception's toString and getMessage; the
            // latter may print as "null".
            GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Not logged in! Exception: " + ex.toString() + " " + ex.getMessage());
        }
        return null;
    }

}
