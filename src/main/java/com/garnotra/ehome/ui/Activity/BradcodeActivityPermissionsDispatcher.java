/*
 * Gates BradcodeActivity's move to the barcode screen behind the CAMERA permission.
 * toBarcodeActivityWithCheck proceeds at once when the permission is held. Otherwise it either
 * hands the activity a request object for showing a rationale or asks the system directly. The
 * system's answer must be forwarded to onRequestPermissionsResult, which calls either
 * toBarcodeActivity or dealCameraDenied. Request code 0 links each request to its result.
 */
package com.garnotra.ehome.ui.Activity;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BradcodeActivityPermissionsDispatcher {

  private static final int REQUEST_TOBARCODEACTIVITY = 0;

  private static final String[] PERMISSION_TOBARCODEACTIVITY = new String[]{"android.permission.CAMERA"};

  private BradcodeActivityPermissionsDispatcher() {
  }

  static void toBarcodeActivityWithCheck(@NonNull BradcodeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOBARCODEACTIVITY)) {
      target.toBarcodeActivity();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOBARCODEACTIVITY)) {
        target.showRationalRequest(new ToBarcodeActivityPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_TOBARCODEACTIVITY, REQUEST_TOBARCODEACTIVITY);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull BradcodeActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TOBARCODEACTIVITY:
        // Apps targeting below API 23 are judged by the current permission state instead of
        // grantResults.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_TOBARCODEACTIVITY)) {
          target.dealCameraDenied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
          target.toBarcodeActivity();
        } else {
          target.dealCameraDenied();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity only weakly so that a pending rationale does not keep it alive. proceed and
   * cancel do nothing if the activity has already been collected.
   */
  private static final class ToBarcodeActivityPermissionRequest implements PermissionRequest {

    private final WeakReference<BradcodeActivity> weakTarget;

    private ToBarcodeActivityPermissionRequest(BradcodeActivity target) {
      this.weakTarget = new WeakReference<BradcodeActivity>(target);
    }

    @Override
    public void proceed() {
      BradcodeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TOBARCODEACTIVITY, REQUEST_TOBARCODEACTIVITY);
    }

    @Override
    public void cancel() {
      BradcodeActivity target = weakTarget.get();
      if (target == null) return;
      target.dealCameraDenied();
    }
  }
}
