/*
 * Serves one WebView file-chooser request at a time. openChooser stores the callback and shows a
 * two-option dialog. launchCamera and launchFilePicker start activities for a result on
 * GLAdsV2.activity, and GLAdsV2.onActivityResult routes those results back through
 * handleActivityResult. Each result path ends in deliverResult, which passes the URIs or null to
 * the stored callback and clears it. The callback lives in a single static slot, so a new request
 * first answers an earlier pending one with null.
 */
package com.solsatra.glads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class FileChooserHelper
{
    private static String mimeType = "image/*";
    /**
     * Callback of the request being served; null when nothing is pending.
     */
    private static ValueCallback<Uri[]> pendingCallback = null;

    /**
     * Claims only the two request codes used by launchCamera and launchFilePicker. Any other code
     * returns false so the caller can handle it.
     */
    static boolean handleActivityResult (int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
        case 143591:
            handleCameraResult (requestCode, resultCode, data);
            return true;
        case 143592:
            handleFileResult (requestCode, resultCode, data);
            return true;
        }

        return false;
    }

    /**
     * Returns true so WebView waits for the callback. A still-pending earlier callback is answered
     * with null first, since WebView expects every callback to be answered.
     */
    static boolean openChooser (ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
    {
        if (pendingCallback != null)
        {
            pendingCallback.onReceiveValue (null);
        }

        pendingCallback = filePathCallback;

        showChooserDialog ();
        return true;
    }

    /**
     * A cancelled or failed capture delivers null. For models whose lowercase name contains either
     * of two fixed substrings, the thumbnail bitmap from the extras is saved as PNG to a
     * time-named DCIM file. Other models use the MediaStore image with the highest _ID that has a
     * file path. Any exception leaves result null, and null is still delivered.
     */
    private static void handleCameraResult (int requestCode, int resultCode, Intent data)
    {
        if (resultCode != Activity.RESULT_OK)
        {
            deliverResult (null);
            return;
        }

        Uri[] result = null;
        try
        {
            String model = Build.MODEL.toLowerCase ();

            if (model.contains ("nexus") || model.contains ("asus"))
            {
                Bitmap photo = (Bitmap) data.getExtras ().get ("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream ();
                // PNG is lossless, so the quality argument 0 is ignored.
                photo.compress (Bitmap.CompressFormat.PNG, 0, bytes);
                byte[] byteArray = bytes.toByteArray ();
                long time = System.currentTimeMillis ();
                String path = android.os.Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DCIM) + "/GL" + time + ".png";
                File f = new File (path);
                f.createNewFile ();
                try (FileOutputStream fo = new FileOutputStream (f))
                {
                    fo.write (byteArray);
                    fo.flush ();
                }
                result = new Uri[] { Uri.fromFile (new File(path)) };
            }
            else
            {
                String[] projection = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
                // Sorting by _ID descending puts the highest id first, so the loop takes the
                // highest-id image that has a non-null path.
                String sort = MediaStore.Images.ImageColumns._ID+" DESC";

                Cursor cursor = GLAdsV2.activity.managedQuery (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sort);
                // An empty result leaves the cursor on no row, so getString throws and the catch
                // turns that into a null result; a null cursor ends the same way.
                cursor.moveToFirst ();

                do
                {
                    String imagePath = cursor.getString (cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    if (imagePath != null)
                    {
                        result = new Uri[] { Uri.fromFile(new File(imagePath)) };
                        break;
                    }
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception ex)
        {
        }

        deliverResult (result);
    }

    static void deliverResult (Uri[] uris)
    {
        if (pendingCallback != null)
        {
            pendingCallback.onReceiveValue (uris);
        }
        // Clearing the slot after the call means this method answers a callback at most once.
        pendingCallback = null;
    }

    private static void showChooserDialog ()
    {
        final CharSequence[] options = {"Take Photo", "Choose from Library"};

        AlertDialog.Builder builder = new AlertDialog.Builder (GLAdsV2.activity);
        builder.setTitle ("Add Photo!");
        builder.setItems (options, new ChooserItemClickListener ());
        builder.setOnCancelListener (new ChooserCancelListener ());
        builder.show();
    }

    private static void handleFileResult (int requestCode, int resultCode, Intent data)
    {
        if (resultCode != Activity.RESULT_OK)
        {
            deliverResult (null);
            return;
        }

        Uri[] result = null;
        try
        {
            // A null data intent or null data string makes this line throw, so null is delivered.
            result = new Uri[] { Uri.parse (data.getDataString ()) };
        }
        catch (Exception ex)
        {
        }
        deliverResult (result);
    }

    static void launchCamera ()
    {
        try
        {
            // No output URI is set, so the camera returns only a thumbnail in the "data" extra,
            // which one branch of handleCameraResult reads.
            Intent intent = new Intent (android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            GLAdsV2.activity.startActivityForResult (intent, 143591);
        }
        catch (Exception ex)
        {
            //we were unable to request the camera so just fail with cancelled
            deliverResult (null);
        }
    }

    static void launchFilePicker ()
    {
        try
        {
            Intent intent = new Intent ();
            intent.setType (mimeType);
            intent.setAction (Intent.ACTION_GET_CONTENT);

            // createChooser makes the system show an app chooser titled Select File, limited to
            // image content by mimeType.
            GLAdsV2.activity.startActivityForResult (Intent.createChooser (intent, "Select File"), 143592);
        }
        catch (Exception ex)
        {
            //we were unable to request a file so just fail with cancelled
            deliverResult (null);
        }
    }
}
