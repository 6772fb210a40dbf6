/*
 * Robolectric tests of the start path from SplashActivity to the terms screen or to Home. Each
 * AppDriver starts the splash from the launcher intent and follows the activities the app opens,
 * so the current activity's class shows where the start ended.
 */
package com.raltebex.nmc.activities;

import android.app.Activity;
import android.content.Intent;

import com.raltebex.nmc.AppDriver;
import com.raltebex.nmc.activities.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** App start: the terms on first launch, their alert, Home once agreed, and Home straight away later. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void termsOnFirstLaunchThenHome() {
        AppDriver app = new AppDriver();
        app.launch();
        assertEquals(TermConditionActivity.class, app.current().getClass());

        // Proceeding without the tick shows the alert and stays on the terms screen.
        app.click("btn_procced");
        assertTrue(app.screen(), app.screen().contains("Please tick the box"));
        assertEquals(TermConditionActivity.class, app.current().getClass());

        app.click("button_cancel");
        app.click("chk_tc");
        app.click("btn_procced");
        assertEquals(HomeActivity.class, app.current().getClass());

        // A second launch skips the terms, because the agreement from the first launch is kept.
        AppDriver again = new AppDriver();
        again.launch();
        assertEquals(HomeActivity.class, again.current().getClass());
    }

    /** The splash: paused and resumed during its delay it opens the next screen once; left with Back it opens none. */
    @Test
    public void splashOpensTheNextScreenOnceAndNotAfterBack() {
        AppDriver.server();
        AppDriver app = new AppDriver();
        app.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // A pause and resume during the splash delay must not schedule a second start. Counting
        // TermConditionActivity on the stack checks that exactly one was opened.
        app.stack.get(0).pause().resume();
        app.settle(2600);
        int terms = 0;
        for (ActivityController<? extends Activity> c : app.stack) if (c.get() instanceof TermConditionActivity) terms++;
        assertEquals(1, terms);

        AppDriver left = new AppDriver();
        // Back is pressed and the splash is destroyed before its delay ends. After the delay the
        // stack still holds only the splash, so nothing was started.
        left.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).onBackPressed();
        left.stack.get(0).pause().stop().destroy();
        left.settle(2600);
        assertEquals(1, left.stack.size());
    }
}
