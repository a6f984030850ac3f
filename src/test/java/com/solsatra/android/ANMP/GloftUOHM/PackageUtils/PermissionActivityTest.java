/*
 * Checks that PermissionActivity asks for the permission named in its permissionType extra with
 * request code 701. It finishes with result 1 on a grant and 2 on a denial. Each way of leaving
 * without an answer tested here also finishes with 2: no extra, the back key, and coming back
 * through pause and resume.
 */
package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private static final String LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

    private static ActivityController<PermissionActivity> asking() {
        // Built through setup(), so the request has already been made when the activity is
        // returned.
        Intent intent = new Intent().putExtra("permissionType", LOCATION);
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup();
    }

    private static void assertFinishedWith(int code, PermissionActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(code, shadowOf(activity).getResultCode());
    }

    @Test
    public void requestsAndFinishesWithTheAnswer() {
        PermissionActivity granted = asking().get();
        assertEquals(701, shadowOf(granted).getLastRequestedPermission().requestCode);
        assertEquals(LOCATION, shadowOf(granted).getLastRequestedPermission().requestedPermissions[0]);
        granted.onRequestPermissionsResult(701, new String[]{LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFinishedWith(1, granted);

        PermissionActivity denied = asking().get();
        denied.onRequestPermissionsResult(701, new String[]{LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFinishedWith(2, denied);
    }

    @Test
    public void leavingWithoutAnAnswerIsADenial() {
        // Without the permissionType extra the activity finishes with 2 right after setup.
        assertFinishedWith(2, Robolectric.buildActivity(PermissionActivity.class).setup().get());

        PermissionActivity back = asking().get();
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFinishedWith(2, back);

        ActivityController<PermissionActivity> resumedAgain = asking();
        // Pausing and resuming without an answer counts as a denial.
        resumedAgain.pause().resume();
        assertFinishedWith(2, resumedAgain.get());
    }
}
