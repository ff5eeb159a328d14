package com.q1.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.q1.sdk.cache.CacheStorage;
import com.q1.sdk.core.SdkCore;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.stub.SdkServer;
import com.q1.stub.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * A game's activity with the SDK started against a fresh server replacement on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected SdkServer server;
    protected Activity activity;

    @Before
    public void startSdk() throws Exception {
        server = new SdkServer(0, "stubs/seed.json");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkCore.init(activity, "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopSdk() {
        SdkCore.getController().goBack();
        while (CacheStorage.getInstance().closeCurrent()) {
        }
        server.stop();
    }

    protected void signIn(String userId) throws Exception {
        SignIn.signIn(userId);
        await(() -> userId.equals(ReportSpUtils.id()));
    }

    /**
     * Runs the main thread until the condition holds, while the SDK's calls go to the server.
     */
    protected void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    protected void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
