/*
 * Builds a grouped list widget for the device home screen and fills it with promoted games fetched
 * from a server. showWidget, or initialize followed by setupWidget, stores the context and
 * HomeManager. It can add a local group with one entry whose icon is copied to the SD folder, then
 * starts LoadGroupsTask. In the background the task calls loadGroups, which builds an encrypted
 * request URL, reads the JSON keys in the order requestJson recorded, and turns the valid items
 * into one group through buildGroup. On the UI thread onPostExecute appends that group to groups,
 * and refreshWidget pushes the widget through HomeManager; the static lists carry data between
 * these steps and are shared by all instances.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.amazon.device.home.GroupedListHeroWidget;
import com.amazon.device.home.HeroWidgetActivityStarterIntent;
import com.amazon.device.home.HeroWidgetIntent;
import com.amazon.device.home.HomeManager;
import com.solsatra.android.ANMP.GloftUOHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftUOHM.GLUtils.Encrypter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HeroWidget {
	private final String promotionsGroupName = "Promotions";
	private final String moreGamesTitle = "GET MORE GAMES";
	private final String emptyText = "";

	// json field
	private final String groupNameKey = "Group_name";
	private final String titleKey = "title";
	private final String typeKey = "type";
	private final String iconKey = "icon";
	private final String linkKey = "LinkToAppStore";
	/**
	 * Every server item must carry this key, or loadGroups skips the item; its value is stored in
	 * the entry map, but buildGroup does not read it.
	 */
	private final String installedKey = "isInstalled";

	/**
	 * Indexed by the value of GetPhoneLanguage, which is 0 to 11, so only the first twelve codes
	 * can be chosen; a device whose language is "deu" gives index 2 and code DE.
	 */
	public String[] languageCodes = { "EN", "FR", "DE", "IT", "SP", "JP", "KR", "CN", "BR", "RU", "TR", "AR", "TH", "ID", "VI", "ZT" };

	// --------------------------------------------
	private HomeManager homeManager;
	private Context context;
	private GroupedListHeroWidget widget;
	/**
	 * Replaced with a new list on each setup call; the local group is added first and the server
	 * group is appended later, so the local group is listed above it.
	 */
	private List groups = null;

	/**
	 * Each upper-case placeholder is replaced with String.replace, and then the whole query after
	 * '?' is encrypted into a single data parameter.
	 */
	private String urlTemplate = "https://ads.example/redir/widget_categories.php?" + "from=GAME_CODE&lg=LANG_CODE&country=COUNTRY_CODE&os=android&udid=UDID&d=DEVICE&f=FIRMWARE&game_ver=GAME_VERSION";
	private String url = "";

	/**
	 * Collects the server items during one load and is cleared once buildGroup has read them.
	 */
	private static ArrayList groupData = null;
	private static ArrayList localGroupData = null;
	/**
	 * Filled by requestJson with the response's top-level keys in text order and emptied by
	 * refreshWidget, so it holds keys for one load at a time.
	 */
	private static List orderedIds = null;

	/**
	 * Class names used as intent targets: buildGroup always uses the receiver, and buildListEntry
	 * can use the activity instead.
	 */
	private final String widgetReceiverName = WidgetBroadcastReceiver.class.getName();
	private final String activityName = ListTargetActivity.class.getName();

	/**
	 * Maps the ISO 639-2 three-letter language code to an index into languageCodes; unmatched
	 * languages give 0.
	 */
	private static int GetPhoneLanguage() {
		int PhoneLanguage = 0;
		try {
			Locale locale = Locale.getDefault();
			String languageStr = locale.getISO3Language();
			String countryStr = locale.getISO3Country();

			if (languageStr.equals("eng"))
				PhoneLanguage = 0;
			else if (languageStr.equals("fra"))
				PhoneLanguage = 1;
			else if (languageStr.equals("deu"))
				PhoneLanguage = 2;
			else if (languageStr.equals("ita"))
				PhoneLanguage = 3;
			else if (languageStr.equals("spa"))
				PhoneLanguage = 4;
			else if (languageStr.equals("jpn"))
				PhoneLanguage = 5;
			else if (languageStr.equals("kor"))
				PhoneLanguage = 6;
			else if (languageStr.equals("zho") && countryStr.equals("CHN"))
				PhoneLanguage = 7;
			else if (languageStr.equals("por") && countryStr.equals("BRA"))
				PhoneLanguage = 8;
			else if (languageStr.equals("rus"))
				PhoneLanguage = 9;
			else if (languageStr.equals("tur"))
				PhoneLanguage = 10;
			else if (languageStr.equals("ara"))
				PhoneLanguage = 11;
		} catch (Exception e) {
			// getISO3Language and getISO3Country throw MissingResourceException when no
			// three-letter code exists; that case also gives 0.
			PhoneLanguage = 0;
		}

		return PhoneLanguage;
	}

	/**
	 * Empties both static lists but keeps the list objects, so later calls append to the same
	 * instances.
	 */
	private static void ResetAllGroup() {
		if (localGroupData != null) {
			localGroupData.clear();
		}

		if (groupData != null) {
			groupData.clear();
		}

		return;
	}

	/**
	 * Reads the group name from the first map only, so callers must pass at least one map. Each
	 * map becomes one entry; tapping it sends a HeroWidgetIntent to the receiver with the store
	 * link as data.
	 */
	private GroupedListHeroWidget.Group buildGroup(GroupedListHeroWidget.VisualStyle style, ArrayList dataArrayList, boolean IsShowImage) {
		if ((dataArrayList == null) || (dataArrayList.size() < 0)) {
			return null;
		} else {
			GroupedListHeroWidget.Group group = new GroupedListHeroWidget.Group();
			List listEntries = new ArrayList();

			String grName = (String) ((HashMap) dataArrayList.get(0)).get(groupNameKey);
			group.setGroupName(grName);

			for (int i = 0; i < dataArrayList.size(); i++) {
				String name = (String) ((HashMap) dataArrayList.get(i)).get(titleKey);
				String foot = (String) ((HashMap) dataArrayList.get(i)).get(typeKey);
				String deepLink = (String) ((HashMap) dataArrayList.get(i)).get(linkKey);

				String localfilePath = (String) ((HashMap) dataArrayList.get(i)).get(iconKey);
				Uri iconUri = null;
				// Local paths under /sdcard become file Uris, and anything else, such as a server
				// icon address, is parsed as it stands. The icon must be non-null here, which
				// loadGroups and the setup methods ensure.
				if (localfilePath.startsWith("/sdcard")) {
					File iconLocalPath = new File(localfilePath);
					iconUri = Uri.fromFile(iconLocalPath);
				} else {
					iconUri = Uri.parse(localfilePath);
				}

				HeroWidgetIntent zynIntent = new HeroWidgetIntent(widgetReceiverName);
				zynIntent.setData(deepLink);

				GroupedListHeroWidget.ListEntry listEntry = (new GroupedListHeroWidget.ListEntry(context)).setContentIntent(zynIntent).setVisualStyle(style).setPrimaryText(name).setPrimaryIcon(iconUri);

				// Server items carry their JSON key as type and show it as secondary text; the
				// local entry has no type, so that line stays empty.
				if (foot != null) {
					listEntry.setSecondaryText(foot);
				}

				listEntries.add(listEntry);
			}

			group.setListEntries(listEntries);

			return group;
		}
	}

	/**
	 * Builds one entry the way buildGroup does, except that isActivity switches the intent to one
	 * that starts ListTargetActivity.
	 */
	private GroupedListHeroWidget.ListEntry buildListEntry(GroupedListHeroWidget.VisualStyle style, String foot, String deepLink, String name, Uri iconUri, boolean isActivity) {
		HeroWidgetIntent zynIntent;
		if (isActivity) {
			zynIntent = new HeroWidgetActivityStarterIntent(activityName);
		} else {
			zynIntent = new HeroWidgetIntent(widgetReceiverName);
		}

		zynIntent.setData(deepLink);

		GroupedListHeroWidget.ListEntry listEntry = (new GroupedListHeroWidget.ListEntry(context)).setContentIntent(zynIntent).setVisualStyle(style).setPrimaryText(name).setPrimaryIcon(iconUri);

		if (foot != null) {
			listEntry.setSecondaryText(foot);
		}

		return listEntry;
	}

	// fetches the JSON and records its top-level keys in the order they appear in the response text
	private JSONObject requestJson(String url) {

		// A fresh list on each request keeps keys from an earlier response from lingering.
		orderedIds = new ArrayList();
		String result = getHttpResponse(url);
		JSONObject jArray = null;
		try {
			// A failed download returns an empty string, which throws here, so jArray stays null,
			// orderedIds stays empty and loadGroups loads nothing.
			jArray = new JSONObject(result);

			Iterator iterator = jArray.keys();

			HashMap map = new HashMap();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				// JSONObject.keys() gives no fixed order, so each key is stored under the position
				// where it first appears in the raw text as a name (quoted, then a colon), so that
				// its text inside another key or a string value does not count. The TreeMap below then
				// lists keys in the order the server wrote them, and that order is the entry order
				// in the widget.
				Matcher name = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:").matcher(result);
				// For {"b":{},"a":{}} the name "b" matches at index 1 and "a" at index 8, so the
				// TreeMap yields the order b, a. When the pattern does not match, the first plain
				// occurrence of the key is used instead.
				map.put(name.find() ? name.start() : result.indexOf(key), key);
			}
			// The TreeMap sorts the integer positions in ascending order, which turns the position
			// map into text order.
			TreeMap<Integer, String> sortedMap = new TreeMap<Integer, String>(map);
			Set<Integer> set = sortedMap.keySet();
			for (Integer i : set) {
				String key = sortedMap.get(i);
				orderedIds.add(key);
			}
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
		return jArray;
	}

	private void clearWidget() {
		if (homeManager != null) {
			homeManager.removeWidget();
		}
	}

	private void updateBadge(int updatesCount) {
		homeManager.updateNumericBadge(updatesCount);
	}

	/**
	 * Keeps any existing HomeManager but replaces the context on every call; setupWidget depends
	 * on both having been set.
	 */
	private void initialize(Context targetContext) {
		if (homeManager == null) {
			homeManager = HomeManager.getInstance(targetContext);
		}

		context = targetContext;
	}

	/**
	 * Does the same as showWidget but does not obtain HomeManager, so initialize must run before
	 * it.
	 */
	private void setupWidget(boolean shouldShowGroup, String groupTitle, String groupDescription) {

		try {
			int emptyListIconFolder = 0;

			widget = new GroupedListHeroWidget();
			groups = new ArrayList();

			if (shouldShowGroup) {
				if (localGroupData == null) {
					localGroupData = new ArrayList();
				}
				final HashMap tab = new HashMap();

				tab.put(groupNameKey, groupTitle);
				tab.put(titleKey, groupDescription);
				// The promotion icon is copied from a raw resource once and reused on later calls.
				// If the copy fails, the path is stored anyway.
				String fullLocalIconPath = UNOFGame.getSDFolder() + "/icon.png";
				// load promotion logo

				boolean isFileExist = checkFileExist(fullLocalIconPath);
				if (!isFileExist) {
					copyRawResourceTo(fullLocalIconPath, R.f.aX);
				}
				tab.put(iconKey, fullLocalIconPath);

				tab.put(linkKey, "");
				tab.put(installedKey, "");

				// localGroupData is not cleared here, so each call adds one more entry to the
				// local group until ResetAllGroup runs.
				localGroupData.add(tab);

				GroupedListHeroWidget.Group group = buildGroup(GroupedListHeroWidget.VisualStyle.DEFAULT, localGroupData, false);

				groups.add(group);
			}

			// From API 11 onward, AsyncTask.execute runs tasks one at a time; the thread pool
			// executor lets this load run alongside other tasks.
			if (Build.VERSION.SDK_INT >= 11) {
				new LoadGroupsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new LoadGroupsTask().execute();
			}
		} catch (IllegalArgumentException e) {

		}
	}

	/**
	 * Sets up HomeManager and the context itself, then builds the widget as setupWidget does, and
	 * returns true on every path.
	 */
	private boolean showWidget(Context targetContext, boolean shouldShowGroup, String groupTitle, String groupDescription) {
		if (homeManager == null) {
			homeManager = HomeManager.getInstance(targetContext);
		}

		context = targetContext;

		int emptyListIconFolder = 0;
		GroupedListHeroWidget.VisualStyle style = GroupedListHeroWidget.VisualStyle.SHOPPING;

		try {

			widget = new GroupedListHeroWidget();
			groups = new ArrayList();

			if (shouldShowGroup) {
				if (localGroupData == null) {
					localGroupData = new ArrayList();
				}
				final HashMap tab = new HashMap();

				tab.put(groupNameKey, groupTitle);
				tab.put(titleKey, groupDescription);
				String fullLocalIconPath = UNOFGame.getSDFolder() + "/icon.png";
				// load promotion logo

				boolean isFileExist = checkFileExist(fullLocalIconPath);
				if (!isFileExist) {
					copyRawResourceTo(fullLocalIconPath, R.f.aX);
				}
				tab.put(iconKey, fullLocalIconPath);

				tab.put(linkKey, "");
				tab.put(installedKey, "");
				localGroupData.add(tab);

				GroupedListHeroWidget.Group group = buildGroup(GroupedListHeroWidget.VisualStyle.DEFAULT, localGroupData, false);
				groups.add(group);
			}

			if (Build.VERSION.SDK_INT >= 11) {
				new LoadGroupsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new LoadGroupsTask().execute();
			}
		} catch (IllegalArgumentException e) {
			return true;
		}

		return true;
	}

	/**
	 * Opens the raw resource R.f.aX and streams it to the given path. On IOException it closes
	 * whichever streams are still open and returns false.
	 */
	private boolean copyRawResourceTo(String fullPathFileName, int resId) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getResources().openRawResource(R.f.aX);
			out = new FileOutputStream(fullPathFileName);
			copyFile(in, out);
			out.close();
			out = null;
			in.close();
			in = null;
		} catch (IOException e) {
			try { if (in != null) in.close(); } catch (IOException e2) {}
			try { if (out != null) out.close(); } catch (IOException e2) {}
			return false;
		}

		return true;
	}

	/**
	 * Pushes a new widget that holds only an empty-list label, which replaces whatever the widget
	 * was showing.
	 */
	private void showEmptyList() {
		GroupedListHeroWidget.EmptyListProperty emptyList = new GroupedListHeroWidget.EmptyListProperty();

		emptyList.setLabel("Empty list");

		GroupedListHeroWidget updatedWidget = new GroupedListHeroWidget();

		updatedWidget.setEmptyListProperty(emptyList);

		homeManager.updateWidget(updatedWidget);
	}

	/**
	 * doInBackground runs off the UI thread and only builds a group. onPostExecute runs on the UI
	 * thread and is the only place that touches groups and the widget.
	 */
	private final class LoadGroupsTask extends AsyncTask<Void, Void, GroupedListHeroWidget.Group> {

		@Override
		protected final void onPreExecute() {

		}

		private GroupedListHeroWidget.Group fetchGroups() {
			try {
				// Any exception, including a runtime error from bad server data, becomes null, so
				// the widget still refreshes with the local group.
				return loadGroups();
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected final GroupedListHeroWidget.Group doInBackground(Void... voids) {
			return fetchGroups();
		}

		@Override
		protected final void onPostExecute(GroupedListHeroWidget.Group group) {
			if (group != null) {
				groups.add(group);
			}

			// Refreshes even when no server group arrived, so the local group is still shown.
			refreshWidget(groups);
		}

		private void publishGroup(GroupedListHeroWidget.Group group) {
			if (group != null) {
				groups.add(group);
			}

			refreshWidget(groups);
		}
	}

	/**
	 * With an empty list the widget is pushed without groups set. Clearing orderedIds here ends
	 * the key list of the finished load.
	 */
	public final void refreshWidget(List groups) {
		if (!groups.isEmpty()) {
			widget.setGroups(groups);
		}

		orderedIds.clear();

		homeManager.updateWidget(this.widget);
	}

	// fetch the promoted games from the server and build a group from them
	private GroupedListHeroWidget.Group loadGroups() {

		try {
			// groupData is shared static state; loadGroups fills it and clears it again before
			// returning a group.
			if (groupData == null) {
				groupData = new ArrayList();
			}

			// For a device set to "deu" with country DE, the index is 2, so LANG_CODE becomes DE
			// and COUNTRY_CODE becomes DE.
			int PhoneLanguage = GetPhoneLanguage();
			String udid = Device.getDeviceId();
			String locale = Locale.getDefault().getCountry();
			String d = Build.MANUFACTURER + "_" + Build.MODEL;
			String f = Build.VERSION.RELEASE;

			String lang_code = languageCodes[PhoneLanguage];
			url = urlTemplate.replace("LANG_CODE", lang_code);
			url = url.replace("GAME_CODE", "UOHM");
			url = url.replace("COUNTRY_CODE", locale);
			url = url.replace("UDID", udid);
			url = url.replace("DEVICE", d); // model name
			url = url.replace("FIRMWARE", f); // firmware version
			url = url.replace("GAME_VERSION", "1.7.0u"); // game version

			// url make sure no space avaliable
			url = url.replaceAll(" ", "");

			// The template has one '?', so split gives the path and the query. The URL becomes
			// path?data= followed by the encrypted query and &enc=1.
			String[] split = url.split("[?]");
			url = split[0] + "?data=" + Encrypter.crypt(split[1]) + "&enc=1";

			JSONObject json = requestJson(url);

			// load group Data
			if (json != null) {

				// Keys are visited in server order, and any key whose value is not a JSON object
				// is skipped.
				for (int i = 0; i < orderedIds.size(); ++i) {
					String key = (String) orderedIds.get(i);
					JSONObject jsonObj = null;
					try {
						jsonObj = json.getJSONObject(key);
					} catch (JSONException e) {
						jsonObj = null;
					}
					if (jsonObj == null) {
						continue;
					}

					String title = null, release = null, icon = null;
					String linkToAppStore = null, isInstalled = null;

					if (jsonObj.has(titleKey)) {
						title = jsonObj.getString(titleKey);
					}
					if (jsonObj.has(iconKey)) {
						icon = jsonObj.getString(iconKey);
					}
					if (jsonObj.has(linkKey)) {
						linkToAppStore = jsonObj.getString(linkKey); // link to
																		// app
																		// store
					}
					if (jsonObj.has(installedKey)) {
						isInstalled = jsonObj.getString(installedKey);
					}

					// skip items missing any field
					if (title == null || icon == null || linkToAppStore == null || isInstalled == null) {
						continue;
					}

					final HashMap tab = new HashMap();

					// group name refer to language
					String group_name = "";
					// Picks the localized group title from string resources by language index;
					// indices 0, 10 and 11 use the default R.k.ec.
					switch (GetPhoneLanguage()) {
					case 1:
						group_name = context.getString(R.k.ee);
						break;
					case 2:
						group_name = context.getString(R.k.eb);
						break;
					case 3:
						group_name = context.getString(R.k.ef);
						break;
					case 4:
						group_name = context.getString(R.k.ed);
						break;
					case 5:
						group_name = context.getString(R.k.eg);
						break;
					case 6:
						group_name = context.getString(R.k.eh);
						break;
					case 7:
						group_name = context.getString(R.k.ek);
						break;
					case 8:
						group_name = context.getString(R.k.ei);
						break;
					case 9:
						group_name = context.getString(R.k.ej);
						break;
					default:
						group_name = context.getString(R.k.ec);
						break;
					}
					tab.put(groupNameKey, group_name); // group name

					// JSON Node
					tab.put(titleKey, title);
					// The item's JSON key is stored as its type and becomes the secondary text of
					// the entry.
					tab.put(typeKey, key);
					tab.put(iconKey, icon);
					tab.put(linkKey, linkToAppStore);
					tab.put(installedKey, isInstalled);

					groupData.add(tab);
				}
			}

		} catch (JSONException e) {
		}

		// build group
		GroupedListHeroWidget.Group group = null;

		// empty group list, add nothing
		if (!(groupData.isEmpty())) {
			// A group is built only when at least one item passed the field check, and clearing
			// afterwards makes the next load start empty; otherwise null is returned and the task
			// adds no group.
			group = buildGroup(GroupedListHeroWidget.VisualStyle.DEFAULT, groupData, false);
			groupData.clear();
		}

		return group;
	}

	private static boolean checkFileExist(String fullPath) {
		File file = new File(fullPath);
		return file.exists();
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; the caller closes both streams.
	 */
	private static void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	// build request url
	private String buildUrl() {
		// Repeats the URL steps of loadGroups and also stores the result in the url field.
		int PhoneLanguage = GetPhoneLanguage();
		String udid = Device.getDeviceId();
		String locale = Locale.getDefault().getCountry();
		String d = Build.MANUFACTURER + "_" + Build.MODEL;
		String f = Build.VERSION.RELEASE;

		String lang_code = languageCodes[PhoneLanguage];
		url = urlTemplate.replace("LANG_CODE", lang_code);
		url = url.replace("GAME_CODE", "UOHM");
		url = url.replace("COUNTRY_CODE", locale);
		url = url.replace("UDID", udid);
		url = url.replace("DEVICE", d); // model name
		url = url.replace("FIRMWARE", f); // firmware version
		url = url.replace("GAME_VERSION", "1.7.0u"); // game version

		// url make sure no space avaliable
		url = url.replaceAll(" ", "");

		String[] split = url.split("[?]");
		url = split[0] + "?data=" + Encrypter.crypt(split[1]) + "&enc=1";

		return url;
	}

	/**
	 * Uses a 3-second connect timeout and a 5-second read timeout. The result is set only after
	 * the whole body has been read, so any failure returns an empty string.
	 */
	private static String getHttpResponse(String url) {
		BufferedReader in = null;
		String result = "";
		try {
			// create httpclient and get response from url
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			BasicHttpParams httpParam = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParam, 3000);
			HttpConnectionParams.setSoTimeout(httpParam, 5000);
			request.setParams(httpParam);
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			// read from stream to string
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = "\n";
			while ((line = in.readLine()) != null) {
				// Every line, the last included, gets a trailing newline, which JSON parsing
				// ignores.
				sb.append(line + NL);
			}

			// close stream
			in.close();

			result = sb.toString();

		} catch (Exception e) {
		} finally {
			// Closes the reader on the error path as well; on success this is a second close of a
			// reader already closed, and its exception, if any, is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e2) {
				}
			}
		}

		return result;
	}
}
