/*
 * Checks that the QR code on the family-add flow's code screen decodes back to the signed-in
 * account's uid and phone. The test clicks the entry, waits for the opened screen through the scan
 * test's next helper, waits for a bitmap to appear, and decodes it with the app's QR decoder into
 * JSON.
 */
package com.garnotra.ehome.ui.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.ui.Activity.demo.CaptureActivity1Test;
import com.garnotra.ehome.ui.fragment.UserFamilyAddActivity;
import com.garnotra.ehome.ui.view.zxing.QRCodeDecoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class UserErweimaActivityTest {

    @Test
    public void theCodeShownDecodesBackToTheUidAndName() throws Exception {
        AccountRoutes.Account user = TestSupport.signIn();
        UserFamilyAddActivity add = Robolectric.buildActivity(UserFamilyAddActivity.class).setup().get();
        add.findViewById(R.id.family_add_mail_lin).performClick();
        // next waits for the started intent that has a component and builds that screen.
        Activity activity = CaptureActivity1Test.next(add);
        ImageView image = (ImageView) activity.findViewById(R.id.user_frimaly_erweima);
        TestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The decoded text must be JSON; uid is compared as a string and puname as the phone.
        JSONObject json = new JSONObject(QRCodeDecoder.syncDecodeQRCode(shown));
        assertEquals(String.valueOf(user.uid), json.getString("uid"));
        assertEquals(user.phone, json.getString("puname"));
    }
}
