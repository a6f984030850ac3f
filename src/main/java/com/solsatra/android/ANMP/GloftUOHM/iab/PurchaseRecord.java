/*
 * A record is built either from a JSON string or from three values. toString returns the parsed
 * JSON text unchanged when there is one, otherwise a new object built from the three fields.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a purchase's replaced content id, managed flag ("1" or "0") and signature, which travel as
 * a JSON object under the keys "R", "M" and "S".
 */
public class PurchaseRecord {
   private String replacedContentId;
   private String managedFlag;
   private String signature;
   /**
    * Set only when the constructor parsed its input as JSON, so toString echoes that input
    * verbatim, including any extra keys.
    */
   private String rawJson;

   /**
    * Maps null to "", so the getters never return null.
    */
   private String nonEmpty(String s) {
      return TextUtils.isEmpty(s)?"":s;
   }

   public PurchaseRecord(String json) {
      JSONObject object = null;

      try {
         object = new JSONObject(json);
         this.rawJson = json;
      } catch (JSONException e) {
         this.rawJson = null;

         try {
            object = new JSONObject();
            // Non-JSON input is wrapped under "I", but only R, M and S are read, so new
            // PurchaseRecord("abc") has three empty fields and toString gives
            // {"R":"","M":"","S":""}.
            object.put("I", json);
         } catch (JSONException e1) {
         }
      }

      this.replacedContentId = this.nonEmpty(object.optString("R"));
      this.managedFlag = this.nonEmpty(object.optString("M"));
      this.signature = this.nonEmpty(object.optString("S"));
   }

   public PurchaseRecord(String replacedContentId, String managedFlag, String signature) {
      this.replacedContentId = this.nonEmpty(replacedContentId);
      this.managedFlag = this.nonEmpty(managedFlag);
      this.signature = this.nonEmpty(signature);
   }

   public String getReplacedContentId() {
      return this.replacedContentId;
   }

   public String getManagedFlag() {
      return this.managedFlag;
   }

   public String getSignature() {
      return this.signature;
   }

   public String toString() {
      String result = "";
      if(!TextUtils.isEmpty(this.rawJson)) {
         result = this.rawJson;
      } else {
         JSONObject object = new JSONObject();

         try {
            object.put("R", this.replacedContentId);
            object.put("M", this.managedFlag);
            object.put("S", this.signature);
            result = object.toString();
         } catch (JSONException e) {
         }
      }

      return result;
   }
}
