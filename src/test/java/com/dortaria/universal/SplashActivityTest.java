/*
 * Checks SplashActivity's delayed routing: after three seconds on the main looper it finishes and
 * starts WizardActivity, or MainActivity once the stored wizard flag is true. routeAfterSplash
 * stores the flag, or leaves it unset for null, then advances the looper in two steps. The second
 * test checks that pressing back and destroying the activity within that delay cancels the pending
 * start.
 */
package com.dortaria.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String routeAfterSplash(Boolean wizardComplete) {
        if (wizardComplete != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("App_pref", Context.MODE_PRIVATE)
                    .edit().putBoolean("pref_wizard_complete", wizardComplete).commit();
        }
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity shadow = shadowOf(splash);
        // Nothing may start by 2900 ms, yet the start must have happened once 100 ms more have
        // passed, which places the delay in (2900, 3000] ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadow.peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensWizardUntilItIsCompleteThenMainActivity() {
        // Null goes first, while the preference is still unset in this test's fresh application;
        // the later calls overwrite it, so the missing-key default routes to the wizard too.
        assertEquals(WizardActivity.class.getName(), routeAfterSplash(null));
        assertEquals(WizardActivity.class.getName(), routeAfterSplash(false));
        assertEquals(MainActivity.class.getName(), routeAfterSplash(true));
    }

    @Test
    public void backBeforeThreeSecondsStartsNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The extra 3000 ms after destroy goes past the original deadline, so a start still queued
        // would show up here.
        splash.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
