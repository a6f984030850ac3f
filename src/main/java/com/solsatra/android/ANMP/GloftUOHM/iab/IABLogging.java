/*
 * A process-wide singleton that writes to the Android log under one tag, with each line prefixed
 * by its category number. logRequest stamps a start time under the request's name. getElapsedTime
 * and responseSummary read that time back until clearTimer drops it.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.util.Log;

import java.util.HashMap;

/**
 * The billing log: messages with a level (1 error ... 5 verbose) and a category, and timers that
 * measure a request until its response.
 */
class IABLogging {
    private static final String TAG = "IAB";
    private static IABLogging instance;
    private final HashMap<String, Long> timers = new HashMap<String, Long>();

    static synchronized IABLogging getInstance() {
        if (instance == null) {
            instance = new IABLogging();
        }
        return instance;
    }

    void log(int level, int category, String message) {
        // Level 1 or lower maps to ERROR, 2 to WARN, 3 to INFO, and anything higher, including 5,
        // to DEBUG, so no VERBOSE priority is ever used.
        int priority = level <= 1 ? Log.ERROR : level == 2 ? Log.WARN : level == 3 ? Log.INFO : Log.DEBUG;
        Log.println(priority, TAG, "[" + category + "] " + message);
    }

    void logServiceCall(String service, String method, String name) {
        log(5, 4, "Service call " + service + " (" + method + "): " + name);
    }

    synchronized void logRequest(String request, String name) {
        // Reusing a name restarts its timer.
        timers.put(name, System.currentTimeMillis());
        log(5, 1, "Request " + name + ": " + request);
    }

    void logRequest(String url, String method, String name) {
        logRequest(method + " " + url, name);
    }

    void logResponse(String response, String name) {
        log(5, 2, "Response " + name + ": " + response);
    }

    String requestSummary(String name) {
        return formatMessage("Request sent: " + name);
    }

    String responseSummary(String name) {
        // Building the summary leaves the timer in place.
        return formatMessage("Response received: " + name + " after " + getElapsedTime(name) + " seconds");
    }

    String formatMessage(String message) {
        return "[" + Thread.currentThread().getName() + "] " + message;
    }

    synchronized double getElapsedTime(String name) {
        Long start = timers.get(name);
        // An unknown or cleared name gives 0; a start 1500 ms ago gives 1.5.
        return start == null ? 0 : (System.currentTimeMillis() - start) / 1000.0;
    }

    synchronized void clearTimer(String name) {
        timers.remove(name);
    }
}
