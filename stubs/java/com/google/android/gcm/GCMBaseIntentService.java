// Stand-in for the Google Cloud Messaging client library's GCMBaseIntentService (an outside push
// service, not rebuilt): hands the GCM intents the service receives to the hooks it overrides.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    /** A message arrived. */
    protected abstract void onMessage(Context context, Intent intent);

    /** The device registered with this id. */
    protected abstract void onRegistered(Context context, String registrationId);

    /** The device unregistered. */
    protected abstract void onUnregistered(Context context, String registrationId);

    /** Registration failed for good. */
    protected abstract void onError(Context context, String errorId);

    protected void onDeletedMessages(Context context, int total) {
    }

    /** Registration failed for now; true lets it be tried again. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        String action = intent.getAction();
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
            String id = intent.getStringExtra("registration_id");
            String error = intent.getStringExtra("error");
            if (intent.getStringExtra("unregistered") != null) {
                onUnregistered(context, intent.getStringExtra("unregistered"));
            } else if (id != null) {
                onRegistered(context, id);
            } else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                onRecoverableError(context, error);
            } else if (error != null) {
                onError(context, error);
            }
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                onDeletedMessages(context, intent.getIntExtra("total_deleted", 0));
            } else {
                onMessage(context, intent);
            }
        }
    }
}
