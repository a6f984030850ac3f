/*
 * Tests the billing bridge and its helpers: engine data requests, binding the billing service and
 * its refusals, sku queries, purchase results, consuming, signature checks, the HTTP helper, the
 * tamper state, catalog parsing, the pending-message dialog and the broadcast receiver.
 * Asynchronous answers arrive through a ResultListener that queues copies of each bundle, and next
 * polls that queue while running the main looper. setUp resets the shared billing statics and
 * tearDown drops the helper's context, so state does not pass from one test to the next. Only
 * tests that call installFakeService or setUpService get a bound service; the others run with
 * none.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import com.solsatra.android.ANMP.GloftUOHM.R;
import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
    /**
     * Bind action that setup resolves; only installFakeService registers an answer for it.
     */
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private Activity activity;
    private FakeBillingService fake;

    @BeforeClass
    public static void loadEngine() {
        System.loadLibrary("UnoFriends");
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new InAppBillingPlugin().onPluginStart(activity, null);
        InAppBilling.instance = null;
        InAppBilling.connectionStatus = -1;
        GMPUtils utils = GMPUtils.getInstance();
        utils.setupDone = false;
        utils.service = null;
        // Cleared so a listener left by an earlier test receives no results from this one.
        utils.purchaseListener = null;
        utils.endAsyncOperation();
    }

    @After
    public void tearDown() {
        // Drops the helper's hold on this test's activity before the next test builds its own.
        GMPUtils.getInstance().context = null;
    }

    /** Answers the bind intent with the test's own fake service. */
    private void installFakeService() {
        fake = new FakeBillingService();
        Intent intent = new Intent(BIND).setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "BillingService";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", "BillingService"), fake);
    }

    /**
     * Collects listener results; each bundle is copied, so later changes to the sender's bundle do
     * not alter what the test reads, and add throws if more than ten are left unread.
     */
    private static class Results extends ResultListener {
        final BlockingQueue<Bundle> queue = new ArrayBlockingQueue<Bundle>(10);

        public void onResult(Bundle result) {
            queue.add(new Bundle(result));
        }

        /**
         * Runs the main looper, then waits up to 10 ms for a result, 200 times, about two seconds;
         * null means nothing came, which some tests check for.
         */
        Bundle next() throws InterruptedException {
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Bundle result = queue.poll(10, TimeUnit.MILLISECONDS);
                if (result != null) {
                    return result;
                }
            }
            return null;
        }
    }

    /**
     * Binds the test's service and runs setup; the first result must carry a4 of 0, the default
     * isBillingSupported answer.
     */
    private Results setUpService() throws InterruptedException {
        installFakeService();
        Results results = new Results();
        GMPUtils.getInstance().setup(results);
        assertEquals(0, results.next().getInt("a4"));
        return results;
    }

    @Test
    public void engineBridgeAnswersLocaleTitleAndProbe() {
        // Request 9 answers the default locale followed by "@currency=" with nothing after it, as
        // bytes; for example a locale of en_US gives "en_US@currency=".
        Bundle request = new Bundle();
        request.putInt(null, 9);
        byte[] locale = InAppBilling.getData(request).getByteArray(null);
        assertArrayEquals((Locale.getDefault() + "@currency=").getBytes(), locale);

        request.putInt(null, 8);
        // Request 8 answers an empty byte array.
        assertArrayEquals(new byte[0], InAppBilling.getData(request).getByteArray(null));

        // The environment probe's lookups are hidden in the engine: without them it reports 1.
        request.putInt(null, 13);
        assertEquals(1, InAppBilling.getData(request).getInt(null));
    }

    @Test
    public void startUpWithoutABillingServiceLeavesItUnconnected() throws Exception {
        // The plugin started in setUp holds this activity as its context.
        assertSame(activity, InAppBillingPlugin.getActivityContext());
        Bundle request = new Bundle();
        // Request 0 creates the purchase store and starts connecting; with no service registered,
        // the status moves from -1 to 1 and setup is never marked done.
        request.putInt(null, 0);
        InAppBilling.getData(request);
        assertNotNull(InAppBilling.getInstance().purchaseStore);
        // Polls up to 200 times, 10 ms apart, for the status to leave -1.
        for (int i = 0; i < 200 && InAppBilling.connectionStatus == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, InAppBilling.connectionStatus);
        assertFalse(GMPUtils.getInstance().setupDone);
        // No handler yet: activity results are not the billing's.
        assertFalse(new InAppBillingPlugin().onActivityResult(GMPHelper.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, new Intent()));
    }

    @Test
    public void setupBindsTheBillingServiceAndKnowsItsAnswer() throws Exception {
        setUpService();
        assertTrue(GMPUtils.getInstance().setupDone);
        assertSame(fake, GMPUtils.getInstance().service);

        // Clearing setupDone makes setup run again; the service now answers 3, which setup passes
        // on under a4 without marking itself done.
        GMPUtils.getInstance().setupDone = false;
        fake.supported = 3;
        Results results = new Results();
        GMPUtils.getInstance().setup(results);
        assertEquals(3, results.next().getInt("a4"));
        assertFalse(GMPUtils.getInstance().setupDone);
    }

    @Test
    public void skuDetailsWithoutIdsAreRefused() throws Exception {
        setUpService();
        Results results = new Results();
        // A request of "{}" names no sku ids and is refused with -1010.
        GMPUtils.getInstance().querySkuDetails(activity, results, "{}");
        assertEquals(-1010, results.next().getInt("a4"));
    }

    @Test
    public void unpaidPurchaseFailsAndResetsTheSavedState() throws Exception {
        setUpService();
        InAppBilling.getInstance().purchaseStore = new ItemStore();
        // Built only so GMPHelper.getInstance below has a helper over this store.
        new GMPHelper(InAppBilling.getInstance().purchaseStore);
        Results results = new Results();
        // The service's buy answer defaults to 1, so the flow fails with a4 of 1.
        GMPUtils.getInstance().launchPurchaseFlow(activity, "coins", GMPHelper.PURCHASE_REQUEST_CODE, "", results);
        assertEquals(1, results.next().getInt("a4"));

        Bundle failure = new Bundle();
        failure.putInt("a4", 1);
        // A failed purchase result resets the saved state: the preference named by IAB_D in the
        // store named by IAB_B holds IAB_R afterwards.
        new PurchaseResultHandler(GMPHelper.getInstance()).onResult(failure);
        String prefs = activity.getString(R.string.IAB_B);
        assertEquals(activity.getString(R.string.IAB_R), SUtils.getPreferenceString(activity.getString(R.string.IAB_D), prefs));
    }

    @Test
    public void noPurchaseGoesThroughWithoutAVerifiedSignature() throws Exception {
        setUpService();
        Results results = new Results();
        GMPUtils utils = GMPUtils.getInstance();
        // Mimics a launched purchase flow, so only a result carrying this request code is handled.
        utils.requestCode = GMPHelper.PURCHASE_REQUEST_CODE;
        utils.purchaseListener = results;
        Intent answer = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"coins\",\"purchaseToken\":\"t\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2ln");
        assertFalse(utils.handleActivityResult(1, Activity.RESULT_OK, answer));
        // An OK result whose signature does not verify is reported as -1003, and a cancelled one
        // as -1005.
        assertTrue(utils.handleActivityResult(GMPHelper.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, answer));
        assertEquals(-1003, results.next().getInt("a4"));
        assertTrue(utils.handleActivityResult(GMPHelper.PURCHASE_REQUEST_CODE, Activity.RESULT_CANCELED, new Intent()));
        assertEquals(-1005, results.next().getInt("a4"));

        // Owned purchases are passed on only once verified: the engine's verifier refuses them.
        fake.ownedData.add("{\"productId\":\"coins\",\"purchaseToken\":\"t\"}");
        fake.ownedSignatures.add("c2ln");
        Results owned = new Results();
        // With a null token the query returns the owned list; the entry fails verification, so the
        // listener gets nothing.
        utils.queryPurchases(activity, owned, null);
        assertNull(owned.next());
        // vp returns null for this data and signature, showing that the verifier refuses them.
        assertNull(SignatureVerifier.vp(fake.ownedData.get(0), "c2ln"));
    }

    @Test
    public void consumeTakesTheFirstPurchaseOrRefusesAnEmptyList() throws Exception {
        setUpService();
        Results results = new Results();
        Bundle empty = new Bundle();
        // A b1 value holding an empty b1 list gives nothing to consume and is refused with -1010.
        empty.putString("b1", "{\"b1\":[]}");
        new ConsumeTask(GMPUtils.getInstance(), results).execute(empty, activity);
        assertEquals(-1010, results.next().getInt("a4"));

        // Consuming passes the purchase token to the service and reports its answer: 0 here, then
        // 8 once the service is set to answer 8.
        GMPUtils.getInstance().consumeAsync(activity, new PurchaseData("{\"productId\":\"coins\",\"purchaseToken\":\"tok\"}", null), results);
        assertEquals(0, results.next().getInt("a4"));
        assertEquals("tok", fake.consumedToken);

        fake.consumeResponse = 8;
        GMPUtils.getInstance().consumeAsync(activity, new PurchaseData("{\"productId\":\"coins\",\"purchaseToken\":\"tok\"}", null), results);
        assertEquals(8, results.next().getInt("a4"));
    }

    @Test
    public void signatureCheckAcceptsOnlyTheSignedData() throws Exception {
        // A fresh RSA pair is made each run; the data is signed with SHA1withRSA and the signature
        // sent as Base64, so v accepts only the exact signed data and refuses other data or text
        // that is not Base64.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update("{\"productId\":\"coins\"}".getBytes());
        String signature = java.util.Base64.getEncoder().encodeToString(signer.sign());

        assertTrue(SignatureVerifier.v(keys.getPublic(), "{\"productId\":\"coins\"}", signature));
        assertFalse(SignatureVerifier.v(keys.getPublic(), "{\"productId\":\"gems\"}", signature));
        assertFalse(SignatureVerifier.v(keys.getPublic(), "{\"productId\":\"coins\"}", "not base64!"));
    }

    @Test
    public void httpHelperReportsStatusBodyAndFailure() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes a POST body, or else the query string, as a one-element JSON array, so the test
        // can see what arrived and how it was sent.
        server.createContext("/list", exchange -> {
            String got = exchange.getRequestMethod().equals("POST")
                    ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : exchange.getRequestURI().getQuery();
            byte[] body = ("[\"" + got + "\"]").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Bundle request = new Bundle();
            // a1 holds the URL and a2 the parameters; with no a3 the parameters go in the query.
            // The answer carries a5 of 1 on success, the HTTP status in a6 and the body in a4.
            request.putString("a1", "http://127.0.0.1:" + server.getAddress().getPort() + "/list");
            request.putString("a2", "q=1");
            Bundle response = HttpClient.getInstance().performRequest(request);
            assertEquals(1, response.getInt("a5"));
            assertEquals(200, response.getInt("a6"));
            // Compared after trimming, so whitespace around the body does not affect the check.
            assertEquals("[\"q=1\"]", response.getString("a4").trim());

            // The banned-service list arrives through the same helper.
            ServiceCallback callback = new ServiceCallback(InAppBilling.getInstance(), null);
            callback.onResult(response);
            assertTrue(InAppBilling.getInstance().bannedServices.contains("q=1"));

            // A POST body with non-ASCII text arrives whole.
            request.putString("a1", "http://127.0.0.1:" + server.getAddress().getPort() + "/list");
            // a3 of 1 sends the parameters as a POST body; the server decodes it as UTF-8, so the
            // accented text survives only if the helper sends UTF-8 too.
            request.putString("a2", "q=\u00e9t\u00e9");
            request.putInt("a3", 1);
            assertEquals("[\"q=\u00e9t\u00e9\"]", HttpClient.getInstance().performRequest(request).getString("a4"));

            // Nothing answers on port 1 of the loopback address, so the helper reports a5 of -1.
            request.putString("a1", "http://127.0.0.1:1/none");
            assertEquals(-1, HttpClient.getInstance().performRequest(request).getInt("a5"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void tamperCheckRefusesWithoutABannedServiceList() {
        InAppBilling billing = InAppBilling.getInstance();
        // With the list empty, refreshServiceState sets resultStatus to 3.
        billing.bannedServices.clear();
        billing.refreshServiceState();
        assertEquals(3, InAppBilling.resultStatus);
    }

    @Test
    public void catalogAndPayloadRecordParse() {
        // One item with entry_id, item, price and a billing_methods list; each method's type is
        // read back as a billing type and its other fields as attributes.
        ProductCatalog catalog = new ProductCatalog("{\"items\":[{\"entry_id\":\"e1\",\"item\":\"coins\",\"price\":\"1\",\"billing_methods\":[{\"type\":\"google\",\"sku\":\"coins_1\"}]}]}");
        CatalogItem item = catalog.getItems().get(0);
        assertEquals("e1", item.getEntryId());
        assertEquals("google", item.getBillingTypes().get(0));
        assertEquals("coins_1", item.getBillingMethods().get(0).getAttribute("sku"));

        // The R and M fields map to the replaced content id and managed flag, and toString gives
        // back the JSON as given.
        PurchaseRecord record = new PurchaseRecord("{\"R\":\"x\",\"M\":\"1\"}");
        assertEquals("x", record.getReplacedContentId());
        assertEquals("1", record.getManagedFlag());
        assertEquals("{\"R\":\"x\",\"M\":\"1\"}", record.toString());
    }

    @Test
    public void pendingMessageDialogShowsAndClosesOnOk() {
        // The dialog is shown through the main looper, so it is idled before the latest dialog is
        // read; the dialog's OK button closes it.
        GMPUtils.getInstance().showPendingMessage(activity, "Waiting for approval");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((IABDialog) dialog).okButton.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void broadcastReceiverTellsItsCallback() {
        final int[] calls = {0};
        // The export flag is given, as newer Android requires for receivers registered at run
        // time.
        activity.registerReceiver(new IabBroadcastReceiver(new ReceiverCallback() {
            public void onBroadcastReceived() {
                calls[0]++;
            }
        }), new IntentFilter("test.IAB"), Activity.RECEIVER_EXPORTED);
        activity.sendBroadcast(new Intent("test.IAB"));
        // Delivery runs on the main looper, so it is idled before counting; exactly one call is
        // expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
    }
}
