/*
 * Runtime-permission gate for the two call actions of HomeRingPhoneActivity. Each WithCheck method
 * runs its action at once when RECORD_AUDIO is already granted; otherwise it requests the
 * permission under its own request code. onRequestPermissionsResult, fed from the activity's
 * callback, uses that code to resume the matching action.
 */
package com.garnotra.ehome.ui.fragment.ring;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class HomeRingPhoneActivityPermissionsDispatcher {
    /**
     * Codes 2 and 3 let the result callback tell video from voice, since both actions ask for the
     * same permission.
     */
    private static final int REQUEST_SHOWAUDIO = 2;
    private static final String[] PERMISSION_SHOWAUDIO_PERMISSION = new String[]{"android.permission.RECORD_AUDIO"};
    private static final int REQUEST_SHOWVOICE = 3;
    private static final String[] PERMISSION_SHOWVOICE_PERMISSION = new String[]{"android.permission.RECORD_AUDIO"};

    private HomeRingPhoneActivityPermissionsDispatcher() {
    }

    static void showAUDIOWithCheck(HomeRingPhoneActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWAUDIO_PERMISSION)) {
            target.showAUDIO();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWAUDIO_PERMISSION, REQUEST_SHOWAUDIO);
        }
    }

    static void showVoiceWithCheck(HomeRingPhoneActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWVOICE_PERMISSION)) {
            target.showVoice();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWVOICE_PERMISSION, REQUEST_SHOWVOICE);
        }
    }

    /**
     * Runs the action only when every entry of grantResults is granted and, for apps targeting SDK
     * below 23, the permission is also actually held. A denial or an unknown request code does
     * nothing.
     */
    static void onRequestPermissionsResult(HomeRingPhoneActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWAUDIO:
                if ((PermissionUtils.getTargetSdkVersion(target) < 23
                        && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWAUDIO_PERMISSION))
                        || !PermissionUtils.verifyPermissions(grantResults)) {
                    break;
                }
                target.showAUDIO();
                break;
            case REQUEST_SHOWVOICE:
                if ((PermissionUtils.getTargetSdkVersion(target) < 23
                        && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWVOICE_PERMISSION))
                        || !PermissionUtils.verifyPermissions(grantResults)) {
                    break;
                }
                target.showVoice();
                break;
            default:
                break;
        }
    }
}
