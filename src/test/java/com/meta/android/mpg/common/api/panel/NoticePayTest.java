/*
 * Robolectric tests of NoticePanel's notice popup and pay flow, run against a LocalServer. Each
 * payment is prepared with preparePay and started by tapping a view that has a PayClickListener.
 * The prepare helper's onPay callback counts its calls and may fill the request params with an
 * order id. Every EventResult goes into results, so the assertions compare outcomes in the order
 * they arrived. The panel comes from getInstance rather than being built per test, so setUp resets
 * its pay-blocked flag.
 */
package com.meta.android.mpg.common.api.panel;

import static com.google.utils.LocalServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.chuanshanjia.R;
import com.google.utils.AppRunner;
import com.google.utils.LocalServer;
import com.meta.android.mpg.common.EventResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The notice popup, pay requests and their orders. */
@RunWith(RobolectricTestRunner.class)
public class NoticePayTest {
    private static final String TAKE = "/apiserv/api/intermodal/takeOrderV2";
    /**
     * The order id is appended to this path; only orders whose creation failed are expected to be
     * queried.
     */
    private static final String QUERY = "/apiserv/api/intermodal/queryOrderV2?orderId=";
    private static final EventResult FAIL = EventResult.ERROR_PAY_FAIL;
    private static final EventResult TIMEOUT = EventResult.ERROR_PAY_TIMEOUT;
    private final NoticePanel panel = NoticePanel.getInstance();
    /**
     * Every pay outcome is collected here, in arrival order.
     */
    private final List<EventResult> results = new ArrayList<>();
    private LocalServer server;
    private Activity activity;
    /**
     * Counts onPay calls, which shows how many taps actually started a payment.
     */
    private int onPays;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Unblocks payment before each test; the click test sets this flag itself.
        NoticePanel.setPayBlocked(panel, false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Only rows with num above 0 are shown; the popup goes after 2 s. */
    @Test
    public void noticeShowsPositiveRowsForTwoSeconds() throws Exception {
        // Three rows with num 2, 0 and 1, so only the voucher row (num 0) must stay hidden.
        server.answer("/apiserv/notice/front/v1/list", "{'return_code':200,'data':[{'type':1,'num':2,'description':'礼包'},"
                + "{'type':2,'num':0,'description':'券'},{'type':3,'num':1,'description':'活动'}]}");
        panel.showNotice(activity);
        View root = (View) NoticePanel.getVoucherLayout(panel).getParent();
        // All three rows are hidden first, so a visible row proves the panel made it visible after
        // loading the list.
        for (int id : new int[] {R.id.packLayout, R.id.voucherLayout, R.id.activityLayout}) {
            root.findViewById(id).setVisibility(View.GONE);
        }
        until(root::isAttachedToWindow);
        assertEquals("礼包", ((TextView) activity.findViewById(R.id.packTv)).getText().toString());
        assertEquals("活动", ((TextView) activity.findViewById(R.id.activityTv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activityLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.voucherLayout).getVisibility());
        // After 2 s the popup must be detached.
        AppRunner.advance(2000);
        assertFalse(root.isAttachedToWindow());
    }

    /** Fill creates the order and opens app or H5 payment (unpaid here) or reports the failure, then queries the result. */
    @Test
    public void fillCreatesOrderAndPays() throws Exception {
        // payUrl is expected in the H5 handler's log and parm in the app launcher's log.
        server.answer(TAKE, "{'return_code':200,'data':{'payUrl':'https://pay/x','parm':'p1'}}");
        pay(false, "cp1");
        // The first request is order creation, carrying the filled order as o=cp1.
        assertTrue(server.requests.get(0).startsWith(TAKE) && server.requests.get(0).contains("o=cp1"));
        assertTrue(logged("AppPayLauncher", "p1"));
        pay(true, "cp2");
        assertTrue(logged("H5PayHandler", "https://pay/x"));
        assertFalse(NoticePanel.isPayBlocked(panel));
        // A non-200 code makes order creation fail for cp3.
        server.answer(TAKE, "{'return_code':1,'data':{}}");
        pay(false, "cp3");
        // With no answers left, order creation for cp4 fails as well.
        server.answers.clear();
        pay(false, "cp4");
        // An empty order fills an empty map, so no o parameter is sent.
        pay(false, "");
        // Only cp3 and cp4, whose creation failed, are queried.
        until(() -> server.count("/apiserv/api/intermodal/queryOrderV2") == 2);
        assertTrue(server.requests.containsAll(List.of(QUERY + "cp3", QUERY + "cp4")));
        assertEquals(List.of(FAIL, FAIL, EventResult.SUCCESS, FAIL, FAIL), results);
        // Five payments but four creation requests: the empty-order payment never reaches the
        // server.
        assertEquals(4, server.count(TAKE));
    }

    /**
     * A click starts one payment (not a fast repeat, not while blocked); without fill it times out once after 2 s.
     * A payment prepared again drops the earlier tap's time-out and ends through its own fill.
     */
    @Test
    public void clickStartsOnePaymentAndTimesOutOnce() throws Exception {
        // With no order the fill is never called, so only the time-out can end this payment.
        View button = prepare(false, null);
        button.performClick();
        // The second tap is a fast repeat and must not start a second payment.
        button.performClick();
        // Within these 5 s the single payment times out once, at 2 s.
        AppRunner.advance(5000);
        assertEquals(List.of(TIMEOUT), results);
        // A fill that arrives after the time-out adds no result.
        NoticePanel.getPayRequest(panel).fill(new HashMap<>());
        NoticePanel.setPayBlocked(panel, true);
        // This tap is made while payment is blocked and is ignored.
        button.performClick();
        NoticePanel.setPayBlocked(panel, false);
        // Waiting 1 s keeps the next tap from counting as a fast repeat.
        AppRunner.advance(1000);
        button.performClick();
        AppRunner.advance(5000);
        // Only the first tap and the tap after the wait reached onPay.
        assertEquals(2, onPays);
        assertEquals(List.of(TIMEOUT, TIMEOUT), results);
        prepare(false, null).performClick();
        AppRunner.advance(600);
        // The payment is prepared again 600 ms after the first tap.
        prepare(false, null).performClick();
        AppRunner.advance(1500);
        // At 2.1 s after the first tap and 1.5 s after the second, the fill ends the second
        // payment with FAIL.
        NoticePanel.getPayRequest(panel).fill(new HashMap<>());
        AppRunner.advance(2000);
        // No third TIMEOUT appears: the first tap's 2 s time-out was dropped when the payment was
        // prepared again.
        assertEquals(List.of(TIMEOUT, TIMEOUT, FAIL), results);
    }

    /**
     * Prepares a payment and returns a new tappable view. A null order means onPay never fills, an
     * empty order fills an empty map, and any other order fills it as o.
     */
    private View prepare(boolean h5, String order) {
        panel.preparePay(activity, "sku1", 600, 1, 7, h5, (productId, name, payType, amount, price, payWay, params) -> {
            onPays++;
            if (order != null) {
                HashMap<String, String> value = new HashMap<>();
                if (!order.isEmpty()) {
                    value.put("o", order);
                }
                params.fill(value);
            }
        }, results::add);
        View button = new View(activity);
        button.setId(View.generateViewId());
        button.setOnClickListener(new PayClickListener(panel, "p", "gem", 1, 6));
        return button;
    }

    /**
     * Waits until at least one more result arrives, so each call sees its payment finish before
     * the next one starts.
     */
    private void pay(boolean h5, String order) throws Exception {
        int before = results.size();
        prepare(h5, order).performClick();
        until(() -> results.size() > before);
    }

    /**
     * True when any message logged under the tag contains the text.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }
}
