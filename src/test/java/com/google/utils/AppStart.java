package com.google.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.soutgouchuanshanjia.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app the way a phone does (README): the launcher intent, the splash until the game's
 * activity is on top, then MainActivity with a few minutes of Robolectric's clock. Prints the log.
 * The http URLs go to a server on this machine, which answers the notice text.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Robolectric's log goes to standard output, so the run's log is printed.
        ShadowLog.stream = System.out;
        LocalServer server = new LocalServer();
        server.answer("http://config.example/game/notice.txt", "notice from the local server");
        Activity top = AppRunner.launch();
        System.out.println("== on top: " + top.getClass().getName());
        Intent next = null;
        // The splash gets up to 30 s of clock to start the next activity.
        for (int s = 0; s < 30 && next == null; s++) {
            AppRunner.advance(1000);
            next = shadowOf(AppRunner.app()).getNextStartedActivity();
        }
        top = AppRunner.start(next);
        System.out.println("== on top: " + top.getClass().getName());
        // MainActivity is started directly on top of the game's activity.
        top = AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        System.out.println("== on top: " + top.getClass().getName());
        // Three one-minute advances, printing the top activity after each.
        for (int minute = 1; minute <= 3; minute++) {
            AppRunner.advance(60000);
            System.out.println("== after " + minute + " min, on top: " + top.getClass().getName());
        }
        server.stop();
    }
}
