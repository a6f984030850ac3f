/*
 * Stand-in for Google+'s +1 button (an outside service, not rebuilt): a FrameLayout holding one
 * plain "+1" Button. A click hands the listener an intent that opens the initialized URL; the
 * stand-in keeps no +1 count and draws no annotation.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {
    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    private OnPlusOneClickListener listener;
    private String url;

    public PlusOneButton(Context context) {
        super(context);
        Button button = new Button(context);
        button.setText("+1");
        button.setOnClickListener(v -> {
            if (listener != null && url != null)
                listener.onPlusOneClick(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        });
        addView(button);
    }

    public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
        this.listener = listener;
    }

    public void initialize(String url, OnPlusOneClickListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /** The annotation beside the button (none, bubble, inline); the stand-in draws none. */
    public void setAnnotation(int annotation) {
    }
}
