/*
 * Robolectric tests that drive QianqiActivity through the calls a Unity game makes and check their
 * effects in three places: the messages collected in UnityPlayer.MESSAGES as
 * "GodsSDK|method|payload", the requests and coin balances of the PlatformServer from
 * TestSupport.server(), and Android shadows (started activities, alarms, notifications and window
 * views). setUp builds and resumes a fresh activity before each test and waits until the SDK
 * reports a successful init. Asynchronous results are awaited with TestSupport.waitUntil rather
 * than asserted at once.
 */
package gods;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlelio.sdk.TestSupport;
import com.garlelio.sdk.api.FloatView;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.activity.GGBuyByPlatformActivity;
import com.garlelio.sdk.activity.PayJobTest;
import com.garlelio.sdk.activity.SelectChargeTypeActivity;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.stub.PlatformServer;
import com.unity3d.player.UnityPlayer;

import gods.common.GodsApplication;
import gods.qianqi.QianqiActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    PlatformServer server;
    ActivityController<QianqiActivity> controller;
    QianqiActivity game;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // MESSAGES is static, so clearing it stops a message left by an earlier test from
        // satisfying this test's waits, including the OnInit wait below.
        UnityPlayer.MESSAGES.clear();
        controller = Robolectric.buildActivity(QianqiActivity.class).setup();
        game = controller.get();
        // Init finishes asynchronously; waiting for its success message keeps the test's first SDK
        // call from racing it.
        TestSupport.waitUntil(() -> UnityPlayer.MESSAGES.contains("GodsSDK|OnInit|true"));
    }

    /**
     * The trailing "|" after the method name keeps, for example, unityGot("OnLogin", "unityuser")
     * from matching a longer method that starts with OnLogin; part may sit anywhere in the
     * payload.
     */
    BooleanSupplier unityGot(String method, String part) {
        return () -> UnityPlayer.MESSAGES.stream().anyMatch(m -> m.startsWith("GodsSDK|" + method + "|") && m.contains(part));
    }

    /**
     * Robolectric removes the intent it returns, so each call consumes one started activity and
     * the asserts check screens in the order they were opened; null when none is left.
     */
    Intent next() {
        return shadowOf(game).getNextStartedActivity();
    }

    /**
     * The floating bar is looked for among the views added to the application's window manager,
     * read through its Robolectric shadow, not in the activity's layout.
     */
    boolean barShown() {
        Object wm = game.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream().anyMatch(v -> v instanceof FloatView);
    }

    @Test
    public void gameShowsSplashInitsAndEachUnityCallReachesTheSdk() throws Exception {
        // The Unity view is taken as the content view's first child and the splash as its last
        // child.
        ViewGroup unity = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        View splash = unity.getChildAt(unity.getChildCount() - 1);
        assertEquals(0xFF203040, ((ColorDrawable) splash.getBackground()).getColor());
        // After 1.6 s of fake main-looper time the splash must be gone, so indexOfChild gives -1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(-1, unity.indexOfChild(splash));

        game.ShowLoginWindow();
        assertTrue(next().getComponent().getClassName().contains("CGLogin"));
        TestSupport.loginNew(game, "unityuser", "secret1");
        TestSupport.waitUntil(unityGot("OnLogin", "unityuser"));

        // The fourth argument, 3, becomes the zone id that the payment screen later carries as
        // gameZoneId "3".
        game.SendPlayerInfo("r1", "Hero", 12, 3, "S3");
        TestSupport.waitUntil(() -> server.paths().contains("client/user/bindZone"));
        int userId = TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId();
        // 350 coins pay for the 300-coin product and leave 350 - 300 = 50, which is checked after
        // the purchase.
        server.setCoins(userId, 350);
        game.Recharge("u1", "Hero", "o-1", "300 Gold", 300, 5, "", "");
        SelectChargeTypeActivity pay = PayJobTest.open(game, SelectChargeTypeActivity.class);
        assertEquals("300 Gold  5", ((TextView) pay.findViewById(PayJobTest.id("cg_product_tx"))).getText().toString());
        PayParamBean param = (PayParamBean) pay.getIntent().getSerializableExtra("gameBean");
        assertEquals("3", param.getGameZoneId());
        assertEquals("r1", param.getRoleId());
        pay.findViewById(PayJobTest.id("cg_coin_btn")).performClick();
        GGBuyByPlatformActivity buy = PayJobTest.open(pay, GGBuyByPlatformActivity.class);
        buy.findViewById(PayJobTest.id("cg_btn_buy")).performClick();
        TestSupport.waitUntil(() -> PayJobTest.text("details_order_success").equals(PayJobTest.dialog("alert_msg")));
        assertEquals(50, server.coins(userId));
        // The server has already recorded the payment; this call makes the SDK send OnPay with
        // status 1.
        game.RechargeComplete("o-1", 300);
        TestSupport.waitUntil(unityGot("OnPay", "\"status\":1"));

        // 999 is not a product the server sells, so the Google purchase fails with error 207.
        game.Recharge("u1", "Hero", "o-2", "Unknown", 999, 1, "", "");
        View google = PayJobTest.open(game, SelectChargeTypeActivity.class).findViewById(PayJobTest.id("cg_google_btn"));
        // The Google button only appears once the payment options have loaded, so the test waits
        // before clicking it.
        TestSupport.waitUntil(() -> google.getVisibility() == View.VISIBLE);
        google.performClick();
        TestSupport.waitUntil(() -> PayJobTest.text("error_207_product_error").equals(PayJobTest.dialog("alert_msg")));

        game.OpenUrl(server.url() + "page/news");
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        game.HandleChannelButton();
        assertTrue(next().getComponent().getClassName().contains("Pay"));

        // Logout clears the user, sends OnLogout with an empty payload and reopens the login
        // screen.
        game.Logout();
        assertNull(TorveRiaSDK.getInstance().getUserManager().getUserInfo());
        assertTrue(UnityPlayer.MESSAGES.contains("GodsSDK|OnLogout|"));
        assertTrue(next().getComponent().getClassName().contains("CGLogin"));
    }

    @Test
    public void notificationIsScheduledDailyPostedAndCancelled() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        // The time is given in seconds and scheduled in milliseconds (2000000000 x 1000 =
        // 2000000000000); with true the alarm repeats every INTERVAL_DAY.
        game.RegisterNotification(7, 2000000000L, true, "Energy", "Your energy is full");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(2000000000000L, alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        alarms.fireAlarm(alarm);
        // Firing only queues the broadcast; idling the main looper lets it post notification 7.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notes = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Energy", shadowOf(notes).getNotification(7).extras.getString(Notification.EXTRA_TITLE));

        game.UnregisterNotification(7);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void pauseAndResumeCloseAndShowTheBarAndDestroyClearsSdkAndChannel() throws Exception {
        // A logged-in user is needed before the bar can be shown at all.
        TestSupport.loginNew(game, "baruser", "secret1");
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(barShown());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(barShown());

        controller.pause().stop().destroy();
        // channel is read by reflection; a null value after destroy shows the activity released
        // it.
        Field channel = GodsApplication.class.getDeclaredField("channel");
        channel.setAccessible(true);
        assertNull(channel.get(game.getApplication()));
    }
}
