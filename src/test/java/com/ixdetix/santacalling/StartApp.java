/*
 * Launches the app and saves its first screen through Screens.screenshot, printing the absolute
 * path because the screenshot folder is relative to the working directory.
 */
package com.ixdetix.santacalling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric as the launcher does and writes a screenshot of its first screen
 * to target/screenshots/start.png (README: mvn test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("Screenshot: " + Screens.screenshot(Screens.launch(), "start").getAbsolutePath());
    }
}
