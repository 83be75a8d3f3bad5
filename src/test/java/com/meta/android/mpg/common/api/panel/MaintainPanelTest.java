/*
 * Robolectric tests of the maintenance check, run against a LocalServer that answers the
 * maintenance-state and next-check endpoints. The SDK is started either by launching MainActivity
 * or by calling MetaApi.initMetaSdk. The tests then wait with until() for a toast, a listener call
 * or a line logged under the MaintainPanel tag. Each test gets a new server in setUp, which
 * tearDown stops. The schedule test moves app time with AppRunner.advance and counts state
 * requests to see when each check fires.
 */
package com.meta.android.mpg.common.api.panel;

import static com.google.utils.LocalServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.example.chuanshanjia.R;
import com.google.soutgouchuanshanjia.MainActivity;
import com.google.utils.AppRunner;
import com.google.utils.LocalServer;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.common.api.ActivityTracker;
import com.meta.android.mpg.common.api.ServerStatusListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The maintenance popup, the listener, and the next check's schedule. */
@RunWith(RobolectricTestRunner.class)
public class MaintainPanelTest {
    /**
     * Endpoint the maintenance check polls; the schedule test counts requests to it.
     */
    private static final String STATE = "/apiserv/maintain/front/v1/state";
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Started by MainActivity: the popup shows title and content, MetaPlayGameApi's listener toasts, the button ends the process. */
    @Test
    public void maintenanceFromMetaPlayGameApi() throws Exception {
        // A return_code of 200 with a data object is what the test treats as maintenance; the
        // content is HTML.
        server.answer(STATE, "{'return_code':200,'data':{'title':'停服公告','content':'<b>维护中</b>'}}");
        Activity main = AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        until(() -> "停服维护".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("停服公告", ((TextView) main.findViewById(R.id.maintainTitleTv)).getText().toString());
        // The bold tags must be gone from the shown text, and trim drops whitespace the rendering
        // may add around it.
        assertEquals("维护中", ((TextView) main.findViewById(R.id.maintainContentTv)).getText().toString().trim());
        // Earlier kills are cleared so that wasKilled can only be true because of the button
        // click.
        ShadowProcess.clearKilledProcesses();
        main.findViewById(R.id.maintainBtn).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Maintenance while no activity is tracked (the last one is destroyed): no crash, the listener is still told. */
    @Test
    public void maintenanceWithNoActivity() throws Exception {
        server.answer(STATE, "{'return_code':200,'data':{'title':'停服公告','content':'维护中'}}");
        // The tracker is started and then its only activity is built and destroyed, so no activity
        // is live when maintenance arrives.
        ActivityTracker.getInstance().start(AppRunner.app());
        Robolectric.buildActivity(Activity.class).setup().destroy();
        // A one-element array lets the anonymous listener set a flag the test reads afterwards.
        final boolean[] told = {false};
        MetaApi.addServerStatusListener(new ServerStatusListener() {
            @Override
            public void onReceiveServerStop() {
                told[0] = true;
            }

            @Override
            public void onConfirmServerStop() {
            }
        });
        MetaApi.initMetaSdk(AppRunner.app(), "key", result -> { });
        // Passes only if the listener is told even though no popup can be shown.
        until(() -> told[0]);
    }

    /** No maintenance: the next check follows the server's hint; after failed requests it comes in 15 min. */
    @Test
    public void nextCheckFromHintOrFifteenMinutes() throws Exception {
        // A return_code of 0 means no maintenance, so the check goes on to ask for the next-check
        // time.
        server.answer(STATE, "{'return_code':0}");
        // The hint is 300000 ms, which is 5 minutes.
        server.answer("/apiserv/maintain/front/v1/nextCheckTime", "{'return_code':200,'data':300000}");
        MetaApi.initMetaSdk(AppRunner.app(), "key", result -> { });
        until(() -> logged("checkMaintainState,onSuccess"));
        // App clock is now at 2 minutes; the next-check request has been answered by this point.
        AppRunner.advance(120000);
        until(() -> logged("getNextCheckServerTime,onSuccess"));
        // From here every request gets no answer, so both calls fail.
        server.answers.clear();
        AppRunner.advance(180000);
        // At 5 minutes there is still only the first check, so the 5-minute hint is not counted
        // from the first check.
        assertEquals(1, server.count(STATE));
        AppRunner.advance(240000);
        // At 9 minutes a hinted check has run and failed.
        until(() -> logged("maintainType fail"));
        AppRunner.advance(120000);
        // At 11 minutes the next-check time request has also failed.
        until(() -> logged("getServerTime fail"));
        AppRunner.advance(780000);
        // At 24 minutes there are still only 2 checks.
        assertEquals(2, server.count(STATE));
        AppRunner.advance(240000);
        // By 28 minutes a third check has come, so the 15-minute fallback after the failed
        // requests falls between 24 and 28 minutes.
        until(() -> server.count(STATE) == 3);
    }

    /**
     * True when any MaintainPanel log message contains the text.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("MaintainPanel").stream().anyMatch(l -> l.msg.contains(text));
    }
}
