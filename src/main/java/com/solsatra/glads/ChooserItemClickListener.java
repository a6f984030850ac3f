package com.solsatra.glads;

import android.content.DialogInterface;

/**
 * The chooser's items: 0 is "Take Photo", 1 is "Choose from Library".
 */
final class ChooserItemClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick (DialogInterface dialog, int which)
    {
        if (which == 0)
        {
            FileChooserHelper.launchCamera ();
        }
        else
        {
            FileChooserHelper.launchFilePicker ();
        }
    }
}
