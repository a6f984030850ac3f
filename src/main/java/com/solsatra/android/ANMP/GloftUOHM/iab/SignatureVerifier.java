/*
 * Checks purchase data against a signature and parses it when the check passes. vp passes
 * InAppBilling.gk() through gk to get a PublicKey, then calls v. v runs a SHA1withRSA check of the
 * data's bytes against the Base64-decoded signature. PurchaseData is built only when that check
 * returns true.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftUOHM.iab.common.Base64;
import com.solsatra.android.ANMP.GloftUOHM.iab.common.Base64DecoderException;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONException;

class SignatureVerifier {
	public static native long gn();

	public static native boolean in(long handle);

	public static native void rn(long handle);

	public static native PublicKey gk(String base64PublicKey);

	public static native int bq(PublicKey key, String jsonPayload, String signature);

	public static PublicKey generatePublicKey(KeyFactory keyFactory, X509EncodedKeySpec encodedKeySpec) {
		try {
			return keyFactory.generatePublic(encodedKeySpec);
		} catch (InvalidKeySpecException e) {
			// Wraps the checked exception, so callers see an unchecked IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}

	public static boolean v(PublicKey publicKey, String signedData, String signature) {
		boolean verified = false;
		if (publicKey == null) {
			return false;
		}
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(publicKey);
			// The bytes come from the default charset, so they must match the bytes that were
			// signed.
			sig.update(signedData.getBytes());
			if (sig.verify(Base64.decode(signature))) {
				verified = true;
			}
		} catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | Base64DecoderException e) {
		}
		return verified;
	}

	public static PurchaseData vp(String signedData, String signature) {
		PurchaseData purchaseData = null;
		// Null data or an empty signature returns null before any key work.
		if (signedData == null || TextUtils.isEmpty(signature)) {
			return null;
		}

		PublicKey publicKey = gk(InAppBilling.gk());
		if (v(publicKey, signedData, signature)) {
			try {
				// A JSONException after a good signature also yields null, so callers cannot tell
				// a parse failure from a bad signature.
				purchaseData = new PurchaseData(signedData, signature);
			} catch (JSONException e) {
			}

		}
		return purchaseData;
	}
}
