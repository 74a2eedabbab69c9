package id.co.dorvefen;

import android.os.Looper;

import org.robolectric.Shadows;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import id.co.dorvefen.util.Constants;
import stubserver.BackendServer;

/**
 * Starts the backend replacement (stubs/server) in-process for the tests and points the app's
 * base-URL setting at it. Call {@link #start()} in a {@code @BeforeClass} of every Robolectric
 * test class, before the Application is created. One server per Robolectric sandbox, so its state
 * carries over between test classes: {@code TestBackend.start().reset()} goes back to the seed.
 * Tests top up balances, read OTPs and payment codes through the returned server.
 */
public class TestBackend {

    /**
     * Null until the first start() and never cleared, so every later call reuses the same server
     * and its state.
     */
    private static BackendServer server;

    public static synchronized BackendServer start() {
        if (server == null) {
            // On a device Retrofit posts its callbacks to the main thread; it knows a device by the
            // VM name, which Robolectric leaves as the JVM's. Let Retrofit choose as on a device.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                // Class.forName with initialize set to true runs Platform's static setup while the
                // name reads Dalvik; the finally puts the JVM's name back for everything else.
                Class.forName("retrofit2.Platform", true, TestBackend.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            } finally {
                System.setProperty("java.vm.name", vm);
            }
            try {
                // Port 0 lets the OS choose a free port, so the real address only comes from
                // getUrl().
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Both the property and the constant point at this server before any Retrofit instance
            // is built.
            System.setProperty("dorvefen.api.url", server.getUrl());
            Constants.API_URL = server.getUrl();
        }
        return server;
    }

    /**
     * Idles the main looper (where Retrofit callbacks arrive) until the condition holds or about
     * ten seconds pass; returns whether it holds.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling runs the queued main-thread work, which is where Retrofit callbacks set their
            // LiveData.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The deadline is checked after the condition, so a condition that holds on the last
            // pass still returns true.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and makes one last check instead of waiting out the
                // deadline.
                Thread.currentThread().interrupt();
                return condition.getAsBoolean();
            }
        }
    }
}
