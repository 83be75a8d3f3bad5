/*
 * Robolectric tests of UserSession, RealNameManager, NoticePanel's voucher views, the upgrade
 * callback and OrderApi's view runnables. A LocalServer answers the real-name and gift endpoints.
 * Before each test, setUp builds a new server and activity, inits the session with a key and calls
 * showVoucherDialog. The tests call the managers directly or tap views through their click
 * listeners. Beans are parsed with Gson from single-quoted JSON passed through q.
 */
package com.meta.android.mpg.common.api.panel;

import static com.google.utils.LocalServer.q;
import static com.google.utils.LocalServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.utils.AppRunner;
import com.google.utils.LocalServer;
import com.meta.android.mpg.common.api.bean.AllVoucherBean;
import com.meta.android.mpg.common.api.bean.RealNameResult;
import com.meta.android.mpg.common.api.bean.UpgradeBean;
import com.meta.android.mpg.common.api.bean.Voucher;
import com.meta.android.mpg.common.api.internal.ui.activity.MpgRealNameActivity;
import com.meta.android.mpg.common.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Real name, the user session, gifts and vouchers, the upgrade check, the panel's views. */
@RunWith(RobolectricTestRunner.class)
public class SessionGiftTest {
    private static final String RN = "/apiserv/realnameauth/front/v1/";
    private static final String FETCH = "/apiserv/gift/front/v1/fetch";
    /**
     * Has both uid and sid, which restoreFromJson needs in order to accept a user.
     */
    private static final String USER = "{'uid':'u1','sid':'s1','userName':'玩家','userIcon':''}";
    private final UserSession session = UserSession.getInstance();
    private final RealNameManager manager = RealNameManager.getInstance();
    private final NoticePanel panel = NoticePanel.getInstance();
    private LocalServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        session.init(AppRunner.app(), "key");
        manager.showVoucherDialog(activity, null, 7);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** init loads the stored user; a valid JSON user is saved, an incomplete one refused. */
    @Test
    public void sessionLoadsSavesAndRefuses() {
        // A uid and sid already stored before init are enough for init to report a logged-in user.
        SpUtils.putString(AppRunner.app(), "meta_uid", "u0");
        SpUtils.putString(AppRunner.app(), "meta_sid", "s0");
        session.init(AppRunner.app(), "key");
        assertTrue(session.isLoggedIn());
        // Refused because there is no sid.
        assertFalse(session.restoreFromJson(q("{'uid':'u2','userName':'n','userIcon':''}")));
        // Refused because the uid is empty.
        assertFalse(session.restoreFromJson(q("{'uid':'','sid':'s2','userName':'n','userIcon':''}")));
        // After the refused users, the stored uid u0 is still in place.
        assertEquals("u0", session.getUid());
        assertTrue(session.restoreFromJson(q(USER)));
        // An accepted user is also saved, including its user name.
        assertEquals("玩家", SpUtils.getString(AppRunner.app(), "meta_username", null));
        assertEquals("u1", session.getUid());
    }

    /** Submit and query report verified or not, from the cache or the server, and the refusals and failures. */
    @Test
    public void realName() throws Exception {
        List<RealNameResult> results = new ArrayList<>();
        session.restoreFromJson(q(USER));
        server.answer(RN + "saveAuth", "{'return_code':200,'authInfo':{'verifyStatus':1}}");
        manager.submitRealName("张三", "110101199001011234", results::add);
        // Also waits until UserInfoRefresher is not refreshing, before the request list is read.
        until(() -> results.size() == 1 && !UserInfoRefresher.getInstance().isRefreshing());
        // The submit sends the session's uid as uuid and the card number entered.
        assertTrue(server.requests.get(0).contains("uuid=u1") && server.requests.get(0).contains("cardNo=1101"));
        // Called before any detail answer is set, so this verified result comes from the cache
        // left by the submit.
        manager.queryRealName(true, results::add);
        server.answer(RN + "detail", "{'return_code':200,'authInfo':{'verifyStatus':0}}");
        // Goes to the server, whose verifyStatus of 0 gives the unverified third result.
        manager.queryRealName(false, results::add);
        until(() -> results.size() == 3);
        assertTrue(manager.isVerified(results.get(0)) && manager.isVerified(results.get(1)));
        assertFalse(manager.isVerified(results.get(2)));
        // A 403 refusal; the fourth result is expected to carry code 9 and the server's message.
        server.answer(RN + "saveAuth", "{'return_code':403,'return_msg':'号码有误'}");
        manager.submitRealName("张三", "1", results::add);
        until(() -> results.size() == 4);
        server.answers.clear();
        // With no answer set, this query fails and the fifth result is expected to carry code 4.
        manager.queryRealName(false, results::add);
        until(() -> results.size() == 5);
        // An empty name gives code 5 at once, since no wait comes before the assertion.
        manager.submitRealName("", "1", results::add);
        assertEquals("9 号码有误 4 5", results.get(3).getReturn_code() + " " + results.get(3).getReturn_msg() + " "
                + results.get(4).getReturn_code() + " " + results.get(5).getReturn_code());
    }

