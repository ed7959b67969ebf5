package fr.elnobex.safti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import fr.elnobex.safti.common.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private SplashActivity runSplash() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        return controller.get();
    }

    @Test
    public void firstStartRegistersCountsAndOpensHome() {
        SplashActivity splash = runSplash();

        assertEquals(1, PreferenceManager.getRatingsCount(context));
        Intent service = shadowOf(splash).getNextStartedService();
        assertEquals(SaftiRegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedDeviceIdStartsNoRegistration() {
        PreferenceManager.setDeviceID("token", context);
        SplashActivity splash = runSplash();
        assertNull(shadowOf(splash).getNextStartedService());
    }

    @Test
    public void backDuringTheSplashOpensNothingLater() {
        // Frames wait for the clock, so the progress is still running when Back is pressed.
        ShadowChoreographer.setPaused(true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    private SplashActivity splash;

    private Dialog ratingPopupAfterLaunches(int counted) {
        PreferenceManager.setRatingsCount(counted, context);
        splash = runSplash();
        assertNull(shadowOf(splash).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void assertHomeOpened() {
        assertEquals(NavigationActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fiveCountedLaunchesShowNoPopup() {
        PreferenceManager.setRatingsCount(4, context);
        splash = runSplash();
        assertHomeOpened();
        assertEquals(5, PreferenceManager.getRatingsCount(context));
    }

    @Test
    public void ratingPopupStoreOpensTheStoreAndHome() {
        Dialog dialog = ratingPopupAfterLaunches(5);
        dialog.findViewById(R.id.rating_appstore).performClick();
        assertFalse(dialog.isShowing());
        // The latest started activity comes first: the store page, started after home.
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
        assertHomeOpened();
    }

    @Test
    public void ratingPopupLaterResetsTheCountAndGoesHome() {
        Dialog dialog = ratingPopupAfterLaunches(5);
        dialog.findViewById(R.id.rating_afterfive).performClick();
        assertEquals(0, PreferenceManager.getRatingsCount(context));
        assertHomeOpened();
    }

    @Test
    public void ratingPopupNeverStopsTheCounting() {
        Dialog dialog = ratingPopupAfterLaunches(5);
        dialog.findViewById(R.id.rating_never).performClick();
        assertEquals(-1, PreferenceManager.getRatingsCount(context));
        assertHomeOpened();
        runSplash();
        assertEquals(-1, PreferenceManager.getRatingsCount(context));
    }
}
