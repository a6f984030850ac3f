package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftUOHM.iab.common.ProductReceipt;

import java.util.LinkedHashSet;

/**
 * The items the game sells, by the id the engine buys them under, which is also their store
 * SKU. Kept in the preferences, so purchases found after a restart can still be delivered.
 */
class ItemStore extends ProductReceipt {
    private static final String PREFS = "IABItemStore";
    private final LinkedHashSet<String> items = new LinkedHashSet<String>();
    private final LinkedHashSet<String> delivered = new LinkedHashSet<String>();

    ItemStore() {
        refresh();
    }

    synchronized void setItem(String itemId) {
        if (!TextUtils.isEmpty(itemId) && items.add(itemId)) {
            SUtils.setPreference("items", TextUtils.join(",", items), PREFS);
        }
    }

    /** The item sold under the SKU, or "" when the store does not know it. */
    synchronized String lookupItemId(String sku) {
        return sku != null && items.contains(sku) ? sku : "";
    }

    synchronized void refresh() {
        String saved = SUtils.getPreferenceString("items", "", PREFS);
        for (String itemId : TextUtils.split(saved, ",")) {
            if (!TextUtils.isEmpty(itemId)) {
                items.add(itemId);
            }
        }
    }

    synchronized int getItemCount() {
        return items.size();
    }

    synchronized void markDelivered(String itemId) {
        delivered.add(itemId);
    }
}
