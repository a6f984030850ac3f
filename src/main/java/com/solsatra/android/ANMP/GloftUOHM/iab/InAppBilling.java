/*
 * Connects a native game layer to an in-app purchase handler. Numbered requests come in through
 * getData and processRequest and are saved in static fields. They are either answered at once by
 * fillBundle or passed with their op code to an OperationTask thread, and handleOperation drives
 * the PurchaseHandler for the same op codes (1, 2, 3, 7, 10, 11, 12). Key names and most config
 * values come from the native layer through queryNative, and a transaction record is kept
 * encrypted in preferences so it can be restored. Before a purchase, running services and
 * processes are hashed with a salt and checked against a list fetched from a server; a match or an
 * error sets resultStatus to 3 and no transaction is started.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftUOHM.R;
import com.solsatra.android.ANMP.GloftUOHM.iab.common.DefReader;
import com.solsatra.android.ANMP.GloftUOHM.iab.common.StringEncrypter;
import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBilling {
    // Shared instance
    public static InAppBilling instance;
    // Current operation
    static int operation;
    // State of the saved transaction
    static int state = 0;
    // Cached public key
    private static String publicKeyCache = null;
    // Data passed with operation 10
    static String messageData = null;
    // Item of the current transaction
    static String itemId = null;
    // Item sent with the confirmation
    static String confirmItemId = null;
    static String extraValue = null;
    // Values restored from the saved transaction
    static String storedData = null;
    static String storedFlag = null;
    static String storedInfo = null;
    // Confirmation data sent to the handler
    static String pendingConfirmation = null;
    // SKU, signature and token of the purchase being delivered
    static String sku = null;
    static String storedSignature = null;
    static String storedToken = null;
    static String extraText = null;
    static boolean pendingTransaction = false;
    // Used to check if already initialized
    static boolean initialized = false;
    static boolean restored = false;
    /**
     * Stays -1 until a connection has been set up, and initialize posts ConnectionSetupTask only
     * while it is -1. handleOperation starts a purchase only when it is 0; 1 reports result 2 and
     * 2 reports result 1.
     */
    public static int connectionStatus = -1;
    /**
     * Written by refreshServiceState: 3 when the check could not run or found a banned entry,
     * otherwise a copy of connectionStatus.
     */
    public static int resultStatus = -1;
    // The store of items available to sell
    public ItemStore purchaseStore;
    // Handler to control the In-App billing
    private PurchaseHandler handler;
    // Hashes of banned services and processes
    ArrayList<String> bannedServices = new ArrayList<String>();
    // Salt used when hashing service names
    private String userSalt = null;
    // Device information
    private String deviceInfo = null;

    public static native void nativeInit(Context context);

    public static native Bundle nativeSendData(Bundle data);

    /**
     * Created on the first call; every later call returns the same object, whose handler and store
     * persist across requests.
     */
    public static InAppBilling getInstance() {
   	 if(instance == null)
   		 instance = new InAppBilling();
   	 return instance;
    }
    // Returns the public key, decoding it on first use
    public static String gk() {
	// The cache is filled on the first call whatever decode returns, so decode runs at most once
	// per process.
	if (publicKeyCache == null) {
	    DefReader def = DefReader.getInstance();
	    publicKeyCache = def.decode("SdwBaht6jvbSSbA6mIHwUelEQjN1qj1cLEMre3vRjEon/kvI2pLbzTVWKIeTmjmWX6GBMqo3nqn5wQDZ0+kct5fquXfkYtCSX9L3UL9Ok4EcaMrV30PBrNIYapjE/fgFdj8cxSxSDptzhCpYZB0PChziqQPNkFfICaGwhPLw0M+lRQnvnj+/SHDshM6cqsZrPfndpRnd2F5JxK4YRmpJ4Be0QgIub2kXfS15fawNtmeRJ+LFM4XTfM/y8SoecwpPG57h4KT4zKpwRH1l4iNvSWcC7+mX7ppNC8c6gmebCI7BcGh6R7Cz/a5x6VPwjUM2V8tJ96g7t8i1Oy/Q8PCVM3RISnqWK6ED8MACderzwIG+gzyVLx/otUc/GJ+gwD91Xdo2bDvHTgonzKx0iEpGynSIjaRU/j9614T11jFoiLchbSFU5EzU3/sz5gh/NFHEXa6HFsCEihCxfy1CRQZQRIVvEi++Vz1T53caHrSsn1any6wGXxvjvL/ZCy7LGZLmXCM3FiOHZq5l7zqGAnEzew==", "UOHM");
	}
	// Used when decode yields null, so callers never receive null.
	if (publicKeyCache == null) {
	    publicKeyCache = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0apk+aD46nv4t2utni2rYmToO0pFHM9UlqohWyCvaYQo18ElxTRyPLN5cHpyypZltSPNx+QnlZYV9aM/CVoKgTH58djTrnIok8YABn1tz89nHR9wsP5Akz5js3E2AaiJLWm/HsAuERH3pLg/oHoWTBBr0+iXuWUGeLH0KATN/6STKLNZLpdXyHXyQayUzFdSuYKOOnxHVJX79ty5kluCqRlSpfHHOd93lKi6L8+p92RB9pwcXeEjjHfAw7EGzdS7slkE1na/L75TcoBNhQxG9RdvZfnXfWnHJ07n+051qlVwF7FXgbpHrnOpC9uJOFjrSJa+VM25pQfymmzoR6LEDwIDAQAB";
	}
    	return publicKeyCache;
    }
    // Builds the request body for the banned service list
    private String buildRequestJson() {
	JSONObject json = new JSONObject();
	try {
	    String clientId = queryNative(19, 2);
	    // Without a client id no body is built and null is returned, which sends
	    // checkBannedServices down its InitTask branch. deviceInfo must be loaded before this call
	    // because it goes into the body unchecked.
	    if (!TextUtils.isEmpty(clientId)) {
		json.put(queryNative(0, 119), clientId);
		json.put(queryNative(0, 120), queryNative(20, 3));
		json.put(queryNative(0, 121), queryNative(21, 4));
		json.put(queryNative(0, 122), deviceInfo);
		return json.toString();
	    }
	} catch (JSONException e) {

	}
	return null;
    }
    // Requests the banned service list from the server
    final void checkBannedServices() {
	// The server address and the body both come from the native layer, and loadDeviceInfo must run
	// before buildRequestJson.
	String remoteServer = queryNative(23, 2);
	String dataToSend = null;
	loadDeviceInfo();
	dataToSend = buildRequestJson();
	// If either value is missing, no request is sent and InitTask runs on its own thread instead.
	if (TextUtils.isEmpty(dataToSend) || TextUtils.isEmpty(remoteServer)) {
	    Thread thread = new Thread(new InitTask(this));
	    thread.start();
	} else {
	    remoteServer = remoteServer + queryNative(0, 127);
	    // A list that is already loaded is not fetched again. The response goes to ServiceCallback
	    // together with the device info used in the body.
	    if(this.bannedServices.isEmpty()) {
		IABLogging.getInstance().logRequest(remoteServer, "GET", "Banned service list");
		IABLogging.getInstance().log(3, 1,IABLogging.getInstance().formatMessage("Banned service list"));
		ServiceCallback callback = new ServiceCallback(this, deviceInfo);
		HttpClient.getInstance().sendRequest(remoteServer, null, dataToSend,
		    callback);
	    }
	}
    }
    // Start the initializing
    public static void init(Context context) {
	// The context is replaced on every call; the flag only records that init ran at least once.
	SUtils.setContext(context);
	if (!initialized) {
	    initialized = true;
	}
    }
    public Bundle processRequest(Bundle request) {
	// The op code and every field key are native-supplied names, so the Bundle must use those same
	// keys.
	int opCode = request.getInt(queryNative(0, 12));
	if (opCode == 2 || opCode == 11)
	    itemId = request.getString(queryNative(0, 17));
	if (opCode == 10)
	    messageData = request.getString(queryNative(0, 21));
	if (opCode == 3) {
	    pendingConfirmation = request.getString(queryNative(0, 23));
	    confirmItemId = request.getString(queryNative(0, 17));
	}
	// Op 0 is handled on the caller's thread, although initialize starts its own threads.
	if (opCode == 0)
	    getInstance().initialize();
	// The fields above are set before the thread starts, so the background work sees this
	// request's item, message or confirmation.
	if (opCode == 2 || opCode == 1 || opCode == 7 || opCode == 3 || opCode == 10 || opCode == 11 || opCode == 12) {
	    Thread thread = new Thread(new OperationTask(this, opCode));
	    thread.start();
	}
	// Ops 8, 9 and 13 get their answer written into the request Bundle. Every other op gets the
	// same Bundle back unchanged.
	return fillBundle(opCode, request);
    }
    // Restores the saved transaction if one is pending
    void restoreStoredSettings() {
	// Uses the same two key resources as saveEncryptedState and hasPendingTransaction, so records
	// written by one can be read by the others.
	StringEncrypter encrypter = new StringEncrypter(StringEncrypter.getString(R.string.IAB_A), StringEncrypter.getString(R.string.IAB_Q));
	String savedState = SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_D), StringEncrypter.getString(R.string.IAB_B));
	Boolean validState;
	try {
	    // The record is split on the IAB_C separator, and only the first part is read as a flag.
	    String[] parts = encrypter.decrypt(savedState).split(StringEncrypter.getString(R.string.IAB_C));
	    // new Boolean(String) is true only for "true" in any case. Any other text, a missing
	    // preference or a decrypt error leaves the flag false.
	    validState = new Boolean(parts[0]);
	} catch (Exception e) {
	    validState = new Boolean(false);
	}
	// Only a valid flag restores the fields; otherwise the statics keep their current values.
	if (validState) {
	    messageData = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_E), StringEncrypter.getString(R.string.IAB_B)));
	    itemId = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_F), StringEncrypter.getString(R.string.IAB_B)));
	    storedData = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_G), StringEncrypter.getString(R.string.IAB_B)));
	    storedFlag = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_H), StringEncrypter.getString(R.string.IAB_B)));
	    // Only the first decrypt is inside the try, so a non-numeric state value throws out of
	    // this method.
	    state = Integer.parseInt(encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_K), StringEncrypter.getString(R.string.IAB_B))));
	    storedInfo = encrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(R.string.IAB_M), StringEncrypter.getString(R.string.IAB_B)));
	    // Needs purchaseStore, which initialize or op 7 creates.
	    getInstance().purchaseStore.setItem(itemId);
	}
    }
    public void resetPreferences() {
	Boolean falseFlag = new Boolean(false);
	Boolean trueFlag = new Boolean(true);
	// Writes fixed defaults under every stored key. IAB_D takes the IAB_R resource text, the data
	// fields take IAB_AU, and IAB_K is the only value written as an int (0).
	SUtils.setPreference(StringEncrypter.getString(R.string.IAB_D), SUtils.getContext().getString(R.string.IAB_R), StringEncrypter.getString(R.string.IAB_B));
	SUtils.setPreference(StringEncrypter.getString(R.string.IAB_E), SUtils.getContext().getString(R.string.IAB_AU), StringEncrypter.getString(R.string.IAB_B));
	SUtils.setPreference(StringEncrypter.getString(R.string.IAB_F), SUtils.getContext().getString(R.string.IAB_AU), StringEncrypter.getString(R.string.IAB_B));
	SUtils.setPreference(StringEncrypter.getString(R.string.IAB_G), SUtils.getContext().getString(R.string.IAB_AU), StringEncrypter.getString(R.string.IAB_B));
	SUtils.setPreference(StringEncrypter.getString(R.string.IAB_H), trueFlag.toString(), StringEncrypter.getString(R.string.IAB_B));
	SUtils.setPreference(StringEncrypter.getString(R.string.IAB_K), 0, StringEncrypter.getString(R.string.IAB_B));
	SUtils.setPreference(StringEncrypter.getString(R.string.IAB_I), falseFlag.toString(), StringEncrypter.getString(R.string.IAB_B));
	SUtils.setPreference(StringEncrypter.getString(R.string.IAB_N), falseFlag.toString(), StringEncrypter.getString(R.string.IAB_B));
    }
    public void saveEncryptedState(int newState) {
	StringEncrypter encrypter = new StringEncrypter(StringEncrypter.getString(R.string.IAB_A), StringEncrypter.getString(R.string.IAB_Q));
	String valid[] = new String[3];
	valid[0] = new Boolean(true).toString();
	valid[1] = new Boolean(false).toString();
	String value1 = valid[1] + StringEncrypter.getString(R.string.IAB_C) + encrypter.generateSalt() + StringEncrypter.getString(R.string.IAB_C) + valid[0];
	valid[2] = new Boolean(false).toString();
	String value2 = valid[2] + StringEncrypter.getString(R.string.IAB_C) + encrypter.generateSalt() + StringEncrypter.getString(R.string.IAB_C) + valid[1];
	// Only this value is stored. It joins itemId, the text false and newState with the IAB_C
	// separator; for example item "gems" with state 2 gives "gems", separator, "false", separator,
	// "2".
	String value3 = itemId + StringEncrypter.getString(R.string.IAB_C) + valid[2] + StringEncrypter.getString(R.string.IAB_C) + newState;
	String value4 = valid[0] + StringEncrypter.getString(R.string.IAB_C) + encrypter.generateSalt() + StringEncrypter.getString(R.string.IAB_C) + valid[0];
	// Overwrites the same IAB_D record that hasPendingTransaction and restoreStoredSettings read,
	// encrypted with the same key pair.
	SUtils.setPreference(StringEncrypter.getString(R.string.IAB_D), encrypter.encrypt(value3), StringEncrypter.getString(R.string.IAB_B));
    }
    public void initialize() {
      // Loading the banned list runs on its own thread, so it may still be empty when the first
      // purchase check runs.
      Thread thread = new Thread(new BannedServiceListTask(this));
      thread.start();
      // The salt is appended to every service and process name before hashing in
      // refreshServiceState.
      userSalt = queryNative(0, 128);
      // Created only once, so a later op 0 keeps the same store.
      if(purchaseStore == null)
   	   purchaseStore = new ItemStore();
      // Start the connection on the UI thread
      if(connectionStatus == -1) {
		 // Needs InAppBillingPlugin.onPluginStart to have run first; with a null activity this
		 // line throws.
		 Activity activity = InAppBillingPlugin.getActivityContext();
   		 activity.runOnUiThread(new ConnectionSetupTask(this));
      }
    }
    // Compares hashes of running services and processes with the banned list
    public void refreshServiceState() {
	Method getConfigMethod = null;
	// With no list loaded, it asks for one and reports 3 for now, so a purchase attempted this
	// early is not started.
	if(bannedServices.isEmpty()) {
	    checkBannedServices();
	    resultStatus = 3;
	} else {
	    try {
		// With the list loaded, the result starts as the connection status and becomes 3 only on a
		// match, an empty list or an exception.
		resultStatus = connectionStatus;
		Class<?> serviceClass = Class.forName(queryNative(0, 206));
		Method getConfigMethod1 = serviceClass.getMethod(queryNative(0, 208), String.class);
		// The class and method names come from the native layer; the method takes one String and
		// is called on the activity with "activity".
		Object activityService = getConfigMethod1.invoke(InAppBillingPlugin.getActivityContext(), "activity");

		getConfigMethod1 = activityService.getClass().getMethod(queryNative(0, 209), int.class);
		// Integer.MAX_VALUE is passed as the count, so the list is not capped.
		List<?> serviceList = (List<?>) getConfigMethod1.invoke(activityService, Integer.MAX_VALUE);
		// The per-service check runs only up to API 25; on newer releases this first list is not
		// examined.
		if(Build.VERSION.SDK_INT <= 25) {
		    if(serviceList == null || serviceList.isEmpty()) {
			resultStatus = 3;
			IABLogging.getInstance().log(1,3,"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\common\\src\\java\\InAppBilling.java[392]:Empty list detected");
			return;
		    }
		    // The field is looked up once on the first entry and reused, so every entry must share
		    // that class.
		    Field getServiceNameField = serviceList.get(0).getClass().getField(queryNative(0, 212));
		    Class<?> nameClass = null;
		    for(Object look : serviceList) {
			Object nameObject = getServiceNameField.get(look);
			if(nameClass == null) {
			    nameClass = nameObject.getClass();
			    // The no-argument method is found once, from the first name object, and then
			    // called on every entry.
			    getConfigMethod = nameClass.getMethod(queryNative(0,210));
			}
			// Each name plus userSalt is digested, so the list is compared as salted hashes rather
			// than plain names.
			String getService = HttpClient.getInstance().digest(getConfigMethod.invoke(nameObject) + userSalt);
			if(bannedServices.contains(getService)) {
			    resultStatus = 3;
			    IABLogging.getInstance().log(1,3,"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\common\\src\\java\\InAppBilling.java[419]:No-valid service was detected");
			    return;
			}
		    }
		}
		// A second no-argument method supplies the process list, checked the same way but with the
		// field value itself as the name.
		getConfigMethod1 = activityService.getClass().getMethod(queryNative(0, 211));
		serviceList.clear();
		serviceList = (List<?>) getConfigMethod1.invoke(activityService);
		// An empty process list gives 3, but the method then ends without logging a match.
		if(serviceList == null || serviceList.isEmpty()) {
		    resultStatus = 3;
		    IABLogging.getInstance().log(1,3,"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\common\\src\\java\\InAppBilling.java[436]:Empty list detected");
		} else {
		    Field getServiceNameField = serviceList.get(0).getClass().getField(queryNative(0, 213));
		    for(Object look : serviceList) {
			Object nameObject = getServiceNameField.get(look);
			String getService = nameObject+userSalt;
			getService = HttpClient.getInstance().digest(getService);
			if(bannedServices.contains(getService)) {
			    resultStatus = 3;
			    IABLogging.getInstance().log(1,3,"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\common\\src\\java\\InAppBilling.java[452]:No-valid process was detected");
			    return;
			}
		    }
		}
	    } catch (Exception e) {
		resultStatus = 3;
		IABLogging.getInstance().log(1,3,"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\common\\src\\java\\InAppBilling.java[459]:Error: " + e.getMessage());
	    }
	}
    }
    // Fills the reply bundle for the given operation
    private Bundle fillBundle(int opCode, Bundle data) {
   	 // Ops 8 and 9 write bytes and op 13 writes an int, all under the same native-named key.
   	 if(opCode == 8) {
   		 String message = new String();
   		 byte[] emptyBytes = message.getBytes();
   		 if(handler == null) {
   			 data.putByteArray(queryNative(0, 13), emptyBytes);
   		 } else {
   			 message = handler.getTitle();
   			 if(message != null)
   	   			    data.putByteArray(queryNative(0, 13), message.getBytes());
   	   			 else
   	   				data.putByteArray(queryNative(0, 13), emptyBytes);
   		 }
   	 } else if(opCode == 9) {
   		 String message = new String();
   		 byte[] emptyBytes = message.getBytes();
   		 // For example, locale en_US gives "en_US@currency=".
   		 message = Locale.getDefault().toString()+"@currency=";
   		 if(message != null)
   			    data.putByteArray(queryNative(0, 13), message.getBytes());
   			 else
   				data.putByteArray(queryNative(0, 13), emptyBytes);
   		 } else if (opCode == 13) {
   			 try {
   				 Intent intent = new Intent("android.intent.action.MAIN", null);
   				 intent.addCategory(Intent.CATEGORY_LAUNCHER);
   				 // Written first, so the value stays 0 only if no later check sets it to 1.
   				 data.putInt(queryNative(0, 13), 0);
   				 // A comma-separated native list; for example "a,b" is split into the items a and
   				 // b.
   				 String filterService = queryNative(0, 223);
   				 List<String> blackList = new ArrayList<String>();
   				 Class<?> toClass = Class.forName(queryNative(0, 206));
   				 Method getSystemService = toClass.getMethod(queryNative(0, 224));
   				 Object userService = getSystemService.invoke(InAppBillingPlugin.getActivityContext());
   				 Class<?> userServiceClass = userService.getClass();
   				 Method getRunningAppProcesses = userServiceClass.getMethod(queryNative(0, 225), int.class);
   				 List<?> listActivity = (List<?>) getRunningAppProcesses.invoke(userService, 0);
   				 Method queryActivities = userServiceClass.getMethod(queryNative(0, 226), Intent.class, int.class);
   				 List<?> serviceList = (List<?>) queryActivities.invoke(userService, intent, 0);
   				 // The reflected method receives the MAIN/LAUNCHER intent and flags 0, and an
   				 // empty reply counts as a hit.
   				 if(serviceList.size() == 0) {
   					 data.putInt(queryNative(0, 13), 1);
   				 } else {
   					 Object nameObject = null;
   					 Field getServiceNameField = null;
   					 Field nameField = null;
   					 Class<?> nameClass = null;
   					 String mystring = null;
   					 // The outer and inner fields are looked up once, from the first entry, and
   					 // reused for the rest.
   					 for(Iterator<?> iterator = serviceList.iterator(); iterator.hasNext();)
   					 {
   						Object temp = iterator.next();
   						if(nameClass == null) {
   							getServiceNameField = temp.getClass().getField(queryNative(0, 221));
   							nameClass = null;
   						}
   						 nameObject = getServiceNameField.get(temp);
   						 if(nameField == null) {
   							 nameClass = nameObject.getClass();
   							 nameField = nameClass.getField(queryNative(0, 222));
   						 }
   						 mystring = (String)nameField.get(nameObject);
   						 String filter[] = filterService.split(",");
   						for(String look : filter) {
   		   						 // Launcher names are matched by substring, so any name containing
   		   						 // a filter item sets 1.
   		   						 if(mystring.contains(look)) {
   		   							 data.putInt(queryNative(0, 13), 1);
   		   						 }
   		   					 }
   					 }
   					 }

   				 // The process list is fetched with argument 0 and is checked even when the
   				 // launcher check has already set 1.
   				 if(listActivity.isEmpty()) {
   					 data.putInt(queryNative(0, 13), 1);
   				 } else {
   					 Field getServiceNameField = null;
   					 Class<?> nameClass = null;
   					 for(Iterator<?> iterator = listActivity.iterator(); iterator.hasNext();)
   					 {
   						Object temp = iterator.next();
   						if(nameClass == null) {
   							nameClass = temp.getClass();
   							getServiceNameField = nameClass.getField(queryNative(0, 220));
   						}
   						// Each entry's field value is collected so the filter can be tested below
   						// by exact match.
   						blackList.add((String)getServiceNameField.get(temp));
   					 }
   					if(blackList.isEmpty()) {
   						 data.putInt(queryNative(0, 13), 1);
   					 }
   					 String filter[] = filterService.split(",");
   		   					for(String look : filter) {
   		   						 // Process names must equal a filter item exactly, unlike the
   		   						 // substring match on launcher entries.
   		   						 if(blackList.contains(look)) {
   		   							 data.putInt(queryNative(0, 13), 1);
   		   						 }
   		   					 }
   				 }
   		   				} catch (Exception e) {
   		   					data.putInt(queryNative(0, 13), 1);
   		   				}
   		   			 }
   		// The caller's Bundle is returned with any added value; no new Bundle is made.
   		return data;
   	 	}
    // Asks the native side for a value by operation and id
    public static String queryNative(int opCode, int id) {
	// Every key used in this class is looked up this way with op 0, so the native side owns all of
	// those names.
	Bundle request = new Bundle();
	request.putInt("O", opCode);
	request.putInt("I", id);
	Bundle reply = nativeSendData(request);
	// A missing reply gives null, which callers such as buildRequestJson treat as empty.
	return reply != null ? reply.getString("R") : null;
    }
    // Checks the saved state for a pending transaction
    private boolean hasPendingTransaction() {
	// The result is true only when the decrypted IAB_D record's first separator-split part reads
	// as true; a missing, undecryptable or malformed record gives false.
	boolean result = false;
	try {
	    String preferenceName = StringEncrypter.getString(R.string.IAB_D);
	    String preferenceValue = SUtils.getPreferenceString(preferenceName, StringEncrypter.getString(R.string.IAB_B));
	    String[] decryptedValues = new StringEncrypter(StringEncrypter.getString(R.string.IAB_A), StringEncrypter.getString(R.string.IAB_Q)).decrypt(preferenceValue).split(StringEncrypter.getString(R.string.IAB_C));
	    result = new Boolean(decryptedValues[0]);
	} catch (Exception e) {
	}
	return result;
    }
    // Loading device's info
    private void loadDeviceInfo() {
	deviceInfo = queryNative(18, 1);
    }
    public static String sendNativeRequest(int opCode, String text, int stateFlags, String token) {
	Bundle request = new Bundle();
	request.putInt("O", opCode);
	request.putInt("I", stateFlags);
	// A null text is simply not added to the request.
	if (text != null)
	    request.putByteArray(queryNative(0, 34), text.getBytes());
	String response = "";
	// Without a token the native layer is not called and "" is returned. With a token, a missing
	// reply gives null.
	if (token == null) {

	} else {
	    request.putByteArray(queryNative(0, 17), token.getBytes());
	    Bundle result = nativeSendData(request);
	    response = result != null ? result.getString("R") : null;
	}
	return response;
    }
    public static String sendNativeRequestSigned(int opCode, String clientId, String orderId, String signature) {
	Bundle request = new Bundle();
	request.putInt("O", opCode);
	if (clientId != null)
	    request.putByteArray(queryNative(0, 34), clientId.getBytes());
	String reply = "";
	// The native layer is called only when both orderId and signature are present; otherwise ""
	// comes back.
	if (orderId == null) {

	} else {
	    request.putByteArray(queryNative(0, 33), orderId.getBytes());
	    if (signature == null) {

	    } else {
		request.putByteArray(queryNative(0, 17), signature.getBytes());
		Bundle result = nativeSendData(request);
		reply = result != null ? result.getString("R") : null;
	    }
	}
	return reply;
    }
    public static String sendNativeCommand(int comm, int type1, int type2, String token) {
	Bundle request = new Bundle();
	request.putInt("O", comm);
	request.putInt("L", type1);
	request.putInt("S", type2);
	if (token != null)
	    request.putByteArray(queryNative(0, 33), token.getBytes());
	// Always calls the native layer, with or without a token; a missing reply gives null.
	Bundle reply = nativeSendData(request);
	return reply != null ? reply.getString("R") : null;
    }
    /**
     * Synchronized, so operations started on separate OperationTask threads run one at a time and
     * share the static fields safely in order.
     */
    final synchronized boolean handleOperation(int opCode) {
	operation = opCode;
	boolean validParam = true;
	if (opCode == 2) {
	    try {
		IABLogging.getInstance().log(5,4,"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\common\\src\\java\\InAppBilling.java[739]:OP_TRANSACTION Start");
    	    // The handler is created lazily by op 1, 2 or 7, and the other ops rely on one of them
    	    // having run.
    	    if (handler == null) {
    		handler = new GMPHelper(this.purchaseStore);
    	    }
    	    // A saved transaction takes priority. Its fields are restored and, for states 1, 2, 3,
    	    // 5 or 6, result 3 is reported, and no new transaction starts.
    	    if (hasPendingTransaction()) {
    		IABLogging.getInstance().log(4,4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\common\\src\\java\\InAppBilling.java[781]:Waitting for pending transaction");
    		restoreStoredSettings();
    		if (state == 1 || state == 2 || state == 5 || state == 3 || state == 6) {
    		    handler.handleResult(3, itemId);
    		}
    		return validParam;
    	    } else {
    	    	// Uses the itemId stored by processRequest for this request.
    	    	this.purchaseStore.setItem(itemId);
    		refreshServiceState();
    		// For example, connection 0 with no banned match starts the transaction. Connection 1
    		// reports result 2 even when the service check also failed, because it is tested
    		// first.
    		if (resultStatus == 3 || connectionStatus != 0) {
    		    if (connectionStatus == 1) {
    			handler.handleResult(2, itemId);
    		    } else if (resultStatus == 3 || connectionStatus == 2) {
    			handler.handleResult(1, itemId);
    		    }
    		} else if (handler.startTransaction(itemId)) {
    		    IABLogging.getInstance().log(5,4, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\common\\src\\java\\InAppBilling.java[822]:Transaction started successfully");
    		} else {
    		    IABLogging.getInstance().log(1,3, "F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\common\\src\\java\\InAppBilling.java[829]:Cannot start transaction");
    		}
    	    }
	    } catch(Exception e) {}
	    IABLogging.getInstance().log(5,4,"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\common\\src\\java\\InAppBilling.java[840]:OP_TRANSACTION End");
	} else if (opCode == 1) {
	    try {
	    if(handler == null) {
		 handler = new GMPHelper(this.purchaseStore);
	    }
	    handler.isAvailable();
	    } catch(Exception e) {}
	} else if (opCode == 3) {
	    IABLogging.getInstance().log(5,4,"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\common\\src\\java\\InAppBilling.java[871]:OP_SEND_CONFIRMATION Start");
	    // Sends the confirmation stored by processRequest; the handler must already exist.
	    handler.onData(pendingConfirmation);
	    IABLogging.getInstance().log(5,4,"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\common\\src\\java\\InAppBilling.java[877]:OP_SEND_CONFIRMATION End");
	} else if (opCode == 7) {
		IABLogging.getInstance().log(5,4,"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\common\\src\\java\\InAppBilling.java[889]:OP_RESTORE_TRANS Start");
    	 // Op 7 creates both store and handler if needed, so it can run before initialize.
    	 if(this.purchaseStore == null) {
    		 this.purchaseStore = new ItemStore();
    	 }
    	 if(handler == null) {
    		 handler = new GMPHelper(this.purchaseStore);
    	 }
    	 handler.restoreTransactions();
    	 IABLogging.getInstance().log(5,4,"F:\\AP\\UNO\\trunk\\lib\\in_app_purchase\\project\\android\\crm\\common\\src\\java\\InAppBilling.java[917]:OP_RESTORE_TRANS End");
    } else if (opCode == 10) {
	    // Ops 10, 11 and 12 are ignored until some earlier op has created a handler.
	    if(handler != null) {
		handler.onMessage(messageData);
	    }
	} else if (opCode == 11) {
	    if(handler != null) {
		handler.onWarning(itemId);
	    }
	} else if (opCode == 12) {
	    if(handler != null) {
		handler.onStop();
	    }
	} else {
	    validParam = false;
	}
	return validParam;
    }
    public static Bundle getData(Bundle data) {
	// A static entry point that sends every request to the shared instance.
	return getInstance().processRequest(data);
    }
    public PurchaseHandler getHandler() {
	   return handler;
    }
}
