/*
 * Exercises WizardActivity's six-slide pager through the package-visible fields of the activity
 * and its WizardSlideFragment pages. setUp builds a fresh wizard for each test. slide() moves the
 * pager and returns that position's live fragment, and assertButtons checks the page index
 * together with the Next, Previous and Done visibilities. The tests cover slide contents, button
 * navigation, the Done step's stored flag and its hand-off to MainActivity, and the permission
 * control on slide 0.
 */
package com.dortaria.universal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WizardActivityTest {

    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};

    private WizardActivity wizard;

    @Before
    public void setUp() {
        wizard = Robolectric.setupActivity(WizardActivity.class);
    }

    private WizardSlideFragment slide(int position) {
        // Switching without smooth scroll and then idling lets the fragment for that position be
        // created before the search; the fragment manager can hold several slides at once, so the
        // match is by the position argument, not by list index.
        wizard.mViewPager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : wizard.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("param_position") == position) {
                return (WizardSlideFragment) fragment;
            }
        }
        throw new AssertionError("no slide " + position);
    }

    private void assertButtons(int page, int next, int previous, int done) {
        assertEquals(page, wizard.mViewPager.getCurrentItem());
        assertEquals(next, wizard.mNext.getVisibility());
        assertEquals(previous, wizard.mPrevious.getVisibility());
        assertEquals(done, wizard.mDone.getVisibility());
    }

    @Test
    public void eachSlideShowsItsOwnColourTitleAndDescription() {
        String[] titles = {"Nossa Igreja", "Doações", "Mensagens", "Informativos", "Canal Aberto", "Tudo em um só lugar"};
        String[] descriptions = {"Bem vindo", "Agora você pode", "Buscando", "Não perca", "Agora você tem", "Para iniciar"};
        int[] colours = {0xff16425b, 0xff4d535f, 0xff0f9390, 0xff3f5c6c, 0xffff5419, 0xff13293d};
        // The arrays are indexed by position: slide n must show titles[n], a description starting
        // with descriptions[n] and a background of colours[n], each colour fully opaque ARGB.
        assertEquals(6, wizard.mViewPager.getAdapter().getCount());
        for (int position = 0; position < 6; position++) {
            WizardSlideFragment slide = slide(position);
            assertEquals(titles[position], slide.mTitle.getText().toString());
            assertTrue(slide.mDescription.getText().toString().startsWith(descriptions[position]));
            assertEquals(colours[position], ((ColorDrawable) slide.mContainer.getBackground()).getColor());
            assertEquals(View.GONE, slide.mPermission.getVisibility());
        }
    }

    @Test
    public void nextAndPreviousMoveOnePageAndSetTheButtons() {
        assertButtons(0, View.VISIBLE, View.GONE, View.GONE);
        // Previous on page 0 changes neither the page nor the buttons, so moving back stops at the
        // first page.
        wizard.mPrevious.performClick();
        assertButtons(0, View.VISIBLE, View.GONE, View.GONE);
        wizard.mNext.performClick();
        assertButtons(1, View.VISIBLE, View.VISIBLE, View.GONE);
        wizard.mPrevious.performClick();
        assertButtons(0, View.VISIBLE, View.GONE, View.GONE);
        // Five clicks from page 0 reach page 5, where Next hides and Done shows; Previous then
        // returns to page 4 and swaps them back.
        for (int page = 1; page <= 5; page++) {
            wizard.mNext.performClick();
        }
        assertButtons(5, View.GONE, View.VISIBLE, View.VISIBLE);
        wizard.mPrevious.performClick();
        assertButtons(4, View.VISIBLE, View.VISIBLE, View.GONE);
    }

    @Test
    public void doneStoresTheFlagAndOpensMainActivity() {
        // Done is visible only on the last page, so the pager is moved there before the click.
        wizard.mViewPager.setCurrentItem(5);
        wizard.mDone.performClick();
        assertTrue(wizard.getSharedPreferences("App_pref", Context.MODE_PRIVATE).getBoolean("pref_wizard_complete", false));
        assertEquals(MainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizard.isFinishing());
    }

    /** Android answers one request at a time, so each answer goes to a wizard of its own. */
    private void answerPermissionRequest(int... grantResults) {
        wizard = Robolectric.setupActivity(WizardActivity.class);
        slide(0).mPermission.performClick();
        PermissionsRequest request = shadowOf(wizard).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // The support library adds bits above the low 16 when a fragment requests through its
        // activity, so only the low 16 bits must equal the fragment's own code.
        assertEquals(WizardSlideFragment.REQUEST_CODE_PERMISSIONS, request.requestCode & 0xffff);
        // The full code is passed back so the activity can route the answer to the fragment that
        // asked.
        wizard.onRequestPermissionsResult(request.requestCode, PERMISSIONS, grantResults);
    }

    @Test
    public void permissionControlRequestsBothAndResultShowsToastOnlyWhenBothGranted() {
        // An empty result, which Android gives when a request is interrupted, must neither crash
        // nor toast; a partial grant must not toast either.
        answerPermissionRequest();
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals(0, ShadowToast.shownToastCount());
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertEquals("Permissions Granted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bothPermissionsGrantedLetTheWizardMoveOnAndShowTheToast() {
        // canMoveNext stays false until both permissions are granted; RECORD_AUDIO alone is not
        // enough.
        assertFalse(wizard.canMoveNext());
        shadowOf(wizard.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertFalse(wizard.canMoveNext());
        shadowOf(wizard.getApplication()).grantPermissions(PERMISSIONS);
        assertTrue(wizard.canMoveNext());

        // With both already granted, the click toasts at once and asks Android for nothing, so no
        // permission request is recorded.
        slide(0).mPermission.performClick();
        assertEquals("Permissions Granted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wizard).getLastRequestedPermission());
    }
}
