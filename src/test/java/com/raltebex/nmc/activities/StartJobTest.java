package com.raltebex.nmc.activities;

import com.raltebex.nmc.AppDriver;
import com.raltebex.nmc.activities.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: the terms on first launch, their alert, Home once agreed, and Home straight away later. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void termsOnFirstLaunchThenHome() {
        AppDriver app = new AppDriver();
        app.launch();
        assertEquals(TermConditionActivity.class, app.current().getClass());

        app.click("btn_procced");
        assertTrue(app.screen(), app.screen().contains("Please tick the box"));
        assertEquals(TermConditionActivity.class, app.current().getClass());

        app.click("button_cancel");
        app.click("chk_tc");
        app.click("btn_procced");
        assertEquals(HomeActivity.class, app.current().getClass());

        AppDriver again = new AppDriver();
        again.launch();
        assertEquals(HomeActivity.class, again.current().getClass());
    }
}
