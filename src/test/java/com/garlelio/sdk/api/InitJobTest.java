/*
 * Checks initSDK and the queries that follow it against a PlatformServer. The game listener gets
 * one true or false per init, trackers are started from the app's channel asset, and ConfigManager
 * and OrderManager replies reach sdkCallbacks tagged with their action type. start resets the
 * TorveRiaSDK singleton by reflection and clears sdkCallbacks before registering the game, so a
 * test gets a fresh SDK without waiting for its init. reply clears the shared replies list, runs
 * one request and returns its first entry, so requests must be sent one at a time. setUp empties
 * the recorded calls of the four tracker libraries.
 */
package com.garlelio.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.facebook.AppEventsLogger;
import com.garlelio.sdk.TestSupport;
import com.garlelio.sdk.analysis.ChannelDataAnalysis;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.stub.PlatformServer;
import com.sun.net.httpserver.HttpServer;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/** initSDK builds the SDK and tells the game; config, message and order queries. */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest {

    PlatformServer server;
    Activity host;
    /**
     * One Game for the whole test, so each start registers the same listener and initResults keeps
     * every init's answer.
     */
    TestSupport.Game game = new TestSupport.Game();
    /** What reached sdkCallbacks: "operator|reply" or "operator|fault". */
    final List<String> replies = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Each callback becomes one string with the action type as prefix, so tests compare whole
     * replies.
     */
    final IDispatcherCallback listener = new IDispatcherCallback() {
        public void onFinished(int actionType, String response) {
            replies.add(actionType + "|" + response);
        }

        public void onFault(int actionType, int faultType) {
            replies.add(actionType + "|fault");
        }
    };

    @Before
    public void setUp() {
        server = TestSupport.server();
        host = TestSupport.host();
        // These tracker classes keep their calls in static lists, which would otherwise carry over
        // from earlier tests.
        for (List<String> calls : Arrays.asList(TalkingDataAppCpa.CALLS, AppsFlyerLib.CALLS,
                AppEventsLogger.CALLS, Chartboost.CALLS)) {
            calls.clear();
        }
    }

    /** A fresh SDK singleton whose init is not waited for. */
    TorveRiaSDK start(String url, String appKey) throws Exception {
        Field instance = TorveRiaSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulls the private static instance so getInstance builds a new SDK.
        instance.set(null, null);
        // Drops listeners added by earlier tests, so their replies do not mix into this one.
        TorveRiaSDK.sdkCallbacks = null;
        TorveRiaSDK.addGameListener(game);
        return TorveRiaSDK.getInstance().initSDK(url, TestSupport.APP_ID, appKey, host);
    }

    int initRequests() {
        // Counts init requests across the server's whole path log.
        return Collections.frequency(server.paths(), "client/config/initSDK");
    }

    /** Sends a request and returns the one thing that reached sdkCallbacks. */
    String reply(Runnable request) throws Exception {
        replies.clear();
        request.run();
        TestSupport.waitUntil(() -> !replies.isEmpty());
        return replies.get(0);
    }

    @Test
    public void initTellsTheGameOnceAndStartsTheTrackers() throws Exception {
        TorveRiaSDK sdk = TestSupport.initSdk(host, game);
        TestSupport.waitUntil(() -> !game.initResults.isEmpty());

        assertEquals(Arrays.asList(true), game.initResults);
        // One request and one true: init is not repeated.
        assertEquals(1, initRequests());
        // the trackers get the products that init was told
        assertEquals(Arrays.asList("60", "300"), sdk.getAnalysis().getProductInfos());
        // channels_10009.txt names TalkingData, AppsFlyer and Facebook, not Chartboost
        assertTrue(TalkingDataAppCpa.CALLS.get(0).startsWith("init|TD-10009"));
        assertEquals(Arrays.asList("setAppsFlyerKey|AF-10009", "sendTracking"), AppsFlyerLib.CALLS);
        assertEquals(Arrays.asList("activateApp|FB-10009"), AppEventsLogger.CALLS);
        assertTrue(Chartboost.CALLS.isEmpty());
    }

    @Test
    public void unreachableServerOrRefusedInitFails() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        // The port was bound and then freed, so connections to it are refused.
        socket.close();
        TorveRiaSDK sdk = start("http://127.0.0.1:" + closedPort + "/torveria/", TestSupport.APP_KEY);
        TestSupport.waitUntil(() -> !game.initResults.isEmpty());
        assertEquals(Arrays.asList(false), game.initResults);
        assertFalse(sdk.isInitSuccess());
        // auto login after the failed init tells the game again
        sdk.autoLogin();
        // autoLogin after a failed init reports false to the game again.
        assertEquals(Arrays.asList(false, false), game.initResults);

        // a wrong app key: the server refuses the sign (103); nothing is built
        game.initResults.clear();
        sdk = start(server.url(), "WRONG_KEY");
        ConfigManager config = sdk.getConfigManager();
        // Waits on the result code, because this case sends the game no callback.
        TestSupport.waitUntil(() -> config.getResultCode() == 103);
        assertFalse(sdk.isInitSuccess());
        assertEquals(null, config.getInitConfigBean());
        assertTrue(game.initResults.isEmpty());
    }

    @Test
    public void noNetworkDialogRunsTheInitAgain() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // Kept so the network can be restored before the retry.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        // with no network the server can't be reached either
        HttpServer http = (HttpServer) System.getProperties().get("torveria.stub.httpserver");
        http.removeContext("/torveria/");
        try {
            TorveRiaSDK sdk = start(server.url(), TestSupport.APP_KEY);
            TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !game.initResults.isEmpty());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(Arrays.asList(false), game.initResults);

            http.createContext("/torveria/", server);
            network.setActiveNetworkInfo(connected);
            // Both server and network are back before the positive button is pressed, so the retry
            // succeeds.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.waitUntil(sdk::isInitSuccess);
            // Only the retry reached the server, because the first attempt ran while the context
            // was removed.
            assertEquals(1, initRequests());
            // the game is told the retry's result
            assertEquals(Arrays.asList(false, true), game.initResults);
        } finally {
            // Removes and recreates the context in any case, so later tests find the server.
            http.removeContext("/torveria/");
            http.createContext("/torveria/", server);
        }
    }

    @Test
    public void anAppWithoutAChannelAssetStartsNoTracker() throws Exception {
        // Initializes for app id 10010, which per this test has no channel asset.
        TorveRiaSDK.getInstance().initSDK(server.url(), 10010, TestSupport.APP_KEY, host);
        ChannelDataAnalysis analysis = new ChannelDataAnalysis();
        analysis.onInit(host);
        analysis.onLogin(1, host);
        analysis.onPay(1, "order1", 0.99, "USD", host);
        // Concatenating the four lists gives [][][][] only when each one is empty.
        assertEquals("[][][][]", "" + TalkingDataAppCpa.CALLS + AppsFlyerLib.CALLS + AppEventsLogger.CALLS + Chartboost.CALLS);
    }

    @Test
    public void messagesConfigAndOrdersReachTheListener() throws Exception {
        server.addMessage(TestSupport.APP_ID, "Patch", "Servers restart at 04:00.");
        // A message for another app must not appear in this app's reply.
        server.addMessage(10010, "Other", "Another game's news.");
        // messages asked before the init reply has come: each reply goes to its own request
        TorveRiaSDK sdk = start(server.url(), TestSupport.APP_KEY);
        TorveRiaSDK.addSDKListener(listener);
        ConfigManager config = sdk.getConfigManager();
        assertEquals("19|{\"code\":200,\"data\":[{\"title\":\"Patch\",\"content\":\"Servers restart at 04:00.\"}]}",
                reply(config::getMessages));
        TestSupport.waitUntil(sdk::isInitSuccess);
        // The finished init adds nothing to replies, so the message reply stays the only entry.
        assertEquals(1, replies.size());
        OrderManager orders = sdk.getOrderManager();
        // Order replies are checked only by their action type and server code.
        assertTrue(reply(() -> orders.orderList(1001, "role1")).startsWith("8|{\"code\":200,\"data\":["));
        assertTrue(reply(() -> orders.getOrderStatu("unknown")).startsWith("22|{\"code\":209"));
        // in-game pay: every method but Google Play
        PayParamBean payParam = new PayParamBean();
        payParam.setProductId("60");
        assertTrue(reply(() -> config.initConfig(payParam)).startsWith("12|{\"code\":200"));
        assertEquals("[Card:2, Wallet:3] [1, 2, 3]", payCenter(config));
    }

    /**
     * Lists channels as method:type in server order, then the product map keys sorted through a
     * TreeSet so the output is stable.
     */
    static String payCenter(ConfigManager config) {
        List<String> methods = new ArrayList<String>();
        for (PaymentBean p : config.getChannels()) {
            methods.add(p.getMethod() + ":" + p.getType());
        }
        return methods + " " + new TreeSet<Integer>(config.getProductMaps().keySet());
    }

    String payFlag(ConfigManager config, int flag) throws Exception {
        // The server sends payFlag with its config reply; initConfig(null) fetches it again before
        // each read.
        server.options.put("payFlag", flag);
        assertTrue(reply(() -> config.initConfig(null)).startsWith("12|{\"code\":200"));
        return payCenter(config);
    }

    @Test
    public void payFlagChoosesThePayMethodsAndBadRepliesFault() throws Exception {
        TorveRiaSDK sdk = TestSupport.initSdk(host, game);
        TorveRiaSDK.addSDKListener(listener);
        ConfigManager config = sdk.getConfigManager();

        assertEquals("[Google Play:1] [1]", payFlag(config, 0));
        // 1: Google Play only unless third-party pay is shown (no TORVERIA_SHOW_THIRD_PAY here)
        assertEquals("[Google Play:1] [1]", payFlag(config, 1));
        // Flag 3 leaves no methods and no products.
        assertEquals("[] []", payFlag(config, 3));
        assertEquals("[Google Play:1, Card:2, Wallet:3] [1, 2, 3]", payFlag(config, 2));

        // a reply that is not JSON faults for init and config alike
        replies.clear();
        // The base URL points at page/, so the init reply is not JSON; the constructor starts init
        // itself, as the wait below shows.
        ConfigManager broken = new ConfigManager(host,
                new GameBean(server.url() + "page/", TestSupport.APP_ID, TestSupport.APP_KEY, ""));
        TestSupport.waitUntil(() -> !replies.isEmpty());
        assertEquals("11|fault", replies.get(0));
        // The same bad URL makes initConfig fault too.
        assertEquals("12|fault", reply(() -> broken.initConfig(null)));
    }
}
