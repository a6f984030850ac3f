/*
 * Asks the system for the single permission named by the permissionType extra, then finishes with
 * result 1 if it was granted or 2 otherwise. PermissionPlugin receives that result through request
 * code 700. A denial is also reported when there are no extras, when Back is pressed, or when the
 * activity resumes again while still waiting for the permission callback.
 */
package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private final int stateIdle = 1;
    private final int stateWaiting = 2;
    private final int stateDone = 3;

    private int permissionState = stateIdle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String permissionType = extras.getString("permissionType");
            String[] permissionsToRequest = null;

            permissionsToRequest = new String[1];
            permissionsToRequest[0] = permissionType;

            ActivityCompat.requestPermissions(this, permissionsToRequest, 701);
            // Set after the request so that the first onResume, which always follows onCreate,
            // moves the state to waiting.
            permissionState = stateIdle;
        } else {
            setResult(2);
            finish();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Leaving with Back counts as a denial.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(2);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionState = stateDone;
        switch (requestCode) {
            case 701:
                //Android provides a string array with permissions
                //that have been displayed to the user, but we can
                //just use the result code
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setResult(1);
                } else {
                    setResult(2);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume is the one right after onCreate. A later resume while still waiting,
        // with no onRequestPermissionsResult having moved the state to done, is reported as a
        // denial.
        if (permissionState == stateIdle) {
            permissionState = stateWaiting;
        } else if (permissionState == stateWaiting) {
            setResult(2);
            finish();
        }
    }
}
