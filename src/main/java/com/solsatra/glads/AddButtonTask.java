package com.solsatra.glads;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

/**
 * An overlay button drawn from the engine's PNG bytes; a click is reported with its id.
 */
final class AddButtonTask implements Runnable, View.OnClickListener
{
    final AndroidWebView o;
    final int id;
    final byte[] data;
    final int w;
    final int h;
    final int x;
    final int y;

    AddButtonTask (AndroidWebView o, int id, byte[] data, int w, int h, int x, int y)
    {
        this.o = o;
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
        if (o.isReleased)
        {
            return;
        }
        ImageView button = new ImageView (AndroidWebView.container.getContext ());
        button.setImageBitmap (BitmapFactory.decodeByteArray (data, 0, data.length));
        button.setOnClickListener (this);
        AndroidWebView.container.addView (button, o.GetLayoutParams (x, y, w, h));
        o.buttons.put (id, button);
    }

    @Override
    public void onClick (View v)
    {
        if (!o.isReleased)
        {
            AndroidWebView.NativeButtonClicked (o.parent, id);
        }
    }
}
