/*
 * Exercises the SDK's account screens against the test platform server. Each test starts from a
 * reset server and a newly initialised SDK reporting to a recording Game. It walks from page to
 * page by taking the intent a page started and building that activity with Robolectric, as the
 * system would. Assertions look at the logins Game recorded, the SDK's user, game bar and database
 * state, the latest toast, and the request paths the server received.
 */
package com.garlelio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garlelio.sdk.TestSupport;
import com.garlelio.sdk.api.GameBarManager;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.stub.PlatformServer;
import com.garlelio.sdk.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Login, register, guest and auto login, switch account, bind email, bind zone. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    PlatformServer server;
    Activity host;
    TestSupport.Game game;
    TorveRiaSDK sdk;

    @Before
    public void setUp() throws Exception {
        // The server is reset before initSdk, so each test's recorded paths begin with its own
        // init request.
        server = TestSupport.server();
        host = TestSupport.host();
        game = new TestSupport.Game();
        TestSupport.initSdk(host, game);
        sdk = TorveRiaSDK.getInstance();
    }

    /** Starts the page the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, so the intent must name an
        // explicit component. The unchecked cast lets the caller choose the activity type by
        // assignment.
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static <T extends Activity> T next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    static void type(Activity a, String id, String text) {
        ((TextView) a.findViewById(ResourceUtil.getId(a, id))).setText(text);
    }

    static void click(Activity a, String id) {
        a.findViewById(ResourceUtil.getId(a, id)).performClick();
    }

    String text(String name) {
        return host.getString(ResourceUtil.getStringId(host, name));
    }

    /** Makes the SDK hand its replies to `listener` through a relay; returns what the relay was handed. */
    static List<String> relay(IDispatcherCallback listener) {
        // Registers a wrapper that records "actionType|response", or "actionType|fault", and then
        // forwards to the page. A test can thus wait for a reply to arrive and still check what
        // the page did with it.
        List<String> replies = new ArrayList<String>();
        TorveRiaSDK.addSDKListener(new IDispatcherCallback() {
            public void onFinished(int actionType, String response) {
                replies.add(actionType + "|" + response);
                listener.onFinished(actionType, response);
            }

            public void onFault(int actionType, int faultType) {
                replies.add(actionType + "|fault");
                listener.onFault(actionType, faultType);
            }
        });
        return replies;
    }

    boolean sent(String path) {
        // True when any recorded request path ends with the given one, e.g. "client/user/login".
        for (String p : server.paths()) {
            if (p.endsWith(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newAccountRegistersLogsInIsSavedAndAutoLogsInAgain() throws Exception {
        // Reaches registration the way a user would, from the login page through its register
        // button.
        sdk.showLogin();
        CGLoginActivity login = next(host);
        click(login, "cg_login_register_btn");
        CGRegisterActivity register = next(login);
        type(register, "cg_register_username_et", "alice");
        type(register, "cg_register_password_et", "secret1");
        type(register, "cg_register_password_et_again", "secret1");
        click(register, "cg_register_btn");
        TestSupport.waitUntil(() -> game.logins.size() == 1);
        UserInfoBean user = game.logins.get(0);
        assertEquals("alice", user.getUserName());
        assertEquals(1, user.getUserType());
        assertTrue(register.isFinishing());
        // 10009 is TestSupport.APP_ID. After registering, the account is stored as the app's last
        // login, together with its password.
        assertEquals(user.getUserId(), sdk.getDbManager().querLastLoginByAppId(10009));
        assertEquals("secret1", sdk.getDbManager().queryLastUserInfoByUserId(user.getUserId()).getUserPassword());

        sdk.autoLogin();
        // With a saved last user, autoLogin starts LoginProgressActivity without input. The login
        // request and the second onLogin with the same id show it logged in again with the stored
        // account.
        LoginProgressActivity progress = next(host);
        TestSupport.waitUntil(() -> game.logins.size() == 2);
        assertEquals(user.getUserId(), game.logins.get(1).getUserId());
        assertTrue(sent("client/user/login"));
        assertTrue(progress.isFinishing());
        // The welcome toast is the cg_login_welcome format string filled in with the user name.
        assertEquals(host.getString(ResourceUtil.getStringId(host, "cg_login_welcome"), "alice"),
                ShadowToast.getTextOfLatestToast());
        assertTrue(sdk.getGameBarManager().isLogin());
    }

    @Test
    public void switchAccountOpensTheLoginPageAndDropsThePendingLogin() throws Exception {
        TestSupport.loginNew(host, "bob", "secret1");
        sdk.autoLogin();
        // create() only, so the login reply is still pending when the switch is clicked
        LoginProgressActivity progress = Robolectric.buildActivity(LoginProgressActivity.class,
                shadowOf(host).getNextStartedActivity()).create().get();
        // The relay goes onto the page that is still waiting, so the test can tell when the login
        // reply arrives after the switch.
        List<String> replies = relay(progress);
        click(progress, "cg_login_switch_btn");
        Activity login = next(progress);
        assertTrue(login instanceof CGLoginActivity);
        assertTrue(progress.isFinishing());
        // the login reply that arrives after the switch is dropped
        TestSupport.waitUntil(() -> !replies.isEmpty());
        // Action type 1 with code 200 reaches the relay after the switch. The idle lets any work
        // that reply posted run, and the login count staying at 1 (the one from loginNew) shows it
        // was dropped.
        assertTrue(replies.get(0).startsWith("1|{\"code\":200"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, game.logins.size());
        assertEquals("bob", sdk.getUserManager().getUserInfo().getUserName());
    }

    @Test
    public void aFinishedRegisterPageDoesNotTakeTheBindZoneReplyForALogin() throws Exception {
        // The register page is built directly, not from a login page. Its successful register logs
        // jack in and records one login.
        CGRegisterActivity register = Robolectric.buildActivity(CGRegisterActivity.class).setup().get();
        type(register, "cg_register_username_et", "jack");
        type(register, "cg_register_password_et", "secret1");
        type(register, "cg_register_password_et_again", "secret1");
        click(register, "cg_register_btn");
        TestSupport.waitUntil(() -> game.logins.size() == 1);
        // The relay is installed only after the register login, so the first reply it records is
        // the one from bindZone below.
        List<String> replies = relay(register);
        sdk.bindZone();
        TestSupport.waitUntil(() -> !replies.isEmpty());
        // Action type 4 with code 200 is the bindZone reply. The login count staying at 1 shows
        // the finished register page did not treat it as a second login.
        assertTrue(replies.get(0).startsWith("4|{\"code\":200"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, game.logins.size());
    }

    @Test
    public void aLoginWithoutAdInfoStillReachesTheGame() throws Exception {
        // With the config's ad info set to null, the login must still finish and mark the game bar
        // as logged in.
        sdk.getConfigManager().setAdInfo(null);
        TestSupport.loginNew(host, "hank", "secret1");
        TestSupport.waitUntil(() -> game.logins.size() == 1);
        assertTrue(sdk.getGameBarManager().isLogin());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndReopensTheLoginPage() throws Exception {
        TestSupport.loginNew(host, "carol", "secret1");
        sdk.showLogin();
        CGLoginActivity login = next(host);
        type(login, "cg_login_username_et", "carol");
        type(login, "cg_login_password_et", "wrong99");
        click(login, "cg_login_btn");
        // The login page finishes as soon as it hands off to LoginProgressActivity, and the
        // progress page finishes once the server rejects the password.
        assertTrue(login.isFinishing());
        LoginProgressActivity progress = next(login);
        TestSupport.waitUntil(progress::isFinishing);
        assertEquals(text("error_102_account_password_error"), ShadowToast.getTextOfLatestToast());
        // After the failure the login page is opened again from the host. The only recorded login
        // is loginNew's, and the game bar is no longer marked as logged in.
        assertTrue(next(host) instanceof CGLoginActivity);
        assertEquals(1, game.logins.size());
        assertFalse(sdk.getGameBarManager().isLogin());
    }

    @Test
    public void guestLoginGivesAVisitorWhoAutoLogsInAsTheSameGuest() throws Exception {
        sdk.showLogin();
        CGLoginActivity login = next(host);
        click(login, "cg_login_guest_btn");
        assertTrue(login.isFinishing());
        next(host);
        TestSupport.waitUntil(() -> game.logins.size() == 1);
        UserInfoBean guest = game.logins.get(0);
        // A guest has user type 0, whereas a registered account in the first test has 1, and the
        // game bar marks the session as a visitor.
        assertEquals(0, guest.getUserType());
        assertTrue(sdk.getGameBarManager().isVistor());

        sdk.autoLogin();
        next(host);
        TestSupport.waitUntil(() -> game.logins.size() == 2);
        assertEquals(guest.getUserId(), game.logins.get(1).getUserId());
        // The guest's auto login returns the same user id without sending the account login
        // request.
        assertFalse(sent("client/user/login"));
    }

    @Test
    public void savedUsersArePickedAndDeletedFromTheDropDown() throws Exception {
        TestSupport.loginNew(host, "dan", "secret1");
        sdk.showLogin();
        CGLoginActivity login = next(host);
        // Row 0 of the drop-down is built straight from the adapter. Clicking its text fills both
        // fields with the saved account, and clicking delete removes the account from the database
        // and from the adapter and empties the name field.
        View row = login.adapter.getView(0, null, null);
        row.findViewById(ResourceUtil.getId(login, "textview")).performClick();
        assertEquals("dan", login.usernameField.getText().toString());
        assertEquals("secret1", login.passwordField.getText().toString());
        row.findViewById(ResourceUtil.getId(login, "delete")).performClick();
        assertTrue(sdk.getDbManager().queryUsersByAppId(10009).isEmpty());
        assertEquals(0, login.adapter.getCount());
        assertEquals("", login.usernameField.getText().toString());
    }

    @Test
    public void registerChecksItsFieldsAndReportsATakenName() throws Exception {
        CGRegisterActivity register = Robolectric.buildActivity(CGRegisterActivity.class).setup().get();
        // Each row holds the name, the password, the repeated password and the string resource of
        // the expected toast. "abc" is short enough to be refused.
        String[][] cases = {
                { "", "secret1", "secret1", "cg_register_name_empty" },
                { "erin", "abc", "abc", "cg_register_password_short" },
                { "erin", "secret1", "secret2", "cg_register_password_differ" } };
        for (String[] c : cases) {
            type(register, "cg_register_username_et", c[0]);
            type(register, "cg_register_password_et", c[1]);
            type(register, "cg_register_password_et_again", c[2]);
            click(register, "cg_register_btn");
            assertEquals(text(c[3]), ShadowToast.getTextOfLatestToast());
        }
        // None of the refused inputs sent a register request to the server.
        assertFalse(sent("client/user/register"));

        TestSupport.loginNew(host, "frank", "secret1");
        register = Robolectric.buildActivity(CGRegisterActivity.class).setup().get();
        type(register, "cg_register_username_et", "frank");
        type(register, "cg_register_password_et", "secret1");
        type(register, "cg_register_password_et_again", "secret1");
        click(register, "cg_register_btn");
        // frank already exists from loginNew, so the server's reply shows error_101's text. The
        // page stays open, and no login beyond loginNew's is recorded.
        TestSupport.waitUntil(() -> text("error_101_account_exists").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertEquals(1, game.logins.size());
    }

    @Test
    public void setEmailClearsTheUpdateFlagAndBindZoneReachesTheServer() throws Exception {
        TestSupport.loginNew(host, "gina", "secret1");
        GameBarManager bar = sdk.getGameBarManager();
        // The newly logged-in account has the game bar's update flag set before any email is
        // bound.
        assertTrue(bar.isUpdate());
        CGRegisterActivity register = Robolectric.buildActivity(CGRegisterActivity.class).setup().get();
        // With a user logged in, the register page given only an email in its name field binds
        // that email. The page finishes, the flag clears, and both the current user and its
        // database row hold the email.
        type(register, "cg_register_username_et", "gina@example.com");
        click(register, "cg_register_btn");
        TestSupport.waitUntil(register::isFinishing);
        assertFalse(bar.isUpdate());
        assertEquals("gina@example.com", sdk.getUserManager().getUserInfo().getEmail());
        assertEquals("gina@example.com", sdk.getDbManager()
                .queryLastUserInfoByUserId(sdk.getUserManager().getUserInfo().getUserId()).getEmail());

        sdk.bindZone();
        // bindZone's request reaches the server's client/user/bindZone path; the wait fails after
        // 10 s if it never does.
        TestSupport.waitUntil(() -> sent("client/user/bindZone"));
    }
}
