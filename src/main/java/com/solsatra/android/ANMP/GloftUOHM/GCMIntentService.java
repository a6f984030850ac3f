/*
 * Receives push messages, drops duplicates by id, and filters them by the user's alert preferences
 * and the message type. Messages that pass become a localized notification, and the raw payload is
 * sent as JSON to this app's own package. The message fields come from the intent extras: subject,
 * title, type, body, url, reply_to, and the optional template, customIcon, image and sound. Icon,
 * picture and sound choices travel through static fields of SimplifiedAndroidUtils, which are set
 * just before generateNotification reads them. A successful registration marks the token ready,
 * broadcasts the id inside the app and records it.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftUOHM.PushNotification.Prefs;
import com.solsatra.android.ANMP.GloftUOHM.PushNotification.SimplifiedAndroidUtils;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Ids of recently handled messages, shared across service instances; only the first
	 * constructor call creates the list.
	 */
	static Vector<String> recentIds;

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");

		if (recentIds == null)
			recentIds = new Vector<String>();
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Drop messages without an id and duplicates of recently seen ones
			try {
				String messageId = extras.getString("id");
				if (messageId == null || recentIds.contains(messageId))
					return;
				// The list is bounded by clearing it, not by evicting old ids. It holds up to six
				// ids, and the next new id empties it. For example, with a to f stored, g clears
				// the list, which then holds only g, so a repeat of a would be shown again.
				if (recentIds.size() > 5)
					recentIds.clear();
				recentIds.add(messageId);
			} catch (Exception e) {
			}

			// The id is recorded before this check, so a message that arrives while pushes are
			// disabled still counts as seen.
			if (!Prefs.isEnabled(context))
				return;
			if (!extras.isEmpty()) {
				String key;

				// Every extra is copied into the JSON sent in the in-app broadcast; values that
				// JSONObject.put rejects are skipped silently.
				Iterator<String> it = extras.keySet().iterator();

				JSONObject jsonObj = new JSONObject();

				while (it.hasNext()) {
					key = it.next();
					try {
						jsonObj.put(key, extras.get(key));
					} catch (Exception e) {
					}
				}

				if (extras != null && !extras.isEmpty()) {
					String notifTitle = extras.getString("subject");
					String notifTrackId = extras.getString("reply_to");
					String notifAppTitle = extras.getString("title");
					String notifType = extras.getString("type");
					String notifBody = extras.getString("body");
					String notifUrl = extras.getString("url");

					// A type of "t" becomes "launch", a missing subject falls back to the title
					// and then to the app name, and a missing type becomes "info".
					if ("t".equals(notifType))
						notifType = "launch";
					if (notifTitle == null || notifTitle.length() == 0) {
						if (notifAppTitle == null
								|| notifAppTitle.length() == 0)
							notifTitle = context.getString(R.string.app_name);
						else
							notifTitle = notifAppTitle;
					}
					if (notifType == null || notifType.length() == 0)
						notifType = "info";

					// Nothing is shown when the body is absent or when
					// SimplifiedAndroidUtils.isTypeBlock blocks the type.
					if (notifType != null && notifBody != null)
						if (!SimplifiedAndroidUtils.isTypeBlock(notifType)) {

							// For play messages reply_to is stored as friend_id, though friend_id
							// is set again to the message argument further down.
							if (notifType.equals("play")) {
								if (notifTrackId != null)
									extras.putString("friend_id", notifTrackId);
							}

							// Only types whose mapped alert kind is enabled in Prefs go on to
							// become a notification.
							if (Prefs.isAlertAvailable(
									Prefs.getAlertType(notifType), context)) {
								String notifMsg = notifBody;
								String notifArgs = notifTrackId;
								// A template, when present, replaces both the body and its
								// argument, so template_args fills the %@ placeholder instead of
								// reply_to.
								if (extras.containsKey("template")) {
									notifMsg = (String) extras.get("template");
									notifArgs = (String) extras
											.get("template_args");
								}
								// Types mapped to a real alert kind get a localized body, with %@
								// replaced by the argument or removed. For example, "Hi %@" with
								// argument "Ann" becomes "Hi Ann". Types mapped to AlertsTypeCount
								// skip localization and instead need NewContentAvailable for
								// launch, or NewSalesAndOffers for info and url.
								if (Prefs.getAlertType(notifType) != Prefs.eAlertsType.AlertsTypeCount) {
									try {
										notifMsg = Prefs
												.getBodyLocalized(
														notifMsg.trim(),
														context);
									} catch (NullPointerException e) {
										// If the first lookup throws NullPointerException the
										// older lookup is tried; if that also fails, the
										// untranslated text is kept.
										try {
											notifMsg = Prefs
													.getBodyLocalizedOld(
															notifMsg.trim(),
															context);
										} catch (Exception e2) {
										}
									}

									notifMsg = notifMsg.replace("%@",
											notifArgs != null ? notifArgs : "").trim();
								} else if (notifType.equals("launch")) {
									if (!Prefs
											.isAlertAvailable(
													Prefs.eAlertsType.NewContentAvailable,
													context))
										return;
								} else if (notifType.equals("info")
										|| notifType.equals("url")) {
									if (!Prefs.isAlertAvailable(
											Prefs.eAlertsType.NewSalesAndOffers,
											context))
										return;
								}
								// For every shown message friend_id becomes the argument, which is
								// null when there is none.
								extras.putString("friend_id", notifArgs);
								// Each flag is set or reset on every message, so one message's
								// icon, image or sound does not carry over to the next before
								// generateNotification reads them.
								if (extras.containsKey("customIcon")) {
									SimplifiedAndroidUtils.hasCustomIcon = true;
									SimplifiedAndroidUtils.customIconName = extras
											.getString("customIcon");
								} else {
									SimplifiedAndroidUtils.hasCustomIcon = false;
									SimplifiedAndroidUtils.customIconName = null;
								}
								if (extras.containsKey("image")) {
									SimplifiedAndroidUtils.hasBigPicture = true;
									SimplifiedAndroidUtils.bigPictureName = extras
											.getString("image");
								} else {
									SimplifiedAndroidUtils.hasBigPicture = false;
									SimplifiedAndroidUtils.bigPictureName = null;
								}
								if (extras.containsKey("sound")) {
									SimplifiedAndroidUtils.hasSound = true;
									SimplifiedAndroidUtils.soundName = extras
											.getString("sound");
								} else {
									SimplifiedAndroidUtils.hasSound = false;
									SimplifiedAndroidUtils.soundName = null;
								}

								Prefs.AddExtrasPNBundle(notifTitle,
										notifAppTitle, notifMsg);

								// The launch intent carries the final message, type, url and the
								// modified extras, including friend_id as set above.
								SimplifiedAndroidUtils.generateNotification(
										context,
										notifMsg,
										notifTitle,
										notifType,
										SimplifiedAndroidUtils.getLaunchIntent(
												context, notifMsg, notifType,
												notifUrl, extras), extras);
								if (jsonObj != null) {
									try {
										Intent broadcastIntent = new Intent(
												"com.solsatra.android.ANMP.GloftUOHM_pushbroadcast");
										if (broadcastIntent != null) {
											// The push payload stays inside the app
											broadcastIntent.setPackage(getPackageName());
											broadcastIntent.putExtra(
													"get_broadcast_push",
													jsonObj.toString());
											sendBroadcast(broadcastIntent);
										}
									} catch (Exception e) {
									}
								}

							}

						}

				}
			}
		}
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		// Null or empty ids are ignored; for a real id the token is flagged ready before the
		// broadcast and before the endpoint is stored.
		if (regId != null) {
			if (regId.length() > 0) {
				SimplifiedAndroidUtils.setTokenReady();
				try {
					Intent broadcastIntent = new Intent(
							"com.solsatra.android.ANMP.GloftUOHM_pushbroadcastRegistrationData");
					if (broadcastIntent != null) {
						// The registration id stays inside the app
						broadcastIntent.setPackage(getPackageName());
						broadcastIntent
								.putExtra("get_broadcast_push_reg", regId);
						sendBroadcast(broadcastIntent);
					}
				} catch (Exception e) {
				}

				SimplifiedAndroidUtils.AddEndpointRecordToDB(regId);

			}
		}
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		boolean registered = GCMRegistrar.isRegisteredOnServer(context);

		if (registered) {
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int errorId) {
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}

	@Override
	public void onError(Context context, String errorId) {
	}

}
