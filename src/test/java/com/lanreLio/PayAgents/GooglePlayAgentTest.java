/*
 * Robolectric tests driving GooglePlayAgent through the billing helper, against a
 * StandInBillingService that Robolectric returns for the store's bind intent. PayManager's
 * listener collects every init and pay report. Setup, inventory and consumption answer from worker
 * threads through the main looper, so until pumps that looper while polling a condition. buy walks
 * one whole payment: init, wait for setup, pay, optionally mark the purchase paid, then feed the
 * buy screen's answer back through onActivityResult.
 */
package com.lanreLio.PayAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.StandInBillingService;
import com.lanreLio.BasePayAgent;
import com.lanreLio.FeeInfo;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayAgentTest {
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private final List<BasePayAgent> inited = new ArrayList<>();
    private final List<PayParams> finished = new ArrayList<>();
    private final GooglePlayAgent agent = new GooglePlayAgent();
    private Activity activity;
    private StandInBillingService billing;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        billing = new StandInBillingService(activity);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "BillingService"), billing);
        // PayManager is a singleton, so each test replaces the listener with one that fills its
        // own lists.
        PayManager.getInstance().setListener(new PayManager.PayListener() {
            public void onInitPayAgentFinish(BasePayAgent agent) {
                inited.add(agent);
            }

            public void onPayFinish(PayParams params) {
                finished.add(params);
            }
        });
    }

    // Runs the main looper until the worker threads' answers have come in.
    private void until(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of idling followed by a 10 ms sleep, about two seconds in all, before
        // the final assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Asks the billing service directly how many in-app items are owned, the same query IabHelper
     * makes.
     */
    private int owned() {
        return billing.getPurchases(3, activity.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
    }

    private PayParams buy(boolean paid) throws Exception {
        assertTrue(agent.init(activity));
        // pay needs the helper set up, which only happens once the service connection has been
        // answered.
        until(() -> agent.mIsHelperSetup);
        PayParams params = new PayParams(activity, 1, 600);
        agent.pay(activity, params);
        assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
        if (paid) billing.payNextPurchase();
        // RESULT_OK is passed in both cases; whether the payment counts as failed rests on the
        // data answerBuyScreen gives back.
        agent.onActivityResult(activity, GooglePlayAgent.RC_REQUEST, Activity.RESULT_OK, billing.answerBuyScreen());
        assertEquals(1, finished.size());
        return params;
    }

    @Test
    public void initSetsUpBillingAndConsumesWhatAnEarlierRunLeft() throws Exception {
        // Buys and pays on the service directly, leaving one owned purchase as an earlier run
        // would.
        billing.getBuyIntent(3, activity.getPackageName(), "coins_60", "inapp", "");
        billing.payNextPurchase();
        billing.answerBuyScreen();
        assertEquals(1, owned());

        assertTrue(agent.init(activity));
        assertEquals(agent, inited.get(0));
        // Passes once setup, the inventory query and the consumption have run in turn.
        until(() -> owned() == 0);
    }

    @Test
    public void anUnpaidPurchaseFails() throws Exception {
        PayParams params = buy(false);
        assertEquals(1, params.getPayResult());
        assertEquals("支付失败", params.getReason());
        // The code is set even though the payment failed, so the agent fills it in before
        // launching the buy screen.
        assertEquals("coins_60", params.getPayCode());
    }

    @Test
    public void aPaidPurchaseSucceedsAndIsConsumed() throws Exception {
        PayParams params = buy(true);
        assertEquals(0, params.getPayResult());
        until(() -> owned() == 0);
    }

    @Test
    public void payBeforeInitGivesMinusTwoAndStartsInit() {
        agent.pay(activity, new PayParams(activity, 1, 600));
        // Reported at once with -2, and init has been started, as the recorded agent shows.
        assertEquals(-2, finished.get(0).getPayResult());
        assertEquals(agent, inited.get(0));
    }

    @Test
    public void anUnknownFeeItemGivesMinusThree() throws Exception {
        agent.init(activity);
        until(() -> agent.mIsHelperSetup);
        // Id 1 has no item priced 3000, so the result is -3 and no buy screen is launched.
        agent.pay(activity, new PayParams(activity, 1, 3000));
        assertEquals(-3, finished.get(0).getPayResult());
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
    }

    @Test
    public void withoutABillingServicePayFails() {
        // Binding then fails, the setup listener gets a failure and mIsHelperSetup stays false, so
        // pay reports 1.
        shadowOf(activity.getApplication()).declareActionUnbindable(BIND);
        agent.init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        agent.pay(activity, new PayParams(activity, 1, 600));
        assertEquals(1, finished.get(0).getPayResult());
        assertEquals("支付失败", finished.get(0).getReason());
    }

    @Test
    public void feeItemsMatchOnIdAndPrice() throws Exception {
        FeeInfo fees = new FeeInfo(activity.getAssets().open(GooglePlayAgent.PAYFILE));
        // Id 2 with price 3000 matches, while the same id at 600 and id 3 at 3000 don't, showing
        // that both must agree.
        assertEquals("coins_330", fees.getFeeItem(2, 3000).getCode());
        assertNull(fees.getFeeItem(2, 600));
        assertNull(fees.getFeeItem(3, 3000));
        assertEquals("PLACEHOLDER_LICENSE_KEY", fees.getValue("AppKey"));
    }
}
