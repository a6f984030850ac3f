/*
 * Gives native code static clipboard copy and paste through the Activity saved in onPluginStart,
 * which must run first. Copying puts the text in the static text field and posts
 * CopyToClipboardTask to the UI thread without waiting for it. Pasting reads the first item of the
 * primary clip on the calling thread.
 */
package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

public class ClipboardPlugin implements PluginHooks.PluginCallback {

    static Activity activity = null;
    public static String text;

    public static void CopyToClipboard(String text) {
        ClipboardPlugin.text = text;
        activity.runOnUiThread(new CopyToClipboardTask());
    }
	
	public static String PasteFromClipboard() {
		String result = "";
		// Any failure, such as no primary clip or an item with no text, leaves the initial empty
		// result.
		try {
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			result = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		} catch (Exception e) {
		}
		return result;
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
	
	public void onPostNativePause()
	{
	}
	
	public void onPostNativeResume()
	{
	}
	
	public void onPreNativePause()
	{
	}
	
	public void onPreNativeResume()
	{
	}
	
	public void onPluginStart(Activity act, ViewGroup group)
	{
		activity = act;
	}
}
