/*
 * Runs a six-page onboarding pager whose buttons move between pages and, on the last page, record
 * that onboarding is finished. The pager reports page changes to this activity, and onPageSelected
 * sets which of the next, previous and done images are visible. onClick reads the adapter count
 * and the current page to move the pager. The done button writes the "pref_wizard_complete" flag
 * in "App_pref", which is the flag SplashActivity reads to choose between MainActivity and this
 * wizard.
 */
package com.dortaria.universal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import me.relex.circleindicator.CircleIndicator;

public class WizardActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

    ViewPager mViewPager;
    CircleIndicator mIndicator;
    ImageView mNext;
    ImageView mPrevious;
    ImageView mDone;

    /**
     * Supplies one WizardSlideFragment per page, and its count also decides which page is treated
     * as the last.
     */
    PagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);

        mViewPager = findViewById(R.id.viewpager);
        mIndicator = findViewById(R.id.indicator);
        mNext = findViewById(R.id.image_view_next);
        mPrevious = findViewById(R.id.image_view_previous);
        mDone = findViewById(R.id.image_view_done);

        mAdapter = new PagerAdapter(getSupportFragmentManager());

        mViewPager.addOnPageChangeListener(this);

        mViewPager.setAdapter(mAdapter);

        // The indicator is bound after the adapter is set because it builds its dots from the
        // pager's adapter.
        mIndicator.setViewPager(mViewPager);

        mNext.setOnClickListener(this);
        mPrevious.setOnClickListener(this);
        mDone.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * There are three button layouts: the first page shows only next, the last page (index 5 of
     * six) shows previous and done, and any page in between shows next and previous.
     */
    @Override
    public void onPageSelected(int position) {

        if(position == 0){

            mNext.setVisibility(View.VISIBLE);
            mPrevious.setVisibility(View.GONE);
            mDone.setVisibility(View.GONE);

        }else if(position == (mAdapter.getCount() - 1)){

            mNext.setVisibility(View.GONE);
            mPrevious.setVisibility(View.VISIBLE);
            mDone.setVisibility(View.VISIBLE);
        }else{

            mNext.setVisibility(View.VISIBLE);
            mPrevious.setVisibility(View.VISIBLE);
            mDone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {

        final int itemSize = mAdapter.getCount();
        final int currentItem = mViewPager.getCurrentItem();

        if(view == mNext){

            if(currentItem == itemSize){

                mViewPager.setCurrentItem(0, true);
            }else{
                mViewPager.setCurrentItem(currentItem + 1, true);
            }


        }else if(view == mPrevious){

            // On the first page the previous button does nothing, which keeps the index from going
            // below zero.
            if(currentItem != 0){

                mViewPager.setCurrentItem(currentItem - 1);
            }

        }else if(view == mDone){

            // commit() writes synchronously, so the flag is stored before MainActivity starts and
            // this activity finishes.
            getSharedPreferences("App_pref",Context.MODE_PRIVATE).edit().putBoolean("pref_wizard_complete",true).commit();

            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    public Boolean canMoveNext(){

        if(ContextCompat.checkSelfPermission(WizardActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(WizardActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
            return true;
        }else {

            return false;
        }
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fragmentManager){
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // This count must stay in step with the switch in WizardSlideFragment.onCreateView,
            // which defines content only for positions 0 to 5.
            return 6;
        }

        @Override
        public Fragment getItem(int position) {

            // The state pager adapter can call this again for a page it destroyed earlier, so each
            // call builds a fresh fragment from its position.
            return WizardSlideFragment.newInstance(position);
        }
    }
}
