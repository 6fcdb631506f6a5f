package com.miroro.FastTvLitePlus;

import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.IOException;

import stubs.server.StandInServer;

/**
 * The README's start command: starts the stand-in server and runs the app as a phone would, from
 * the manifest's launcher to the main screen, printing what each screen shows. Runs only when
 * asked for with -Dstart=true.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartRun {

    @Test
    public void start() throws Exception {
        assumeTrue(Boolean.getBoolean("start"));
        StandInServer server = StandInServer.start(0);
        System.out.println("Stand-in server: " + server.baseUrl());
        try {
            server.startTls();
            System.out.println("Stand-in server: https://vendor.example (127.0.0.1:" + StandInServer.TLS_PORT + ")");
        } catch (IOException e) {
            System.out.println("Stand-in server: no HTTPS listener (" + e + "); the version check takes the manual answer");
        }
        try {
            PhoneRun.start(server.baseUrl());
            Activity launcher = PhoneRun.launch(null).get();
            System.out.println("LauncherActivity: logo blinking" + PhoneRun.shownTexts(launcher));
            View signIn = launcher.findViewById(R.id.linear_layout_facebook_login);
            PhoneRun.until(() -> signIn.getVisibility() == View.VISIBLE || launcher.isFinishing());
            if (signIn.getVisibility() == View.VISIBLE) {
                System.out.println("LauncherActivity, Facebook sign-in offered:" + PhoneRun.shownTexts(launcher) + " -> Skip");
                launcher.findViewById(R.id.material_button_skip_facebook_login).performClick();
            }
            PhoneRun.until(launcher::isFinishing);
            Intent next = shadowOf(launcher).getNextStartedActivity();
            System.out.println("LauncherActivity opens " + (next == null ? "nothing" : next.getComponent().getClassName()));
            if (next != null) {
                Activity screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                PhoneRun.idle(2000);
                System.out.println(screen.getClass().getSimpleName() + ":" + PhoneRun.shownTexts(screen));
            }
        } finally {
            PhoneRun.stop();
            server.stop();
        }
    }
}
