/*
 * Robolectric tests of MainActivity, of the splash that returns when the app comes back from the
 * home screen, and of TutorialActivity. Each test starts with a fresh LocalServer that answers the
 * notice URL with a fixed text, and with the "utils_config" preferences cleared, so state kept in
 * that file starts empty. The tests drive lifecycles through ActivityController and move the main
 * looper's clock with AppRunner.advance. They read results from ShadowLog, ShadowDialog and the
 * application's queue of started intents.
 */
package com.google.soutgouchuanshanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.runtime.SplashActivity;
import com.google.utils.AppRunner;
import com.google.utils.LocalServer;
import com.google.utils.Params;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import yio.tro.vodobanka.game.gameplay.furniture.FurnishingType;

/** The main screen, the splash on return from home, the tutorial screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The first test polls until exactly this text appears under the "xyz" log tag.
     */
    private static final String NOTICE = "notice 42";
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // A full http URL is used because LocalServer makes itself the HTTP proxy, so any host
        // reaches it and is matched by the URI without its query.
        server.answer("http://config.example/game/notice.txt", NOTICE);
        // commit() clears the file synchronously, before any activity of this test can read it.
        AppRunner.app().getSharedPreferences("utils_config", Context.MODE_PRIVATE).edit().clear().commit();
        // The flag is static, so a value left by one test would carry into the next; it is reset
        // here and again in tearDown.
        Params.launchPause = false;
    }

    @After
    public void tearDown() {
        Params.launchPause = false;
        // stop() also clears the proxy and "mpg.api.base" system properties that the constructor
        // set.
        server.stop();
    }

    /** The notice is fetched and logged; the one-button tip dialog shows on resume, three times in all. */
    @Test
    public void mainScreenLogsNoticeAndShowsTipThreeTimes() throws Exception {
        // setup() runs create, start and resume. The notice comes over a real socket and not on
        // Robolectric's clock, so the loop waits in real time, at most 50 × 100 ms = 5 s.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("xyz").stream().noneMatch(l -> l.msg.equals(NOTICE)); i++) {
            Thread.sleep(100);
        }
        assertTrue(ShadowLog.getLogsForTag("xyz").stream().anyMatch(l -> l.msg.equals(NOTICE)));
        // The cast fails if the latest dialog is not an AlertDialog, so the tip must be the last
        // dialog shown by the first resume.
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("提示", shadowOf(tip).getTitle());
        assertEquals("明白", tip.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // "Not VISIBLE" accepts both hidden and gone, which makes this a one-button dialog.
        assertNotEquals(View.VISIBLE, tip.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Together with the resume inside setup() this makes four resumes, yet only three tip
        // dialogs are expected, so the tip stops after its third showing.
        for (int i = 0; i < 3; i++) {
            main.pause().resume();
        }
        List<Dialog> tips = new ArrayList<>();
        // Only AlertDialogs with the tip title are counted, so other dialogs shown meanwhile do
        // not change the count.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "提示".equals(shadowOf((AlertDialog) d).getTitle())) tips.add(d);
        }
        assertEquals(3, tips.size());
    }

    /** replace_str and valueOf map each furnishing name to Chinese and back; tutorial words get Chinese too. */
    @Test
    public void furnishingNamesMapToChineseAndBack() {
        // For every constant, replace_str must change the name and valueOf must map the result
        // back to the same constant.
        for (FurnishingType t : FurnishingType.values()) {
            String zh = MainActivity.replace_str(t.name());
            assertNotEquals(t.name(), zh);
            assertEquals(t, MainActivity.valueOf(zh));
        }
        // Words in tutorial text are replaced while their suffix stays, as the "_2" and " 3" show;
        // a word outside the table, such as "sofa", passes unchanged.
        assertEquals("消息_2", MainActivity.replace_str("message_2"));
        assertEquals("等待 3", MainActivity.replace_str("wait 3"));
        assertEquals("sofa", MainActivity.replace_str("sofa"));
        assertEquals(FurnishingType.chairs, MainActivity.valueOf("沙发"));
    }

    /**
     * A single process entry for this package, marked IMPORTANCE_FOREGROUND or IMPORTANCE_CACHED,
     * lets a test choose whether the app is reported as being in front.
     */
    private void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(AppRunner.app().getPackageName(), 1,
                new String[]{AppRunner.app().getPackageName()});
        p.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) AppRunner.app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(p));
    }

    /**
     * Each getNextStartedActivity call removes the intent it returns, so this drains the queue; a
     * second call sees only later starts, and an empty list means nothing was started.
     */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(AppRunner.app()).getNextStartedActivity()) != null; ) names.add(i.getComponent().getClassName());
        return names;
    }

    /** After a pause in the app no splash; back from the home screen the splash shows again and then only closes. */
    @Test
    public void splashShowsAgainAfterHomeThenOnlyCloses() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // First case: the pause happens while the app stays in front, as when something inside the
        // app covers it; resuming starts nothing.
        setForeground(true);
        main.pause();
        AppRunner.advance(1000);
        main.resume();
        AppRunner.advance(1000);
        assertTrue(started().isEmpty());

        // Second case: background is set before pause and stop, and foreground is set again before
        // restart, which gives exactly one SplashActivity start.
        setForeground(false);
        main.pause().stop();
        AppRunner.advance(1000);
        setForeground(true);
        main.restart().resume();
        AppRunner.advance(1000);
        assertEquals(List.of(SplashActivity.class.getName()), started());

        // Third case: the splash from the second case runs 10 s until it finishes; resuming main
        // after it starts nothing, so the splash does not come back in a loop.
        main.pause();
        Activity splash = AppRunner.start(new Intent(AppRunner.app(), SplashActivity.class));
        AppRunner.advance(10000);
        assertTrue(splash.isFinishing());
        main.resume();
        AppRunner.advance(1000);
        assertTrue(started().isEmpty());
    }

    /** tutorial_bg.png fills the screen; tutorial_back.png at the bottom left closes it. */
    @Test
    public void tutorialShowsBackgroundAndBackButtonThatCloses() {
        // The content root's first child must be a ViewGroup holding the background at index 0 and
        // the back button at index 1; any other order breaks the casts below.
        Activity tutorial = AppRunner.start(new Intent(AppRunner.app(), TutorialActivity.class));
        ViewGroup root = (ViewGroup) ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
        ImageView bg = (ImageView) root.getChildAt(0);
        ImageView back = (ImageView) root.getChildAt(1);
        assertNotNull(bg.getDrawable());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, bg.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, bg.getLayoutParams().height);
        assertNotNull(back.getDrawable());
        // This cast needs the back button's parent to be a FrameLayout.
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((FrameLayout.LayoutParams) back.getLayoutParams()).gravity);
        back.performClick();
        assertTrue(tutorial.isFinishing());
    }
}
