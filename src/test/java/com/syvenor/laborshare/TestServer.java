package com.syvenor.laborshare;

import android.os.Looper;

import com.syvenor.laborshare.config.NetworkConfig;
import com.syvenor.laborshare.network.NetWorkHelper;
import com.syvenor.laborshare.utils.SharedPreferenceUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import laborshare.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One stand-in server for the whole test JVM; the app reaches it through "laborshare.server".
 */
public final class TestServer {
    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = new StubServer(0);
                server.reviewMillis = 0;
                server.start();
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            System.setProperty("laborshare.server", server.baseUrl());
        }
        // Runs on every call, not only when the server is first created.
        forgetDict();
        return server;
    }

    /** DictUtils reads the stored dictionary once per JVM; each test starts with a fresh install, so it reads again. */
    private static void forgetDict() {
        try {
            // Bound to the field name; a rename shows up as IllegalStateException.
            java.lang.reflect.Field instance = com.syvenor.laborshare.utils.DictUtils.class.getDeclaredField("dictUtils");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores the dictionary as the splash screen does, before any screen reads it (DictUtils keeps the
     * dictionary it first reads for the rest of the JVM).
     */
    public static void storeDict() {
        get();
        Map<String, String> params = new HashMap<>();
        params.put("deviceType", "1");
        Object[] dict = new Object[1];
        NetWorkHelper.getInstens().getJSON(new NetWorkHelper.GetJsonApiRequestListener() {
            @Override
            public void onGetJsonApiRequestSuccess(Object object, int requestCode) {
                dict[0] = object;
            }

            @Override
            public void onGetJsonApiRequestError(String message, int requestCode) {
            }
        }, NetworkConfig.NETWORK_URL + NetworkConfig.GET_DICT, params, 1);
        waitFor(() -> dict[0] != null);
        // Stored as text because the preference holds a String.
        SharedPreferenceUtils.putString(RuntimeEnvironment.getApplication(), "dict", dict[0].toString());
    }

    /** Runs the main looper, its clock in step with the time waited, until the condition holds (xUtils answers on the main thread). */
    public static void waitFor(BooleanSupplier condition) {
        // 15 s limit of wall time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor advances the looper clock by 20 ms and runs due tasks; the sleep gives
            // network threads real time, keeping both clocks in step.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs anything posted in the last round before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails with AssertionError; StartApp relies on this type to stop following screens.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }
}
