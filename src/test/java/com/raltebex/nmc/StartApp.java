package com.raltebex.nmc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the app as the launcher would, prints the screen it lands
 * on, then clicks each view named in -Dclicks (comma-separated id names) and prints the screen
 * after each click. Not a test (surefire's default names leave it out).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        AppDriver app = new AppDriver();
        app.launch();
        System.out.println(app.screen());
        for (String id : System.getProperty("clicks", "").split(",")) {
            if (!id.trim().isEmpty()) {
                app.click(id.trim());
                app.settle(1500);
                System.out.println("after " + id.trim() + ": " + app.screen());
            }
        }
    }
}
