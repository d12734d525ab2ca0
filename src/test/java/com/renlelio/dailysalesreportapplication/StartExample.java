package com.renlelio.dailysalesreportapplication;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.DsrServerStub;

/**
 * The app's start under Robolectric (not run by mvn test): starts the stand-ins, launches
 * DSRHomeActivity as Android would, follows the screen on top and prints where it lands.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        DsrServerStub stub = DsrServerStub.start(8089);
        System.setProperty("dsr.server", "http://127.0.0.1:8089");
        GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP);
        greenMail.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", "3025");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

        Activity screen = Robolectric.buildActivity(DSRHomeActivity.class).setup().get();
        for (int hop = 0; hop < 5; hop++) {
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            Intent top = shadowOf(screen).getNextStartedActivity();
            if (top == null) {
                break;
            }
            while (shadowOf(screen).getNextStartedActivity() != null) {
                // only the screen on top is shown
            }
            screen = Robolectric.buildActivity(Class.forName(top.getComponent().getClassName()).asSubclass(Activity.class), top)
                    .setup().get();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        print(screen.getWindow().getDecorView());
        greenMail.stop();
        stub.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
