/*
 * Robolectric tests for watching a doorbell live and for answering a press on it. setUp signs in,
 * closes the shared HomeRingClient instance, installs a simulated bell for this account on network
 * "home" through Cloud.get().install, and registers it with RingRoutes as "前门" so the ring list
 * shows one row. Robolectric has no real drawing surface, so both tests call surfaceCreated on
 * each callback registered with the surface's fake holder.
 */
package com.garnotra.ehome.ui.fragment.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.eques.icvss.core.cloud.Cloud;
import com.eques.icvss.core.cloud.Doorbell;
import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.utils.SDCardUtil;
import com.garnotra.ehome.utils.SocketIOUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cloud.AccountRoutes;
import cloud.RingRoutes;

@RunWith(RobolectricTestRunner.class)
public class RingCallTest {

    AccountRoutes.Account account;
    /**
     * Simulated bell; its bid links the cloud entry, the intent extra and the snapshot file name.
     */
    Doorbell bell;

    @Before
    public void setUp() {
        account = TestSupport.signIn();
        HomeRingClient.getInstance().close();
        bell = Cloud.get().install(String.valueOf(account.uid), "home");
        RingRoutes.addDoorbell(account.uid, "前门", "3A1000", bell.bid, "home");
    }

    @Test
    public void liveViewAsksForTheMicrophoneThenPlaysAndSnaps() {
        HomeRingActivity ring = Robolectric.buildActivity(HomeRingActivity.class).setup().get();
        ListView list = ring.findViewById(R.id.lv_ring);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.item_detail).performClick();
        // RECORD_AUDIO is not yet granted, so opening the live view first starts the system
        // permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(ring).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HomeRingFragment fragment = (HomeRingFragment) ring.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Robolectric does not answer the request on its own, so the test grants the permission
        // and delivers the result itself, with request code 1.
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(ring).getNextStartedActivity();
        // Once permission is granted, the fragment starts the detail screen with the bell's bid
        // under "ring_bid".
        assertEquals(bell.bid, next.getStringExtra("ring_bid"));
        HomeRingDetailActivity detail = Robolectric.buildActivity(HomeRingDetailActivity.class, next).setup().get();
        SurfaceView surface = detail.findViewById(R.id.ring_detail_surface);
        TestSupport.waitFor(() -> surface.getVisibility() == View.VISIBLE);
        // The video starts only after the surface exists, so surfaceCreated is fired on each
        // registered callback.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // ring_detail_avi is hidden once playback has started.
        TestSupport.waitFor(() -> detail.findViewById(R.id.ring_detail_avi).getVisibility() == View.GONE);
        detail.findViewById(R.id.ring_detail_zhuapai).performClick();
        TestSupport.waitFor(() -> {
            File[] files = new File(SDCardUtil.getCamPath()).listFiles();
            // A snapshot is one file in the camera folder whose name starts with the bell's bid.
            return files != null && files.length == 1 && files[0].getName().startsWith(bell.bid);
        });
    }

    @Test
    public void aPressOnTheBellRingsThePhoneAndItIsAnsweredByVoice() throws Exception {
        SocketIOUtil.getInstance(RuntimeEnvironment.getApplication()).connect();
        // The socket must be connected before the press, or the ring event would not reach the
        // app.
        TestSupport.waitFor(() -> SocketIOUtil.getInstance(RuntimeEnvironment.getApplication()).isScoketConnected());
        RingRoutes.press(bell.bid);
        // The press starts the ring screen from the application, so the test polls the
        // application's shadow, not an activity's.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeRingPhoneActivity.class.getName(), call.getComponent().getClassName());
        // Granted before the screen is built, so answering needs no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HomeRingPhoneActivity phone = Robolectric.buildActivity(HomeRingPhoneActivity.class, call).setup().get();
        phone.findViewById(R.id.ring_phone_talk).performClick();
        Intent next = shadowOf(phone).getNextStartedActivity();
        assertEquals(HomeRingPhoneVoiceActivity.class.getName(), next.getComponent().getClassName());
        // Answering opens the voice screen and closes the ring screen.
        assertTrue(phone.isFinishing());
        HomeRingPhoneVoiceActivity voice = Robolectric.buildActivity(HomeRingPhoneVoiceActivity.class, next).setup().get();
        SurfaceView surface = voice.findViewById(R.id.ring_detail_surface);
        TestSupport.waitFor(() -> surface.getVisibility() == View.VISIBLE);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // callId is set once the surface exists and the call has started.
        assertNotNull(voice.callId);
    }
}
