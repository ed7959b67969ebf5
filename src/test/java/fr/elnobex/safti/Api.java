package fr.elnobex.safti;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import api.ApiStub;

/** Test support: the API stand-in on the app's Live_URL port, and waiting for its answers. */
final class Api {
    private static boolean started;

    static synchronized void start() {
        if (!started) {
            try {
                ApiStub.start(8090);
            } catch (BindException alreadyRunning) {
                // The README's command started it already.
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            started = true;
        }
    }

    /** The home screen, with the API stand-in running; the location permission request it starts is dropped. */
    static NavigationActivity home() {
        start();
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** Runs the main looper until the condition holds (answers arrive from Volley's threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
