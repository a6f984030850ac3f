/*
 * Builds an ImageView from the encoded image bytes on the thread that runs this task. It places
 * the view in the shared container and records it under its id, so the other tasks can find it.
 */
package com.solsatra.glads;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

/**
 * An overlay button drawn from the engine's PNG bytes; a click is reported with its id.
 */
final class AddButtonTask implements Runnable, View.OnClickListener
{
    final AndroidWebView owner;
    final int id;
    final byte[] data;
    final int w;
    final int h;
    final int x;
    final int y;

    /**
     * Takes width and height before x and y, while GetLayoutParams takes x, y, w, h.
     */
    AddButtonTask (AndroidWebView owner, int id, byte[] data, int w, int h, int x, int y)
    {
        this.owner = owner;
        this.id = id;
        this.data = data;
        this.w = w;
        this.h = h;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run ()
    {
        if (owner.isReleased)
        {
            return;
        }
        // A released owner has already removed its buttons, so the check above keeps a late task
        // from adding an orphan view.
        ImageView button = new ImageView (AndroidWebView.container.getContext ());
        button.setImageBitmap (BitmapFactory.decodeByteArray (data, 0, data.length));
        button.setOnClickListener (this);
        AndroidWebView.container.addView (button, owner.GetLayoutParams (x, y, w, h));
        // The id is the key RemoveButtonTask and SetButtonBoundsTask look up.
        owner.buttons.put (id, button);
    }

    @Override
    public void onClick (View v)
    {
        // A click can arrive after release but before the view is removed; it is not forwarded
        // then.
        if (!owner.isReleased)
        {
            AndroidWebView.NativeButtonClicked (owner.parent, id);
        }
    }
}
