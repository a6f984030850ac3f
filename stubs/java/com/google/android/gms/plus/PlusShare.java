/*
 * Stand-in for Google+'s PlusShare (an outside sharing service, not rebuilt): the Builder makes a
 * plain ACTION_SEND intent for the Google+ app from what it is given. Shrunk names are kept as
 * the code calls them.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.List;

public final class PlusShare {
    public static final String PLUS_PACKAGE = "com.google.android.apps.plus";
    public static final String EXTRA_CONTENT_URL = "com.google.android.gms.plus.extra.CONTENT_URL";
    public static final String EXTRA_CALL_TO_ACTION = "com.google.android.gms.plus.extra.CALL_TO_ACTION";
    public static final String EXTRA_SENDER_ID = "com.google.android.gms.plus.extra.SENDER_ID";
    public static final String EXTRA_RECIPIENT_IDS = "com.google.android.gms.plus.extra.RECIPIENT_IDS";

    /** A recipient known only by id and name. */
    public static Person createPerson(final String id, final String name) {
        return new Person() {
            public String g() { return id; }
            public String f() { return name; }
            public boolean i() { return false; }
            public Image h() { return null; }
            public boolean k() { return false; }
            public Name j() { return null; }
        };
    }

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public Builder(Activity activity) {
            intent.setPackage(PLUS_PACKAGE);
        }

        /** a(Uri) stands for addStream. */
        public Builder a(Uri stream) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        /** a(String) stands for setType. */
        public Builder a(String type) {
            intent.setType(type);
            return this;
        }

        /** b(Uri) stands for setContentUrl. */
        public Builder b(Uri url) {
            intent.putExtra(EXTRA_CONTENT_URL, url.toString());
            return this;
        }

        public Builder addCallToAction(String label, Uri url, String deepLinkId) {
            Bundle action = new Bundle();
            action.putString("label", label);
            action.putString("url", url.toString());
            action.putString("deepLinkId", deepLinkId);
            intent.putExtra(EXTRA_CALL_TO_ACTION, action);
            return this;
        }

        public Builder setRecipients(Person sender, List<Person> recipients) {
            ArrayList<String> ids = new ArrayList<>();
            for (Person p : recipients)
                ids.add(p.g());
            intent.putExtra(EXTRA_SENDER_ID, sender.g());
            intent.putStringArrayListExtra(EXTRA_RECIPIENT_IDS, ids);
            return this;
        }

        /** a() stands for getIntent(). */
        public Intent a() {
            return new Intent(intent);
        }
    }
}
