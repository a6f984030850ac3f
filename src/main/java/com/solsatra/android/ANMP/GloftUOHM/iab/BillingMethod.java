package com.solsatra.android.ANMP.GloftUOHM.iab;

import java.util.HashMap;

/** One way to pay for a catalog item: its type and attributes. */
public class BillingMethod {
    private String type;
    private final HashMap<String, String> attributes = new HashMap<String, String>();

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getAttribute(String key) {
        return attributes.get(key);
    }
}
