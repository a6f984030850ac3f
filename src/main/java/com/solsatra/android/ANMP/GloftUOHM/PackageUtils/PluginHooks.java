/*
 * Keeps an ordered list of registered plugins and passes each lifecycle hook of the game activity
 * to them in registration order. The pause and resume hooks reach the plugins only after
 * onPluginStart has run once, so each plugin gets its activity and view group before any of them.
 * Activity results skip that check and go to each plugin in turn until one claims them.
 */
package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The plugins of the program and the hooks the game activity calls on them.
 */
public final class PluginHooks {

    public interface PluginCallback {
        void onPluginStart(Activity activity, ViewGroup viewGroup);

        void onPreNativePause();

        void onPostNativePause();

        void onPreNativeResume();

        void onPostNativeResume();

        /**
         * Return true to consume the result and keep it from the plugins registered later.
         */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static final ArrayList<PluginCallback> plugins = new ArrayList<PluginCallback>();
    /**
     * Set by the first onPluginStart and never cleared in this class; it gates the four pause and
     * resume hooks.
     */
    private static boolean started = false;

    private PluginHooks() {
    }

    public static void register(PluginCallback plugin) {
        // Duplicates are kept, so a plugin registered twice hears each hook twice. A plugin
        // registered after onPluginStart has run misses that call unless it runs again.
        plugins.add(plugin);
    }

    public static void onPluginStart(Activity activity, ViewGroup viewGroup) {
        started = true;
        for (PluginCallback plugin : plugins) {
            plugin.onPluginStart(activity, viewGroup);
        }
    }

    public static void onPreNativePause() {
        if (started) {
            for (PluginCallback plugin : plugins) {
                plugin.onPreNativePause();
            }
        }
    }

    public static void onPostNativePause() {
        if (started) {
            for (PluginCallback plugin : plugins) {
                plugin.onPostNativePause();
            }
        }
    }

    public static void onPreNativeResume() {
        if (started) {
            for (PluginCallback plugin : plugins) {
                plugin.onPreNativeResume();
            }
        }
    }

    public static void onPostNativeResume() {
        if (started) {
            for (PluginCallback plugin : plugins) {
                plugin.onPostNativeResume();
            }
        }
    }

    /** Stops at the first plugin that consumes the result. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PluginCallback plugin : plugins) {
            if (plugin.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }
}
