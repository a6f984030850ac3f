package com.solsatra.android.ANMP.GloftUOHM;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

/**
 * Singleton owning the popup web view. Native calls reach it through PopUpsBridgeClass.
 */
public class PopUpsManager
{
	private static PopUpsManager instance;
	private int viewState = 0;
	private int downloadState = 0;
	Activity activity;
    private RelativeLayout layout;
    private loadHTMLFileTask webView = null;
    ProgressDialog progressDialog;

    private PopUpsManager()
    {
    }

	/**
	 * Created lazily on first call, and every caller shares this instance.
	 */
	public static PopUpsManager GetInstance()
    {
        if (instance == null) {
            instance = new PopUpsManager();
        }
        return instance;
    }
	
	/**
	 * Does not create the instance, so it returns false before any GetInstance call.
	 */
	public static boolean IsPopupShow() {
		 return instance != null && (instance.getViewState() == PopUpsManager$ViewState.E_VS_VISIBLE.getCode());
	}
	
	private boolean isReady()
	{
		if(webView != null)
		{
			return webView.handleBackKey();
		}
		
		return false;
	}
	
	/**
	 * Returns false when there is no instance or no web view. Otherwise the web view decides.
	 */
	public static boolean handleBackKey()
	{
		if(instance != null)
		{
			return instance.isReady();
		}
		
		return false;
	}
    
    // Returns the status. See PopUpsManager$PopUpsError for details
    public PopUpsManager$PopUpsError showPopUp(boolean hasNetworkConnection, String url, String surveyData)
    {
    	PopUpsManager$PopUpsError returnGetNewVersion = PopUpsManager$PopUpsError.E_UNDEFINED;

    	// With no web view, error 6 is both reported to native code and returned.
    	if(getWebView() == null)
    	{
    		returnGetNewVersion = PopUpsManager$PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
    		reportError(returnGetNewVersion.getCode());
    	}
    	else
    	{
    		returnGetNewVersion = getWebView().showPopUp(hasNetworkConnection, url, surveyData);
    	}
    	
		return returnGetNewVersion;
    }
    
    public void reportError(int error)
    {
    	PopUpsBridgeClass.OnErrorMessage(error);
    }
    
    public void sendControllerEvent(int evt, double data)
    {
    	webView.sendControllerEvent(evt, data);
    }
    
    public void setViewSize(int x, int y, int width, int height)
    {
    	getWebView().setViewSize(x,y, width, height);
    }

    public void init(Activity activity, RelativeLayout customizableLayout)
    {
    	// Both arguments are required. Otherwise -1 is reported and the previous values stay.
    	if(activity != null && customizableLayout != null)
    	{
    		this.activity = activity;
            this.layout = customizableLayout;
    	}
    	else
    	{
    		reportError(PopUpsManager$PopUpsError.E_UNDEFINED.getCode());
    	}
    }
    
    public void callJavascript(String eventName)
    {
    	webView.callJavascript(eventName);
    }
    
    public void loadUrl(final String url, final boolean cache)
    {
    	// Posted to the UI thread. The runnable copies the arguments into its own fields.
    	activity.runOnUiThread(new Runnable() 
		 {
    		 private String docSurl = url;
			 private boolean clearCache = cache;
			 
			 public void run() 
			 {
				 getWebView().loadUrl(clearCache, docSurl);
			 }
		});
    }
    
    public boolean initWebView()
    {
    	// Replaces any existing web view and returns true whenever construction completes.
    	webView = new loadHTMLFileTask(this);
    	
    	return webView != null;    	
    }
    
    public void destroyView()
    {
    	getWebView().destroyView();
    }
    
    public void setBackgroundColor(int r, int g, int b, int a)
    {
    	webView.setBackgroundColor(r, g, b, a);
    }
    
    public void setDataSurvey(String data)
    {
    	webView.setDataSurvey(data);
    }
    
    public int getViewState()
    {
    	if(getWebView() != null)
    	{
    		return getWebView().getViewState();
    	}

		// Returns -1 until initWebView has run, and again after destroy.
		return PopUpsManager$ViewState.E_VS_UNDEFINED.getCode();
    }
    
    public void openUrl(String url)
    {
    	// Null or empty URLs are ignored, and a failure to start a viewer is swallowed.
    	if(url != null && !url.isEmpty())
    	{
	    	try
	    	{
	    		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    		activity.startActivity(browserIntent);
	    	}
	    	catch(Exception e) {};
    	}
    }
    
    public void destroy()
    {
    	// Runs only after init stored an activity. Clearing the references afterwards lets a later
    	// init and initWebView start over.
    	if(activity != null)
    	{
    		webView.destroy();
    		loadUrl("", false);
    		
    		webView = null;
    		layout = null;
    		activity = null;

    	}
    }

    public loadHTMLFileTask getWebView() { return webView; }
    public RelativeLayout getLayout() { return layout; }
    public Activity getActivity() { return activity; }
}
