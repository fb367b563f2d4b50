/*
 * Shows the app's main screen by inflating the activity_main layout; it keeps no state and starts
 * no other activity.
 */
package com.dortaria.universal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Main screen, opened by SplashActivity once the wizard is complete and by the wizard's Done.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
