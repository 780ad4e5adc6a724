package com.telvaro.course;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.telvaro.course.network.API;
import com.telvaro.course.network.BuildApi;
import com.telvaro.course.server.CourseServer;
import com.telvaro.course.utils.NetworkUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Starts the course server stand-in once and waits for the app's asynchronous work. */
public final class TestSupport {
    private static CourseServer server;

    private TestSupport() {
    }

    /** The server stand-in, reached through the JVM's proxy setting; the network is connected. */
    public static CourseServer server() {
        if (server == null) {
            try {
                server = CourseServer.start();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        server.useAsProxy();
        setNetwork(true);
        enableClicks();
        return server;
    }

    /**
     * ButterKnife's debounced click listener re-enables clicks through a main-looper post; a test that ends
     * right after a click never runs it, and every later test's clicks would be ignored.
     */
    private static void enableClicks() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Points the JVM proxy at port; OkHttp would reuse its pooled connections to the old one, so they are dropped. */
    public static void proxyTo(String port) throws Exception {
        System.setProperty("http.proxyPort", port);
        Object handler = Proxy.getInvocationHandler(BuildApi.getAPIService(API.TLB_API_DOMAIN));
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).connectionPool().evictAll();
    }

    /** Connects or disconnects the device's network, as NetworkUtils sees it. */
    public static void setNetwork(boolean connected) {
        try {
            Field cached = NetworkUtils.class.getDeclaredField("mConnectivityManager");
            cached.setAccessible(true);
            cached.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!connected) {
            shadowOf(manager).setActiveNetworkInfo(null);
        }
    }

    /** Runs the main looper for the given real time, so that network answers arrive. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
