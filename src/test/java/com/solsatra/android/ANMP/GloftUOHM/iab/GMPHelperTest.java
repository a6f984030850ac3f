/*
 * Exercises the purchase handler after a real billing setup bound to the test's own service:
 * plugin lifecycle hooks, confirmation that consumes the pending purchase with the matching token,
 * refusal of unverified purchases, and the retry and age rules of restore and redeem delivery.
 * setUp resets the billing statics, registers the service for the bind intent, runs setup and
 * waits until it is done, so each test starts from a connected state. Much of the work happens on
 * other threads or posted to the main looper, so tests wait with await rather than reading results
 * at once. The service subclass counts owned-purchase queries, letting a test see that a query
 * happened.
 */
package com.solsatra.android.ANMP.GloftUOHM.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The purchase handler's jobs: lifecycle hooks, confirmation, restore and delivery rules. */
@RunWith(RobolectricTestRunner.class)
public class GMPHelperTest {
    /**
     * Bind action the billing setup resolves; setUp registers it for the store package.
     */
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private Activity activity;
    private int queries;
    /**
     * Counts each getPurchases call so a test can wait for a new query after an event.
     */
    private final FakeBillingService fake = new FakeBillingService() {
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            queries++;
            return super.getPurchases(apiVersion, packageName, type, token);
        }
    };

    @BeforeClass
    public static void loadEngine() {
        // Loaded once for the class because the billing code calls into the engine library.
        System.loadLibrary("UnoFriends");
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting the plugin hands the billing code this test's activity before the statics below
        // are reset.
        new InAppBillingPlugin().onPluginStart(activity, null);
        // These statics outlive a single test, so the singleton, connection status, sku and
        // pending purchases are cleared to keep one test's state from reaching the next.
        InAppBilling.instance = null;
        InAppBilling.connectionStatus = -1;
        InAppBilling.sku = null;
        GMPHelper.pendingPurchases.clear();
        GMPUtils utils = GMPUtils.getInstance();
        utils.setupDone = false;
        utils.service = null;
        utils.endAsyncOperation();
        Intent intent = new Intent(BIND).setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "BillingService";
        // The resolve info lets the package manager find the service, and the shadow binding
        // answers the bind with the test's service, so setup connects inside the test process.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", "BillingService"), fake);
        // Setup gets no listener here; its completion shows only through setupDone, hence the
        // await.
        utils.setup(null);
        await(new Check() { public boolean done() { return GMPUtils.getInstance().setupDone; } });
    }

    private interface Check {
        boolean done();
    }

    /**
     * Runs posted main-thread work and sleeps, up to 1000 rounds of 10 ms, about ten seconds; the
     * final assert turns a timeout into a failure instead of a silent pass.
     */
    private static void await(Check check) throws InterruptedException {
        for (int i = 0; i < 1000 && !check.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(check.done());
    }

    /**
     * Gives the billing a fresh empty store, then sends operation 1; the handler appears
     * asynchronously, so it is awaited before being returned.
     */
    private PurchaseHandler handlerOf(final InAppBilling billing) throws InterruptedException {
        billing.purchaseStore = new ItemStore();
        billing.processRequest(opBundle(1));
        await(new Check() { public boolean done() { return billing.getHandler() != null; } });
        return billing.getHandler();
    }

    /**
     * The operation code goes under the null key, the same key the other requests in these tests
     * use for their codes.
     */
    private static Bundle opBundle(int op) {
        Bundle request = new Bundle();
        request.putInt(null, op);
        return request;
    }

    /**
     * Builds a result as restore and redeem receive it: code 0 under a4, purchase JSON under a7
     * for a product the empty store does not know, and a signature under a8; purchaseTime lets a
     * test choose how old the purchase is.
     */
    private static Bundle owned(long purchaseTime) {
        Bundle result = new Bundle();
        result.putInt("a4", 0);
        result.putString("a7", "{\"productId\":\"unknown\",\"purchaseToken\":\"t\",\"purchaseTime\":" + purchaseTime
                + ",\"developerPayload\":\"e30=\"}");
        result.putString("a8", "c2ln");
        return result;
    }

    @Test
    public void pluginHooksReachTheHandlerOnceItExists() throws Exception {
        PurchaseHandler handler = handlerOf(InAppBilling.getInstance());
        InAppBillingPlugin plugin = new InAppBillingPlugin();
        // With requestCode matching, the plugin takes a result for that code and returns true; a
        // result with code 1 is not the billing's and returns false.
        GMPUtils.getInstance().requestCode = GMPHelper.PURCHASE_REQUEST_CODE;
        assertTrue(plugin.onActivityResult(GMPHelper.PURCHASE_REQUEST_CODE, Activity.RESULT_CANCELED, new Intent()));
        assertFalse(plugin.onActivityResult(1, Activity.RESULT_OK, new Intent()));

        // Back in the game, the owned purchases are asked for (to deliver those bought meanwhile).
        final int before = queries;
        plugin.onPostNativeResume();
        await(new Check() { public boolean done() { return queries > before; } });
        assertTrue(handler instanceof GMPHelper);
    }

    @Test
    public void confirmationConsumesThePendingPurchaseOfThatToken() throws Exception {
        InAppBilling billing = InAppBilling.getInstance();
        handlerOf(billing);
        GMPHelper.pendingPurchases.put("coins", new PurchaseData("{\"productId\":\"coins\",\"purchaseToken\":\"tok\"}", null));
        // A confirmation for another token leaves the pending purchase in place.
        InAppBilling.pendingConfirmation = "other";
        billing.handleOperation(3);
        assertEquals(1, GMPHelper.pendingPurchases.size());

        InAppBilling.pendingConfirmation = "tok";
        billing.handleOperation(3);
        assertTrue(GMPHelper.pendingPurchases.isEmpty());
        // Consuming reaches the service off the test thread, so the recorded token is awaited.
        await(new Check() { public boolean done() { return "tok".equals(fake.consumedToken); } });
    }

    @Test
    public void anUnverifiedPurchaseIsNeverReportedAsBought() throws Exception {
        GMPHelper helper = (GMPHelper) handlerOf(InAppBilling.getInstance());
        // This signature does not verify, so no sku is set and nothing is left pending.
        helper.processPurchase(new PurchaseData("{\"productId\":\"coins\",\"purchaseToken\":\"tok\"}", "c2ln"));
        assertNull(InAppBilling.sku);
        assertTrue(GMPHelper.pendingPurchases.isEmpty());
    }

    @Test
    public void restoreRetriesOnceWhileDeliveryIsRefused() throws Exception {
        GMPHelper helper = (GMPHelper) handlerOf(InAppBilling.getInstance());
        Bundle first = owned(System.currentTimeMillis());
        // A recent purchase of an unknown product is refused, and restore records one retry in the
        // bundle.
        new RestoreHandler(helper).onResult(first);
        assertEquals(1, first.getInt("retries"));

        // The retry itself gives up: no further retry is counted.
        Bundle retry = new Bundle(first);
        new RestoreHandler(helper).onResult(retry);
        assertEquals(1, retry.getInt("retries"));
    }

    @Test
    public void redeemedItemsAreDeliveredOnlyWithinTwentyMinutes() throws Exception {
        GMPHelper helper = (GMPHelper) handlerOf(InAppBilling.getInstance());
        final int[] calls = new int[1];
        // Only the first call is passed on, so the handler's own retries of the unknown item do
        // not run again.
        RedeemDeliveryHandler redeem = new RedeemDeliveryHandler(helper) {
            public void onResult(Bundle bundle) {
                // The later retries of the unknown item are not followed.
                if (calls[0]++ == 0) {
                    super.onResult(bundle);
                }
            }
        };
        // Twenty-one minutes old, one minute past the limit, so the purchase is dropped and no
        // retries key is added.
        Bundle old = owned(System.currentTimeMillis() - 21 * 60 * 1000L);
        redeem.onResult(old);
        assertFalse(old.containsKey("retries"));

        // Resets the call counter so the fresh purchase reaches the real handler.
        calls[0] = 0;
        Bundle fresh = owned(System.currentTimeMillis());
        redeem.onResult(fresh);
        // Still unknown to the empty store: kept for a later delivery.
        assertEquals(1, fresh.getInt("retries"));
    }
}
