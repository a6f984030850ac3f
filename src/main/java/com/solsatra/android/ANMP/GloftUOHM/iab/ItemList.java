package com.solsatra.android.ANMP.GloftUOHM.iab;

import java.util.ArrayList;

/** The items of a ProductCatalog, in catalog order. */
public class ItemList extends ArrayList<CatalogItem> {
    public void addItem(CatalogItem item) {
        add(item);
    }
}
