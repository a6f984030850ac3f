package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a purchase's reference, merchant id and signature, which travel as a JSON object under the
 * keys "R", "M" and "S".
 */
public class PurchaseRecord {
   private String reference;
   private String merchantId;
   private String signature;
   private String rawJson;

   /**
    * Turns null into "" so that the getters never return null.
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
         // When the text is not valid JSON, rawJson stays null and the text is kept under "I". R,
         // M and S then all become "", and toString rebuilds JSON from them.
         this.rawJson = null;

         try {
            object = new JSONObject();
            object.put("I", json);
         } catch (JSONException e1) {
            ;
         }
      }

      this.reference = this.nonEmpty(object.optString("R"));
      this.merchantId = this.nonEmpty(object.optString("M"));
      this.signature = this.nonEmpty(object.optString("S"));
   }

   public PurchaseRecord(String reference, String merchantId, String signature) {
      this.reference = this.nonEmpty(reference);
      this.merchantId = this.nonEmpty(merchantId);
      this.signature = this.nonEmpty(signature);
   }

   public String getReference() {
      return this.reference;
   }

   public String getMerchantId() {
      return this.merchantId;
   }

   public String getSignature() {
      return this.signature;
   }

   public String toString() {
      String result = "";
      // A record parsed from valid JSON is returned verbatim, including any keys other than R, M
      // and S.
      if(!TextUtils.isEmpty(this.rawJson)) {
         result = this.rawJson;
      } else {
         JSONObject object = new JSONObject();

         try {
            object.put("R", this.reference);
            object.put("M", this.merchantId);
            object.put("S", this.signature);
            result = object.toString();
         } catch (JSONException e) {
            ;
         }
      }

      return result;
   }
}