    /** A free gift is fetched, marked obtained and toasted, a refusal toasted; a paid one is bought (unpaid here). */
    @Test
    public void giftTaps() throws Exception {
        // A successful fetch returns propNo n1, which the test expects to become the free gift's
        // id.
        server.answer(FETCH, "{'return_code':200,'data':{'propNo':'n1'}}");
        Voucher free = bean("{'propId':'g1','priceType':0}", Voucher.class);
        Voucher paid = bean("{'propId':'g3','priceType':1}", Voucher.class);
        // Both gifts are set with a balance of 0.
        manager.setGifts(Arrays.asList(free, paid), 0);
        tap(new GiftClickListener(manager, 0, free, activity));
        until(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("n1", free.getId());
        // The fetch request carries the gift's propId.
        assertTrue(server.requests.get(0).contains("propId=g1"));
        // A refusal: its return_msg is expected as the toast.
        server.answer(FETCH, "{'return_code':300,'return_msg':'已领完'}");
        tap(new GiftClickListener(manager, 0, free, activity));
        until(() -> "已领完".equals(ShadowToast.getTextOfLatestToast()));
        // The paid gift is bought through OrderApi (its log names g3) and ends with the failure
        // toast.
        tap(new GiftClickListener(manager, 1, paid, activity));
        until(() -> "领取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowLog.getLogsForTag("OrderApi").stream().anyMatch(l -> l.msg.contains("g3")));
        // Two fetches only: the paid tap sends nothing to the gift endpoint.
        assertEquals(2, server.requests.size());
    }

    /** Selection is refused above the balance and toggles below it; received vouchers come before available ones. */
    @Test
    public void vouchers() {
        // Balance of 100 and no gifts.
        manager.setGifts(null, 100);
        Voucher cheap = bean("{'id':'v2','total':50}", Voucher.class);
        // A total of 200 is above the balance of 100, so the tap gives a toast and selects
        // nothing.
        tap(new VoucherClickListener(manager, bean("{'id':'v1','total':200}", Voucher.class)));
        assertEquals("未达到该代金券的使用金额", ShadowToast.getTextOfLatestToast());
        assertNull(RealNameManager.getSelectedVoucher(manager));
        // A total of 50 fits, so the voucher becomes the panel's voucher; tapping it again clears
        // it.
        tap(new VoucherClickListener(manager, cheap));
        assertSame(cheap, NoticePanel.getVoucher(panel));
        tap(new VoucherClickListener(manager, cheap));
        assertNull(NoticePanel.getVoucher(panel));

        // Sets a price of 200, which the voucher results below are compared with.
        panel.preparePay(activity, "sku", 200, 1, 7, false, null, null);
        String available = "'available':[{'id':'c'},{},{}]}";
        Class<AllVoucherBean.Item> item = AllVoucherBean.Item.class;
        new VoucherCallback(panel).onSuccess(bean("{'received':[{'id':'a','total':500},{'id':'b','total':100}]," + available, item));
        // b (total 100) is the only received voucher that does not exceed 200, and it is picked; a
        // (500) is not.
        assertEquals("b", NoticePanel.getVoucher(panel).getId());
        NoticePanel.getVoucherLayout(panel).performClick();
        // Tapping the voucher row makes the manager's selection the same object as the panel's
        // voucher.
        assertSame(NoticePanel.getVoucher(panel), RealNameManager.getSelectedVoucher(manager));
        // Both received totals, 500 and 300, exceed 200, so no voucher is picked, and the tip
        // counts the 2 received.
        new VoucherCallback(panel).onSuccess(bean("{'received':[{'total':500},{'total':300}]," + available, item));
        assertNull(NoticePanel.getVoucher(panel));
        assertEquals("已领取2张代金券", NoticePanel.getVoucherTipsView(panel).getText().toString());
        // With none received, the tip counts the 3 available entries, the empty objects included.
        new VoucherCallback(panel).onSuccess(bean("{'received':[]," + available, item));
        assertEquals("有3张代金券可领取", NoticePanel.getVoucherTipsView(panel).getText().toString());
    }

    /** The upgrade answer is kept and handed to the UpdateCallback; a failure clears it. */
    @Test
    public void upgradeCheck() {
        RealNameApi api = new RealNameApi();
        List<String> answers = new ArrayList<>();
        // Records each need/url pair handed to the callback.
        UpgradeCheckCallback check = new UpgradeCheckCallback(api, (need, url) -> answers.add(need + " " + url));
        check.onSuccess(bean("{'return_code':200,'data':{'needUpdate':true,'url':'https://dl/x.apk'}}", UpgradeBean.class));
        assertEquals("https://dl/x.apk", RealNameApi.getDownloadUrl(api));
        // The failure clears the stored answer and hands false and null to the callback.
        check.onFailure("timeout");
        assertFalse(RealNameApi.isNeedUpdate(api));
        assertEquals(Arrays.asList("true https://dl/x.apk", "false null"), answers);
    }

    /** Show/Hide/Reset runnables place and remove views; expand and collapse; the real-name tap opens its screen. */
    @Test
    public void viewHandlers() throws Exception {
        OrderApi api = OrderApi.getInstance();
        View a = new View(activity);
        new ShowViewRunnable(api, activity, a, 11).run();
        // Places a new view with id 12 at the top left, using the two values as left and top
        // margins.
        new ShowTopLeftRunnable(api, activity, new View(activity), 12, new int[] {5, 6}).run();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.findViewById(12).getLayoutParams();
        assertEquals(Arrays.asList(Gravity.TOP | Gravity.LEFT, 5, 6), Arrays.asList(lp.gravity, lp.leftMargin, lp.topMargin));
        // Places the same view again at the top right; the first value becomes its right margin.
        new ShowTopRightRunnable(api, activity, activity.findViewById(12), 12, new int[] {5, 6}).run();
        lp = (FrameLayout.LayoutParams) activity.findViewById(12).getLayoutParams();
        assertEquals(Arrays.asList(Gravity.TOP | Gravity.RIGHT, 5), Arrays.asList(lp.gravity, lp.rightMargin));
        new HideViewRunnable(api, activity, a).run();
        // Hide removes only view a; view 12 stays.
        assertTrue(activity.findViewById(11) == null && activity.findViewById(12) != null);
        // Reset removes the view that is left.
        new ResetViewRunnable(api, activity).run();
        assertNull(activity.findViewById(12));
        // expanded is read by reflection because the test has no accessor for it.
        Field expanded = NoticePanel.class.getDeclaredField("expanded");
        expanded.setAccessible(true);
        new ExpandClickListener(panel).onClick(a);
        assertTrue(expanded.getBoolean(panel));
        new CollapseClickListener(panel).onClick(a);
        assertFalse(expanded.getBoolean(panel));
        new RealNameDialogClickListener(new RealNameApi(), activity).onClick(a);
        // The real-name tap must start MpgRealNameActivity.
        assertEquals(MpgRealNameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Moves app time 1 s ahead before each click, so taps in a row are at least a second apart.
     */
    private void tap(View.OnClickListener listener) {
        AppRunner.advance(1000);
        View view = new View(activity);
        view.setOnClickListener(listener);
        view.performClick();
    }

    /**
     * Runs the single-quoted JSON through q, then parses it with Gson.
     */
    private static <T> T bean(String json, Class<T> type) {
        return new Gson().fromJson(q(json), type);
    }
}
