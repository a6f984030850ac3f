/*
 * Stand-in for Google+'s Plus entry point (an outside sign-in service, not rebuilt): the player is
 * never signed in, so the current person cannot be read and people lookups answer with a failed
 * status. Shrunk names are kept as the code calls them.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

import java.util.Collections;
import java.util.List;

public final class Plus {
    public static final People PeopleApi = new People();

    public static final class PlusOptions {
        public static final class Builder {
            /** a() stands for build(). */
            public PlusOptions a() {
                return new PlusOptions();
            }
        }
    }

    public static final class People {
        /** a(client) stands for getCurrentPerson. */
        public Person a(GoogleApiClient client) {
            throw GoogleApiClient.notConnected();
        }

        /** a(client, pageToken) stands for loadVisible: one page of the player's circles. */
        public PendingResult<LoadPeopleResult> a(GoogleApiClient client, String pageToken) {
            return failedLoad();
        }

        /** a(client, ids) stands for load: the people of the given ids. */
        public PendingResult<LoadPeopleResult> a(GoogleApiClient client, String[] ids) {
            return failedLoad();
        }

        private static PendingResult<LoadPeopleResult> failedLoad() {
            final Status status = PendingResult.failed();
            return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
                public Status a() { return status; }
                public List<Person> b() { return Collections.emptyList(); }
                public String c() { return null; }
            });
        }
    }

    public interface LoadPeopleResult extends com.google.android.gms.common.api.Result {
        /** b() stands for getPersonBuffer(). */
        List<Person> b();
        /** c() stands for getNextPageToken(): null on the last page. */
        String c();
    }
}
