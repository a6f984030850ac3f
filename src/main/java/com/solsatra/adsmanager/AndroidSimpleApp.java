/*
 * Static bridge between a native loop and Android views. SetParentView must come first, because
 * AddButton and Alert post their tasks to that view and the view runs them on its UI thread. Run
 * starts NativeLoopThread, and back presses are answered by native code.
 */
package com.solsatra.adsmanager;

import android.view.ViewGroup;

public class AndroidSimpleApp
{
	static ViewGroup parentView;
	
	public static boolean OnBackPressed()
	{
		return NativeOnBackPressed();
	}
	
	static void SetParentView(ViewGroup v)
	{
		parentView = v;
	}
	
	static native void NativeOnRun();
	static native boolean NativeOnBackPressed(); 
	static native void NativeButtonClicked(String text);
	
	/* runs on a separate thread */
	static void Run()
	{
		new NativeLoopThread().start();
	}
	
	final static int BUTTON_HEIGHT = 100;
	static int currentButtonY = 0;
	static void AddButton(String text)
	{				
			// The view's post queue runs the task on the UI thread, not on the native loop thread
			// that calls this method.
			parentView.post(
				new AddButtonTask(text));
	}
	static void Alert(String message)
	{		
		parentView.post(
			new AlertTask(message));
	}
}
