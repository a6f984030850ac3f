package com.solsatra.GLSocialLib.GameAPI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one RestManager request on its own thread: a POST to the url with the manager's token, over
 * HttpURLConnection (http or https). The manager gets the body of a reply, or the status line or
 * exception of a failure.
 */
class RestWorker implements Runnable {

    final RestManagerListener mListener;
    final String mToken;
    String mUrl;

    RestWorker(RestManager manager) {
        mListener = manager;
        mToken = manager.authToken;
    }

    public void RunQuery(String url) {
        mUrl = url;
        new Thread(this).start();
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer " + mToken);
            connection.setDoOutput(true);
            connection.getOutputStream().close();
            if (connection.getResponseCode() >= 300) {
                mListener.onRestError(connection.getHeaderField(0));
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[RestManager.IO_BUFFER_SIZE];
            for (int n; (n = in.read(buffer)) != -1; )
                body.write(buffer, 0, n);
            in.close();
            mListener.onRestResponse(body.toString("UTF-8"));
        } catch (Exception e) {
            mListener.onRestError(e.toString());
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
