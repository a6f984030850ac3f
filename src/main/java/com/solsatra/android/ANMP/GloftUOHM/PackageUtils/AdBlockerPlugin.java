/*
 * Clears the proxy that a WebView uses, and wraps the default Java ProxySelector whenever a system
 * proxy host is set. setProxyForWebview picks one of four reflection routes by SDK level: for 13
 * and below it writes the request queue's proxy host, for 14–15 it goes through
 * WebView.mWebViewCore, for 16–18 it goes through WebViewClassic, and above that it sets system
 * properties and calls every ProxyChangeListener receiver. The plugin hooks install the wrapper
 * once, whichever of start or pre-resume runs first.
 */
package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ProxySelector;

import org.apache.http.HttpHost;

public class AdBlockerPlugin implements PluginHooks.PluginCallback {

	private static Activity activity = null;
	private ProxySelectorWrapper proxySelector = null;
	
	/**
	 * Accessibility is switched on only for the read and then restored, and any throwable is
	 * rethrown unchecked so callers need no throws clause.
	 */
	private static Object getFieldValue(Field f, Object obj) {
		try {
			boolean oldAccess = f.isAccessible();
			f.setAccessible(true);
			Object result = f.get(obj);
			f.setAccessible(oldAccess);
			return result;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

    private static boolean setProxy(WebView w, String h, int p) {
        HttpHost hh = new HttpHost(h, p);

        Class napiClass;
        Object napiInstance;
        Object requestQueueObject;

        Field mRequestQueue;
        Field mProxyHost;

        // Each missing class, method or field ends in false, so callers can tell an unsupported
        // platform from success.
        try {
            napiClass = Class.forName("android.webkit.Network");
            if (napiClass == null)
                return false;

            Method getInstanceMethod = napiClass.getMethod("getInstance", Context.class);
            napiInstance = getInstanceMethod.invoke(napiClass, w.getContext());  // works only for static method
            if (napiInstance == null)
                return false;

            try {
                mRequestQueue = napiClass.getDeclaredField("mRequestQueue");
            } catch (Exception ex) {
                return false;
            }

            // A failure rethrown from getFieldValue is an unchecked exception, so the outer catch
            // turns it into false as well.
            requestQueueObject = getFieldValue(mRequestQueue, napiInstance);
            if (requestQueueObject == null)
                return false;

            try {
                final Class requestQueueImpl = Class.forName("android.net.http.RequestQueue");
                mProxyHost = requestQueueImpl.getDeclaredField("mProxyHost");
            } catch (Exception ex) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        // The previous accessibility is saved so the finally block can restore it whether or not
        // the write succeeds.
        boolean oldAccess = mProxyHost.isAccessible();

        try {
            mProxyHost.setAccessible(true);
            mProxyHost.set(requestQueueObject, hh);
        } catch (Exception ex) {
        } finally {
            mProxyHost.setAccessible(oldAccess);
        }

        return true;
    }

	/**
	 * The system properties are written before the try block, so they stay changed even when the
	 * reflective receiver lookup fails and false is returned.
	 */
	private static boolean setProxy(WebView w, String h, int p, String app) {
		
		//get Application context
		Context context  = SUtils.getApplicationContext();
		
		//try to remove Proxy
		System.setProperty("http.proxyHost", h);
		System.setProperty("http.proxyPort", p+"");
		System.setProperty("https.proxyHost", h);
		System.setProperty("https.proxyPort", p+"");
        
		try {
             Field mLoadedApkField;
			// getField finds only public fields (inherited ones included), so the app class name
			// must name a class that exposes mLoadedApk publicly.
			mLoadedApkField = Class.forName(app).getField("mLoadedApk");
			mLoadedApkField.setAccessible(true);
			
			Object mLoadedApk = mLoadedApkField.get(context);
			
			 Field mReceiversField = Class.forName("android.app.LoadedApk").getDeclaredField("mReceivers");
			 mReceiversField.setAccessible(true);
			 // The outer map's values are inner maps whose keys are the registered
			 // BroadcastReceiver objects, so the loop below walks each receiver once per
			 // registering context.
			 ArrayMap mReceivers = (ArrayMap) mReceiversField.get(mLoadedApk);
			 // Notify every registered proxy change listener so it picks up the new settings
			 for (Object receiverMap : mReceivers.values())
			 {
				 for (Object rec : ((ArrayMap) receiverMap).keySet())
				 {
					 Class<?> clazz = rec.getClass();
					 // Receivers are matched by a substring of the class name, so any receiver
					 // class whose name contains ProxyChangeListener is called, in any package.
					 if (clazz.getName().contains("ProxyChangeListener"))
					 {
						 Method onReceiveMethod = clazz.getDeclaredMethod("onReceive", Context.class, Intent.class);
						 Intent intent = new Intent("android.intent.action.PROXY_CHANGE");
						 // onReceive is called directly on the current thread with a bare
						 // PROXY_CHANGE intent instead of broadcasting it, so only receivers held
						 // by this app's LoadedApk see it.
						 onReceiveMethod.invoke(rec, context, intent);
					 }
				 }
			 }
			 return true;
		} catch (Exception e) {
			 final StringWriter errors = new StringWriter();
			 e.printStackTrace(new PrintWriter(errors));
			 final String stackTrace = errors.toString();
			 // String.valueOf keeps a null exception message from being passed to Log as null; the
			 // full trace is logged next under the same tag.
			 Log.v("GAME", String.valueOf(e.getMessage()));
			 Log.v("GAME", stackTrace);
		}
		return false;
	}

    private static boolean setProxy_WebViewCore(WebView w, String h, int p) {
        // Start with reflected WebCore internals.
        Class jwcjb, pp;
        Method up;
        Object pi;
        try {
            // The chain runs fromWebView(w), then mWebViewCore, then mBrowserFrame, then
            // sJavaBridge, and each step feeds the object found by the one before.
            Method fromWebView = Class.forName("android.webkit.WebViewClassic")
                    .getDeclaredMethod("fromWebView",
                            Class.forName("android.webkit.WebView"));
            Object webViewClassic = fromWebView.invoke(null, w);

            Field mWebViewCore = Class.forName("android.webkit.WebViewClassic").getDeclaredField("mWebViewCore");
            Object webViewCore = getFieldValue(mWebViewCore, webViewClassic);

            Field mBrowserFrame = Class.forName("android.webkit.WebViewCore").getDeclaredField("mBrowserFrame");
            Object browserFrame = getFieldValue(mBrowserFrame, webViewCore);

            Field sJavaBridge = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sJavaBridge");
            Object javabridge = getFieldValue(sJavaBridge, browserFrame);


            pp = Class.forName("android.net.ProxyProperties");
            Constructor c = pp.getConstructor(String.class, int.class, String.class);

            jwcjb = Class.forName("android.webkit.JWebCoreJavaBridge");
            up = jwcjb.getDeclaredMethod("updateProxy", pp);

            // ProxyProperties is built from host, port and a null third argument, and updateProxy
            // hands it to the bridge found above.
            pi = c.newInstance(h, p, null);
            up.invoke(javabridge, pi);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    // Get the current proxy details from system properties.
    // Returns:
    //    [0] - String proxy host
    //    [1] - String proxy port
    //  or if no proxy is defined
    //    null
	public static String[] getProxyDetails()
	{
		// Only slots 0 and 1 are filled, and a null host makes the whole result null whatever the
		// port property holds.
		String proxyDetails[] = new String[3];
		try
		{
			proxyDetails[0] = System.getProperty("http.proxyHost");
            proxyDetails[1] = System.getProperty("http.proxyPort");
		}
		catch (Exception exc)
		{
		}
		
		if (proxyDetails[0] == null)
			return null;
		
		return proxyDetails;
	}
	
	// Turn off the proxy
	public static boolean setProxyForWebview(WebView webview)
	{
		// For example, SDK 15 fails the first test and passes the second, so it takes the ICS
		// route; SDK 19 and later go to the system-property route.
		if (android.os.Build.VERSION.SDK_INT <= 13)
		{
			return setProxy(webview, "", 0);
		}
		else if (android.os.Build.VERSION.SDK_INT <= 15)
		{
			return setProxyICS(webview, "", 0);
		}
        else if (android.os.Build.VERSION.SDK_INT <= 18)
        {
            return setProxy_WebViewCore(webview, "", 0);
        }
		else {
			return setProxy(webview, "", 0, "android.app.Application");
		}
	}
	

	/**
	 * Same route as setProxy_WebViewCore, except that mWebViewCore is read straight from the
	 * WebView field instead of through WebViewClassic.fromWebView.
	 */
	public static boolean setProxyICS(WebView w, String h, int p) {
        try {
            Class wv, jwcjb, bf, pp;
            Method up;
            Field mWebViewCore;
            Field mBrowserFrame;
            Field sJavaBridge;

			jwcjb = Class.forName("android.webkit.JWebCoreJavaBridge");
			up = jwcjb.getDeclaredMethod("updateProxy", Class.forName("android.net.ProxyProperties"));


            wv = Class.forName("android.webkit.WebView");
            mWebViewCore = wv.getDeclaredField("mWebViewCore");
            Object oWebViewCore = getFieldValue(mWebViewCore, w);

            Class wc = Class.forName("android.webkit.WebViewCore");
            mBrowserFrame = wc.getDeclaredField("mBrowserFrame");
            Object oBrowserFrame = getFieldValue(mBrowserFrame, oWebViewCore);

            bf = Class.forName("android.webkit.BrowserFrame");
            sJavaBridge = bf.getDeclaredField("sJavaBridge");

            Object javaBridge = getFieldValue(sJavaBridge, oBrowserFrame);

           pp = Class.forName("android.net.ProxyProperties");
           Constructor c = pp.getConstructor(String.class, int.class, String.class);
           Object pi = c.newInstance(h, p, null);
           up.invoke(javaBridge, pi);
        }

		catch (Exception e)
		{
			return false;
		}

		return true;
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for every request and never looks at the result data.
		return false;
	}

	@Override
	public void onPluginStart(Activity inst, ViewGroup mainHolder) {
		// The wrapper is installed only while http.proxyHost is set, and the null check makes sure
		// the default selector is wrapped once per plugin instance instead of being nested.
		if (getProxyDetails() != null)
		{
			// Install our proxy selector wrapping the default one.
			if (proxySelector == null)
			{
				proxySelector = new ProxySelectorWrapper(ProxySelector.getDefault());
				ProxySelector.setDefault(proxySelector);
			}
		}
	}
	@Override
	public void onPreNativeResume() {
		// Repeats the start-time check, so a proxy that appears after start is still caught on
		// resume.
		if (getProxyDetails() != null)
		{
			// Install our proxy selector wrapping the default one.
			if (proxySelector == null)
			{
				proxySelector = new ProxySelectorWrapper(ProxySelector.getDefault());
				ProxySelector.setDefault(proxySelector);
			}
		}
	}
	@Override
	public void onPostNativeResume() {
		
	}
	@Override
	public void onPreNativePause() {
		
	}
	@Override
	public void onPostNativePause() {
		
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked because of erasure, and T is inferred as RuntimeException at
		// the call site, so checked throwables pass through without a declaration; the
		// RuntimeException return type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}
