/*
 * Runs HomeRingFragment.showAUDIO only when RECORD_AUDIO is held. showAUDIOWithCheck calls it at
 * once if the permission is already granted, and otherwise requests it with request code 1.
 * onRequestPermissionsResult calls it once every grant result passes, and a denial does nothing.
 */
package com.garnotra.ehome.ui.fragment.ring;

import permissions.dispatcher.PermissionUtils;

final class HomeRingFragmentPermissionsDispatcher {
  private static final int REQUEST_SHOWAUDIO = 1;

  private static final String[] PERMISSION_SHOWAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

  private HomeRingFragmentPermissionsDispatcher() {
  }

  static void showAUDIOWithCheck(HomeRingFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWAUDIO)) {
      target.showAUDIO();
    } else {
      target.requestPermissions(PERMISSION_SHOWAUDIO, REQUEST_SHOWAUDIO);
    }
  }

  static void onRequestPermissionsResult(HomeRingFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWAUDIO:
        // For apps targeting below SDK 23 the actual permission state is checked as well, and if
        // it is missing the request is dropped here.
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWAUDIO)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showAUDIO();
        }
        break;
      default:
        break;
    }
  }
}
