/*
 * Covers how the SDK ends a session. Logout either asks with a quit dialog or, when the server's
 * options turn on a pause ad, opens an ad page at a server URL. destroySDK clears the user,
 * products, channels and game bar login, and a later initSDK still works. The crash handler passes
 * an uncaught exception on to the earlier handler while stopping AppCheckService. setUp only
 * fetches the server and host, so each test calls initSdk itself; that lets the pause-ad test set
 * its option before init reads it.
 */
package com.garlelio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.garlelio.sdk.TestSupport;
import com.garlelio.sdk.api.CrashApplication;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.service.AppCheckService;
import com.garlelio.sdk.stub.PlatformServer;
import com.garlelio.sdk.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Quit dialog, pause ad page, destroySDK. */
@RunWith(RobolectricTestRunner.class)
public class QuitJobTest {

    PlatformServer server;
    Activity host;
    TestSupport.Game game;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        host = TestSupport.host();
        game = new TestSupport.Game();
    }

    @Test
    public void logoutWithoutPauseAdAsksAndCancelKeepsTheGame() throws Exception {
        TestSupport.initSdk(host, game);
        TorveRiaSDK.getInstance().logout();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView msg = dialog.findViewById(ResourceUtil.getId(host, "alert_msg"));
        assertEquals(host.getString(ResourceUtil.getStringId(host, "detail_quite_game")), msg.getText().toString());
        // The positive button only closes the dialog here: both the dialog and the host's running
        // state are checked below.
        dialog.findViewById(ResourceUtil.getId(host, "alert_btn_pos")).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(host.isFinishing());
    }

    @Test
    public void logoutWithPauseAdOpensTheAdPage() throws Exception {
        // Set before initSdk, because the ad info checked below is read from the init reply.
        server.options.put("isHasPause", true);
        TestSupport.initSdk(host, game);
        TorveRiaSDK.getInstance().logout();
        // LoginJobTest.next builds the activity the host started next.
        CGAdActivity ad = LoginJobTest.next(host);
        String url = TorveRiaSDK.getInstance().getConfigManager().getAdInfo().getPauseUrl();
        assertTrue(url.startsWith(server.url()));
        WebView web = ad.findViewById(ResourceUtil.getId(ad, "cg_web_view"));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The close button finishes the ad activity.
        ad.findViewById(ResourceUtil.getId(ad, "cg_web_close_btn")).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void destroyClearsTheSessionAndALaterInitWorks() throws Exception {
        TestSupport.initSdk(host, game);
        TorveRiaSDK sdk = TorveRiaSDK.getInstance();
        TestSupport.loginNew(host, "hank", "secret1");
        // Loads channels and products so destroySDK has something to clear; the wait below needs
        // the server's reply.
        sdk.getConfigManager().initConfig(new PayParamBean());
        TestSupport.waitUntil(() -> !sdk.getConfigManager().getChannels().isEmpty());
        sdk.destroySDK();
        assertNull(sdk.getUserManager().getUserInfo());
        assertTrue(sdk.getConfigManager().getProductMaps().isEmpty());
        assertTrue(sdk.getConfigManager().getChannels().isEmpty());
        assertFalse(sdk.getGameBarManager().isLogin());

        // Counts the earlier results, so the wait below passes only on the new init's answer.
        int inits = game.initResults.size();
        // Re-initializes the same instance after destroySDK.
        sdk.initSDK(server.url(), 10009, "YOUR_APP_KEY", host);
        TestSupport.waitUntil(() -> game.initResults.size() > inits);
        assertTrue(game.initResults.get(inits));
        TestSupport.loginNew(host, "ivy", "secret1");
        assertEquals("ivy", sdk.getUserManager().getUserInfo().getUserName());
    }

    @Test
    public void aCrashStopsTheCheckServiceAndReachesTheEarlierHandler() {
        List<Throwable> seen = new ArrayList<Throwable>();
        // The previous default handler is restored in finally, so the crash handler set up here
        // does not carry into other tests.
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before CrashHandler.init, so it becomes the earlier handler the crash must
        // reach.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
        try {
            CrashApplication.CrashHandler.getInstance().init(host.getApplicationContext());
            RuntimeException crash = new RuntimeException("crash");
            // Calls whatever is now the default handler, which the assertions expect to be
            // CrashHandler's.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(Arrays.asList(crash), seen);
            // Robolectric records stopped services; the next one must be AppCheckService.
            assertEquals(AppCheckService.class.getName(),
                    shadowOf(host.getApplication()).getNextStoppedService().getComponent().getClassName());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
