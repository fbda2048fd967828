/*
 * Shows the intro layout when the activity is created and has no other logic or state.
 */
package com.cyvoria.silver;

import android.app.Activity;
import android.os.Bundle;

/**
 * The first intro screen, which TitleActivity opens after its 5 s.
 */
public class Intro1Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro1);
    }
}
