/*
 * A lazily created singleton that owns the activity, the host layout and one PopUpsViewComponent,
 * and routes bridge calls to that component. init stores the activity and layout, initWebView
 * creates the component, and destroy releases it and clears all three references. Most forwarding
 * methods do nothing while the component is null, and getViewState then falls back to
 * E_VS_UNDEFINED. Errors go back through PopUpsBridgeClass.OnErrorMessage as PopUpsError codes,
 * and view states are reported as ViewState codes.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

public class PopUpsManager
{
	/**
	 * Created by the first GetInstance call; the static helpers below check it for null and never
	 * create it.
	 */
	private static PopUpsManager instance;
	private int viewState = 0;
	private int downloadState = 0;
	Activity activity;
    private RelativeLayout layout;
    private PopUpsViewComponent webView = null;
    ProgressDialog progressDialog;

    private PopUpsManager()
    {
    }

	public static PopUpsManager GetInstance()
    {
        if (instance == null) {
            instance = new PopUpsManager();
        }
        return instance;
    }
	
	public static boolean IsPopupShow() {
		 // True only when an instance exists and its view reports code 2; with no view,
		 // getViewState yields -1, so the result is false.
		 return instance != null && (instance.getViewState() == ViewState.E_VS_VISIBLE.getCode());
	}
	
	private boolean viewHandlesBackKey()
	{
		if(webView != null)
		{
			return webView.handleBackKey();
		}
		
		return false;
	}
	
	/**
	 * False when there is no instance or no view, otherwise whatever the view's handleBackKey
	 * returns.
	 */
	public static boolean handleBackKey()
	{
		if(instance != null)
		{
			return instance.viewHandlesBackKey();
		}
		
		return false;
	}
    
    // Returns the status. See PopUpsError for details
    public PopUpsError showPopUp(boolean visible, String url, String surveyData)
    {
    	PopUpsError status = PopUpsError.E_UNDEFINED;

    	// The failure reaches the caller twice, as the returned code 6 and through OnErrorMessage.
    	if(getWebView() == null)
    	{
    		status = PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
    		reportError(status.getCode());
    	}
    	else
    	{
    		status = getWebView().show(visible, url, surveyData);
    	}
    	
		return status;
    }
    
    public void reportError(int error)
    {
    	PopUpsBridgeClass.OnErrorMessage(error);
    }
    
    public void sendControllerEvent(int evt, double data)
    {
    	if(webView != null) webView.sendControllerEvent(evt, data);
    }
    
    public void setViewSize(int x, int y, int width, int height)
    {
    	if(webView != null) getWebView().setBounds(x,y, width, height);
    }

    public void init(Activity activity, RelativeLayout customizableLayout)
    {
    	// Both arguments must be non-null; otherwise the previous values stay in place and -1 is
    	// reported.
    	if(activity != null && customizableLayout != null)
    	{
    		this.activity = activity;
            this.layout = customizableLayout;
    	}
    	else
    	{
    		reportError(PopUpsError.E_UNDEFINED.getCode());
    	}
    }
    
    public void callJavascript(String eventName)
    {
    	if(webView != null) webView.callJavascript(eventName);
    }
    
    public void loadUrl(final String url, final boolean cache)
    {
    	activity.runOnUiThread(new Runnable() 
		 {
    		 // The arguments are copied into fields of the runnable, and run reads them whenever
    		 // the UI thread gets to it.
    		 private String pageUrl = url;
			 private boolean clearCache = cache;
			 
			 public void run() 
			 {
				 // destroy may have released the web view before this runs
				 PopUpsViewComponent view = getWebView();
				 if(view != null) view.loadUrl(clearCache, pageUrl);
			 }
		});
    }
    
    public boolean initWebView()
    {
    	webView = new PopUpsViewComponent(this);
    	
    	return webView != null;    	
    }
    
    public void hideView()
    {
    	if(webView != null) getWebView().hide();
    }
    
    public void setBackgroundColor(int r, int g, int b, int a)
    {
    	if(webView != null) webView.setBackgroundColor(r, g, b, a);
    }
    
    public void setDataSurvey(String data)
    {
    	if(webView != null) webView.setDataSurvey(data);
    }
    
    public int getViewState()
    {
    	if(getWebView() != null)
    	{
    		return getWebView().getViewState();
    	}

		return ViewState.E_VS_UNDEFINED.getCode();
    }
    
    public void openUrl(String url)
    {
    	// Null and empty URLs are ignored, and any exception from parsing or starting the
    	// activity, such as no app to handle the intent, is dropped.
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
    	// Does nothing until init has stored an activity, and does nothing on a second call, since
    	// activity is cleared at the end.
    	if(activity != null)
    	{
    		if(webView != null) webView.release();
    		// Must come before activity is cleared, because loadUrl posts its runnable through
    		// activity.
    		loadUrl("", false);
    		
    		webView = null;
    		layout = null;
    		activity = null;

    	}
    }

    public PopUpsViewComponent getWebView() { return webView; }
    public RelativeLayout getLayout() { return layout; }
    public Activity getActivity() { return activity; }

    public enum PopUpsError
    {
        /**
         * These codes cross the bridge as ints: E_SUCCESSFUL is 0 and E_UNDEFINED is -1.
         */
        E_UNDEFINED(-1), E_SUCCESSFUL(0), E_FILE_NOT_VALID(1), E_FILE_DOWNLONDING(2), E_FILE_DOWNLOND_FAILED(3), E_BRIDGE_CLASS_NEVER_INIT(4), E_UNZIP_FAILED(5), E_FAILED_TO_CREATE_WEBVIEW(6);
        private final int code;
        
        private PopUpsError(final int code) { this.code = code; }
        
        public int getCode() { return this.code; }
    }

    public enum ViewState
    {
        /**
         * getViewState returns these codes, and -1 also stands for no view component.
         */
        E_VS_UNDEFINED(-1), E_VS_NOT_DOWNLOAD(0), E_VS_INVISIBLE(1), E_VS_VISIBLE(2);
        private final int code;
        
        private ViewState(final int code) { this.code = code; }
        
        public int getCode() { return this.code; }
    }
}
