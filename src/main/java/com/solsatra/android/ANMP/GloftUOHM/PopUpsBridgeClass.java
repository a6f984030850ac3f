/*
 * Static entry points that drive the pop-up web view through the PopUpsManager singleton and pass
 * its events on to the native methods declared at the end. InitBridgeLibrary must run first,
 * because it stores the activity that DestroyPopUps, HidePopUpsView and ShowPopUpsView use to
 * reach the UI thread. ShowPopUpsView blocks the caller until the UI thread has run showPopUp,
 * then returns that result as an int code. Destroy and hide are posted without waiting, and the
 * remaining setters call the manager directly on the caller's thread.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.app.Activity;
import android.widget.RelativeLayout;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class PopUpsBridgeClass
{
	/**
	 * Set only by InitBridgeLibrary and null until then; HidePopUpsView does nothing while it is
	 * null.
	 */
	static Activity activity = null;
	
	 /**
	  * Creates a new view component in the manager, replacing any earlier one.
	  */
	 public static boolean InitPopUps()
     {
		 return PopUpsManager.GetInstance().initWebView();
     }
	 
	 public static void DestroyPopUps()
     {
		 // Returns at once; destroy runs later on the UI thread.
		 activity.runOnUiThread(new Runnable()
		 {
			 public void run()
			 {
				 PopUpsManager.GetInstance().destroy();
			 }
		 });
     }
     
     // See PopUpsManager.ViewState for the returned values
     public static int PopUpsViewState()
     {
    	 // Gives -1 (E_VS_UNDEFINED) while no view component exists.
    	 return PopUpsManager.GetInstance().getViewState();
     }
     
     public static void HidePopUpsView()
     {
    	 if(activity != null)
    	 {
	    	 activity.runOnUiThread(new Runnable() 
    		 {
				    public void run() 
				    {
				    	 PopUpsManager.GetInstance().hideView();
				    }
				});
    	 }

     } 

     public static int ShowPopUpsView(final String url, final String data)
     {
         // Call the showPopUp() method and return "int" of the status. If OK return 0. See PopUpsManager.PopUpsError for details
         PopUpsManager.PopUpsError status = PopUpsManager.PopUpsError.E_UNDEFINED;
    	 
    	 // Any exception from showPopUp or from the wait leaves status at E_UNDEFINED, so the
    	 // caller gets -1.
    	 try 
     	 {
    		 // Wrapping the call in a FutureTask lets the UI thread run it while this thread waits
    		 // in get() for its PopUpsError.
    		 FutureTask<PopUpsManager.PopUpsError> futureResult = new FutureTask<PopUpsManager.PopUpsError>(new Callable<PopUpsManager.PopUpsError>() 
    		 {
    			 public PopUpsManager.PopUpsError call() throws Exception 
    			 {
    				 return PopUpsManager.GetInstance().showPopUp(true, url, data);
				 }
    		 });
    		 
    		 activity.runOnUiThread(futureResult);
    		 // Blocks until the UI thread has run the task; with no view component, for example,
    		 // showPopUp yields E_FAILED_TO_CREATE_WEBVIEW and this method returns 6.
    		 status = futureResult.get();
    	 } 
    	 catch(Exception e) {}
    	 
    	 return status.getCode();
     }

     public static void SetPopUpsViewSize(final int x, final int y, final int width, final int height)
     {
    	 // Unlike hide and show, this runs on the caller's thread, and it has no effect before
    	 // InitPopUps has created the view.
    	 PopUpsManager.GetInstance().setViewSize(x, y, width, height);
     }
     
     public static void SetDataSurvey(String data)
     {
    	 PopUpsManager.GetInstance().setDataSurvey(data);
     }
     
     
     public static void CallJavascript(String eventName)
     {
    	 PopUpsManager.GetInstance().callJavascript(eventName);
     }
     
     public static void OnControllerEvent(int event, double data)
     {
    	 PopUpsManager.GetInstance().sendControllerEvent(event, data);
     }
    
     public static void SetBackgroundColor(int  r, int g, int b, int a)
     {
    	 PopUpsManager.GetInstance().setBackgroundColor(r, g, b, a);
     }
     
     public static void InitBridgeLibrary(final Activity activity, RelativeLayout customLayout)
     {
    	 // The manager keeps its previous activity and layout if either argument is null and
    	 // reports -1 through OnErrorMessage, but the field below is still assigned.
    	 PopUpsManager.GetInstance().init(activity, customLayout);
    	 PopUpsBridgeClass.activity = activity;
     }

     // Callbacks into native code
     public static native void nativeOnErrorMessage(int error);
     public static native void nativeLog(final int mode, final String sender, final String msg, final int maxLength);
     public static native void nativeOnDownloadState(int state);
     public static native void nativeOnAssetTracking(String data);
     public static native void nativeOnViewState(int viewState);

     // Forwards a log message to native code
     public static void Log(final int mode, final String sender, final String msg, final int maxLength)
     {
    	 nativeLog(mode, sender, msg, maxLength);
     }
     
     // The PopUpsManager will call this method to report an error
     public static void OnErrorMessage(int error)
     {
    	 nativeOnErrorMessage(error);
     }
     
     // Forwards the download state to native code
     public static void OnDownloadState(int state)
     {
    	 nativeOnDownloadState(state);
     }
     
     // Forwards asset tracking data to native code
     public static void OnAssetTracking(String data)
     {
    	 nativeOnAssetTracking(data);
     }
     
     // Forwards the view state to native code
     public static void OnViewState(int viewState)
     {
    	 nativeOnViewState(viewState);
     }
}
