package com.dortaria.universal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

/**
 * Splash Activity
 *
 * Launch Activity shown when the app starts
 */

public class SplashActivity extends AppCompatActivity {

    /**
     * Shared Preferences
     */
    SharedPreferences mSharedPreferences;

    /**
     * Timer that routes after the splash, cancelled when the splash is destroyed
     */
    CountDownTimer mCountDownTimer;

    /**
     * Method is called when is first created
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Same preference file and key that WizardActivity writes when Done is pressed. Both names
        // must stay identical or the wizard shows on every launch.
        mSharedPreferences = getSharedPreferences("App_pref", Context.MODE_PRIVATE);

        // Waits 3000 ms before routing. Ticks every 1000 ms do nothing; only onFinish acts.
        mCountDownTimer = new CountDownTimer(3000, 1000){

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                // Defaults to false, so a first launch or cleared app data goes to the wizard.
                if(mSharedPreferences.getBoolean("pref_wizard_complete", false)){

                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }else{
                    startActivity(new Intent(SplashActivity.this, WizardActivity.class));
                    finish();
                }
            }
        }.start();
    }

    /**
     * Method is called when the splash is destroyed, e.g. by Back before the timer ends
     */
    @Override
    protected void onDestroy() {

        mCountDownTimer.cancel();
        super.onDestroy();
    }
}
