package com.renlelio.dailysalesreportapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (not run by mvn test): with the stand-ins started, it launches
 * the manifest's launcher as Android would, follows the screen on top and prints where it lands.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent top = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        for (int hop = 0; top != null && hop < 5; hop++) {
            screen = Robolectric.buildActivity(Class.forName(top.getComponent().getClassName()).asSubclass(Activity.class), top)
                    .setup().get();
            settle(40);
            top = lastStarted(screen);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        for (String text : shown(screen).split("\n")) {
            System.out.println("  " + text);
        }
    }
}
