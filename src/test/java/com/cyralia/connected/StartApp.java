package com.cyralia.connected;

import android.app.Activity;
import android.content.Intent;

import com.cyralia.connected.ui.splashscreen.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (README): the stand-in server on a loopback port, SplashActivity launched
 * under Robolectric against it, and the screens it reaches printed in order.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        System.out.println("Stand-in server at " + server.url());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (int i = 0; i < 5; i++) {
            settle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) break;
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(next), next).setup();
            screen = controller.get();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
