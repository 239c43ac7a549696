package com.garnotra.ehome;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.data.local.DbUtils;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.fragment.BuyFragment;
import com.garnotra.ehome.ui.fragment.DevicesAllFragment;
import com.garnotra.ehome.ui.fragment.HomeFrangmentMain;
import com.garnotra.ehome.ui.fragment.HomeVideoFragment;
import com.garnotra.ehome.ui.fragment.UserinfoFragment;
import com.garnotra.ehome.ui.fragment.imagecache.ImageManeger;
import com.garnotra.ehome.ui.fragment.ring.HomeRingClient;
import com.garnotra.ehome.ui.uitl.DialogUtils;
import com.garnotra.ehome.utils.KeyguardManagerUtils;
import com.garnotra.ehome.utils.NotificationUtils;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;
import com.garnotra.ehome.utils.ToastUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import cloud.AccountRoutes;
import cloud.CloudServer;
import de.greenrobot.event.EventBus;

/**
 * What the tests share: a fresh app over the cloud stand-in, a signed-in user, and waiting for
 * replies that arrive from other threads.
 */
public final class TestSupport {

    private static final AtomicLong phones = new AtomicLong(13800000000L);

    private TestSupport() {
    }

    /**
     * Starts the cloud stand-in and drops what the app's singletons kept from an earlier test
     * (each test has a new Application, the classes stay loaded).
     */
    public static void freshApp() {
        CloudServer.start();
        // an earlier test's live link stops, or its reconnect timer would sign the next test's link in as that user
        SocketIOUtil socket = (SocketIOUtil) clear(SocketIOUtil.class, "socketIOUtil");
        if (socket != null) {
            socket.disConnect();
        }
        // made now for this test's app, so that an earlier test's late background task gets it too
        SocketIOUtil.getInstance(RuntimeEnvironment.getApplication());
        clear(ServerClient.class, "mServerClient");
        clear(ToastUtil.class, "instance");
        clear(DialogUtils.class, "dialogUtils");
        clear(DbUtils.class, "instance");
        clear(ImageManeger.class, "instance");
        clear(KeyguardManagerUtils.class, "instance");
        clear(NotificationUtils.class, "instance");
        clear(EventBus.class, "defaultInstance");
        clear(HomeFrangmentMain.class, "homeFrangmentMain");
        clear(DevicesAllFragment.class, "devicesAllFragment");
        clear(BuyFragment.class, "buyFragment");
        clear(UserinfoFragment.class, "userinfoFragment");
        clear(HomeVideoFragment.class, "homeVideFragment");
        clear(HomeRingClient.class, "mUserICVSSModule");
        Constants.isIndex = 0;
    }

    /** A new phone number for an account. */
    public static String newPhone() {
        return String.valueOf(phones.incrementAndGet());
    }

    /** An account on the stand-in, stored in the app as signed in, with the guide already seen. */
    public static AccountRoutes.Account signIn() {
        AccountRoutes.Account account = AccountRoutes.addAccount(newPhone(), "abc123");
        Context context = RuntimeEnvironment.getApplication();
        SharedPreUtil.put(context, "version", 1);
        SharedPreUtil.put(context, Constants.USER_NAME, account.phone);
        SharedPreUtil.put(context, Constants.USER_PW, account.password);
        SharedPreUtil.put(context, Constants.USER_ID, String.valueOf(account.uid));
        // stored first: a link that an earlier test's late task opens now is this user's
        freshApp();
        ServerClient.uid = String.valueOf(account.uid);
        return account;
    }

    /** Runs the main looper until the condition holds; fails after twenty seconds (slow machines). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sets a static field to null; returns what it held. */
    private static Object clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            Object old = f.get(null);
            f.set(null, null);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + "." + field, e);
        }
    }
}
