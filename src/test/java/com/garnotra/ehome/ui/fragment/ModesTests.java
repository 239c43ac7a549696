package com.garnotra.ehome.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garnotra.ehome.R;
import com.garnotra.ehome.TestSupport;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.utils.SocketIOUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cloud.AccountRoutes;
import cloud.DeviceRoutes;
import cloud.ModeRoutes;

/** What the modes tests share: a signed-in user with a box and a lamp, on the live link. */
final class ModesTests {

    static AccountRoutes.Account account;
    static DeviceRoutes.Device lamp;

    private ModesTests() {
    }

    static void signInWithLamp() {
        account = TestSupport.signIn();
        DeviceRoutes.addBox(account.uid, "BX" + account.uid, "客厅盒子");
        lamp = DeviceRoutes.addDevice(account.uid, "BX" + account.uid, 2, "LP" + account.uid, 1, "台灯");
        SocketIOUtil socket = SocketIOUtil.getInstance(RuntimeEnvironment.getApplication());
        // a failed connect is not retried by the app until the network changes: try again
        long[] next = {0};
        TestSupport.waitFor(() -> {
            if (!socket.isScoketConnected() && System.currentTimeMillis() > next[0]) {
                next[0] = System.currentTimeMillis() + 3000;
                socket.connectWithChangeSignal(SocketIOUtil.APP_START);
            }
            return socket.isScoketConnected();
        });
    }

    static ModeRoutes.Mode addMode(String title, DeviceRoutes.Device... devices) {
        List<ModeRoutes.Action> actions = new ArrayList<>();
        for (DeviceRoutes.Device device : devices) {
            actions.add(new ModeRoutes.Action(device.id, "88", actions.size()));
        }
        return ModeRoutes.add(account.uid, title, "http://127.0.0.1/cover.jpg", actions);
    }

    /** The screen of the given class that was started (waits for it), built from the intent sent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** The program's way to the modes: the home tab's modes entry. */
    static HomeModeActivity openModes() {
        HomeFrangmentMain.homeFrangmentMain = null; // the app's one home tab, kept from an earlier test
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> main.findViewById(R.id.home_mode) != null);
        main.findViewById(R.id.home_mode).performClick();
        return next(main, HomeModeActivity.class);
    }

    /** Lets delayed posts of the main thread (such as a 1 s delay) run. */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
