/*
 * A plain holder filled through setters: an entry id, an item, a string attribute map, and two
 * lists (billing type names and BillingMethod objects), each kept in the order added.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import java.util.ArrayList;
import java.util.HashMap;

/** One catalog entry: its entry id, item, attributes and the ways it can be paid for. */
public class CatalogItem {
    private String entryId;
    private String item;
    /**
     * Setting a key again replaces its earlier value, and an absent key reads as null.
     */
    private final HashMap<String, String> attributes = new HashMap<String, String>();
    private final ArrayList<String> billingTypes = new ArrayList<String>();
    private final ArrayList<BillingMethod> billingMethods = new ArrayList<BillingMethod>();

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getItem() {
        return item;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getAttribute(String key) {
        return attributes.get(key);
    }

    public void addBillingType(String type) {
        billingTypes.add(type);
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes show up here.
     */
    public ArrayList<String> getBillingTypes() {
        return billingTypes;
    }

    public void addBillingMethod(BillingMethod method) {
        billingMethods.add(method);
    }

    public ArrayList<BillingMethod> getBillingMethods() {
        return billingMethods;
    }
}
