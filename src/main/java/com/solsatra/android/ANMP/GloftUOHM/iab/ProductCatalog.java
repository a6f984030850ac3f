/*
 * Parses JSON of the form {"items":[...]} into CatalogItem objects collected in an ItemList, each
 * item holding its BillingMethod entries. The string constructor parses immediately. Each further
 * parseItems call appends to the same list. Any exception stops parsing silently, and items added
 * before it stay in the list.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductCatalog {
   private ItemList items = null;
   boolean parsed = false;
   boolean hasError = false;
   String rawItems = null;
   String lastError = null;
   public CatalogItem currentItem = null;
   public BillingMethod currentMethod = null;

   public ProductCatalog() {
      this.items = new ItemList();
   }

   public ProductCatalog(String json) {
      this();
      this.parseItems(json);
   }

   public ItemList getItems() {
      return this.items;
   }

   public void parseItems(String json) {
      try {
         if(!TextUtils.isEmpty(json)) {
            // A missing "items" key or malformed JSON throws and is swallowed below; an empty or
            // null string adds nothing.
            JSONArray itemArray = (new JSONObject(json)).getJSONArray("items");

            for(int i = 0; i < itemArray.length(); ++i) {
               JSONObject itemJson = itemArray.getJSONObject(i);
               Iterator keys = itemJson.keys();
               // currentItem and currentMethod are public and reset for each entry, so after
               // parsing they hold the last item and method built.
               this.currentItem = new CatalogItem();

               while(keys.hasNext()) {
                  String key = keys.next().toString();
                  if(key.equals("billing_methods")) {
                     JSONArray methodArray = itemJson.getJSONArray("billing_methods");

                     for(int j = 0; j < methodArray.length(); ++j) {
                        JSONObject methodJson = methodArray.getJSONObject(j);
                        Iterator methodKeys = methodJson.keys();
                        this.currentMethod = new BillingMethod();

                        while(methodKeys.hasNext()) {
                           String methodKey = methodKeys.next().toString();
                           // Every method value is read through getString, and any key other than
                           // "type" becomes a method attribute.
                           String value = methodJson.getString(methodKey);
                           if(methodKey.equals("type")) {
                              this.currentMethod.setType(value);
                              // The type is recorded both on the method and on the item, once for
                              // each method that carries a type.
                              this.currentItem.addBillingType(value);
                           } else {
                              this.currentMethod.setAttribute(methodKey, value);
                           }
                        }

                        this.currentItem.addBillingMethod(this.currentMethod);
                     }
                  } else {
                     // "entry_id" and "item" go to dedicated setters; any other item key becomes a
                     // plain attribute.
                     String value = itemJson.getString(key);
                     if(key.equals("entry_id")) {
                        this.currentItem.setEntryId(value);
                     } else if(key.equals("item")) {
                        this.currentItem.setItem(value);
                     } else {
                        this.currentItem.setAttribute(key, value);
                     }
                  }
               }

               // An item is added only after all of its keys are handled; an exception inside it
               // loses that item and every later one.
               this.items.addItem(this.currentItem);
            }
         }
      } catch (Exception e) {
      }

   }
}
