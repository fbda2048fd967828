/*
 * Shows the title layout for five seconds, then opens Intro1Activity and closes itself; the wait
 * runs on its own thread so the main thread stays free, and onDestroy can cut it short.
 */
package com.cyvoria.silver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TitleActivity extends Activity {

    private Thread logoTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);

        logoTimer = new Thread() {

            public void run() {
                try {
                    // Fifty sleeps of 100 ms make the five seconds; an interrupt ends the wait at
                    // the current sleep and skips the jump to the intro.
                    int logowait = 0;
                    while (logowait < 5000) {
                        sleep(100);
                        logowait += 100;
                    }
                    Intent newActivity = new Intent(TitleActivity.this, Intro1Activity.class);
                    startActivity(newActivity);

                } catch (InterruptedException err) {
                    err.printStackTrace();
                } finally {
                    // Runs on both paths, so the title screen closes whether or not the intro was
                    // started.
                    finish();
                }
            }
        }; logoTimer.start();




    }

    @Override
    protected void onDestroy() {
        // A title screen that is left or recreated stops its wait, so only the one shown opens the
        // intro.
        logoTimer.interrupt();
        super.onDestroy();
    }
}
