package com.google.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.Instant;

/** Starts activities as the phone does (the manifest's launcher intent) and drives Robolectric's clock. */
public class AppRunner {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The launcher intent of the manifest, resolved by the package manager, started and resumed. The clock is set
     * to the wall-clock time first (Instant: this package's System.currentTimeMillis() is Robolectric's clock), as on
     * a phone, where a last show time of 0 means long ago.
     */
    public static Activity launch() {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(launcher);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The intent must name its component explicitly; the class comes from that name.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Advances the clock in one-second steps, running what falls due on the main looper. */
    public static void advance(long ms) {
        // Steps of at most 1 s: for example 2500 ms runs as 1000, 1000, 500. An ms of 0 or less
        // runs nothing, not even tasks already due.
        for (long t = 0; t < ms; t += 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(1000, ms - t)));
        }
    }
}
