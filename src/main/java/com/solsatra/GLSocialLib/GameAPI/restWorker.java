package com.solsatra.GLSocialLib.GameAPI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Runs one RestManager request on its own thread: a POST to the url with the manager's token. The
 * manager gets the body of a reply, or the status line or exception of a failure.
 */
class restWorker implements Runnable {

    final RestManagerListener mListener;
    final String mToken;
    String mUrl;

    restWorker(RestManager manager) {
        mListener = manager;
        mToken = manager.authToken;
    }

    public void RunQuery(String url) {
        mUrl = url;
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            HttpPost post = new HttpPost(mUrl);
            post.setHeader("Authorization", "Bearer " + mToken);
            HttpResponse response = new DefaultHttpClient().execute(post);
            String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity());
            if (response.getStatusLine().getStatusCode() >= 300)
                mListener.onRestError(response.getStatusLine().toString());
            else
                mListener.onRestResponse(body);
        } catch (Exception e) {
            mListener.onRestError(e.toString());
        }
    }
}
