package com.solsatra.glads;

import android.content.DialogInterface;

/**
 * A cancelled chooser answers the pending callback with null.
 */
final class ChooserCancelListener implements DialogInterface.OnCancelListener
{
    @Override
    public void onCancel (DialogInterface dialog)
    {
        FileChooserHelper.deliverResult (null);
    }
}
