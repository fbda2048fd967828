/*
 * Opens the app in Robolectric the way the launcher would: launcherIntent finds the MAIN/LAUNCHER
 * activity in the manifest, open builds and shows it, and awaitNextScreen waits for it to finish
 * and returns the intent it started; SilverAppTest reuses these helpers.
 */
package com.cyvoria.silver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host here, as Android does: the launcher activity that the
 * manifest names, then the screen that it opens. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity title = open(launcherIntent());
        Intent next = awaitNextScreen(title);
        open(next);
    }

    /** The MAIN/LAUNCHER intent, resolved to its activity through the manifest. */
    static Intent launcherIntent() {
        SilverApplication app = (SilverApplication) RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // resolveActivity gives null when the manifest declares no launcher activity for this
        // package, which ends in a NullPointerException here.
        return main.setClassName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
    }

    /** Builds and shows the activity that the intent names, and prints the text that it shows. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Each screen's layout root must be a TextView, or this cast fails.
        System.out.println(screen.getSimpleName() + " shows: " + ((TextView) content.getChildAt(0)).getText());
        return activity;
    }

    /** Waits, at most 10 s, for the activity to finish, and returns the intent that it sent. */
    static Intent awaitNextScreen(Activity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        // On timeout this still returns whatever was started, possibly null, so callers check the
        // result themselves.
        return shadowOf(activity).getNextStartedActivity();
    }
}
