/*
 * Checks the two exits of the splash screen against the local test backend. With no saved address,
 * it stores the server settings and opens SelectLocationActivity. With an address saved first, it
 * opens MainActivity.
 */
package com.ixrelia.cusmo3edat;

import android.os.Looper;

import com.ixrelia.cusmo3edat.Activity.SelectLocationActivity;
import com.ixrelia.cusmo3edat.Activity.SplashActivity;
import com.ixrelia.cusmo3edat.Classes.UserAuth;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the start. */
public class JobStartTest extends AppTest {
    @Test
    public void splashStoresSettingsAndOpensLocationPickerWithoutAddress() {
        SplashActivity splash = start(SplashActivity.class);
        waitFor(() -> UserAuth.getInstance().getSettings() != null);
        assertEquals("15", UserAuth.getInstance().getSettings().vat);
        // The paused looper's idle runs only tasks that are already due, so the fake clock is
        // moved on 1.5 s to reach anything the splash posts with a delay before it navigates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(SelectLocationActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void splashOpensMainWithSavedAddress() {
        saveAddress();
        SplashActivity splash = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertNotNull(UserAuth.getInstance().getMyAddress());
    }
}
