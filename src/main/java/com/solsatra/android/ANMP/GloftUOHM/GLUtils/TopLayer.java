/*
 * Marks views for a shared top layer by setting or clearing a TopLayerTag, then posts a
 * TopLayerUpdater to the container's message queue after each change.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import android.view.View;
import android.view.ViewGroup;

public class TopLayer
{
	static ViewGroup container = null;
	
	public static void SetContainer(ViewGroup container)
	{
		TopLayer.container = container;
		// The container must be non-null here; until this runs, redraw posts nothing.
		TopLayer.container.setOnHierarchyChangeListener(new TopLayerHierarchyListener());
	}
	
	public static void Present(View v)
	{
		v.setTag(new TopLayerTag());
		redraw();
	}

	public static void Dismiss(View v)
	{
		v.setTag(null);
		redraw();
	}
	
	static void redraw()
	{
		if(container != null)
			container.post(new TopLayerUpdater());
	}
}
