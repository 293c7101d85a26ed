/*
 * Drives the SDK demo activity end to end against the test server. After init, with no user logged
 * in, it expects the login screen. It then checks which SDK screens the demo's login and pay
 * buttons start before and after an account exists, and reads the pay intent's parameters.
 */
package com.garlelio.sdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garlelio.sdk.TestSupport;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.stub.PlatformServer;
import com.garlelio.sdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class DemoTest {

    static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the started activities in order.
        return shadowOf(a).getNextStartedActivity();
    }

    void click(Activity a, String id) {
        a.findViewById(ResourceUtil.getId(a, id)).performClick();
    }

    @Test
    public void demoInitsAndItsButtonsReachLoginAndPay() throws Exception {
        PlatformServer server = TestSupport.server();
        CGTestActivity demo = Robolectric.buildActivity(CGTestActivity.class).setup().get();
        // after init, with nobody logged in, the demo's handler opens the login screen
        TestSupport.waitUntil(() -> shadowOf(demo).peekNextStartedActivity() != null);
        assertTrue(TorveRiaSDK.getInstance().isInitSuccess());
        // The first request the reset server recorded must be the SDK's init call.
        assertEquals("client/config/initSDK", server.paths().get(0));
        assertEquals(CGLoginActivity.class.getName(), next(demo).getComponent().getClassName());

        click(demo, "login_view_btn");
        assertEquals(CGLoginActivity.class.getName(), next(demo).getComponent().getClassName());
        // With no saved user, login_btn also leads to the login page.
        click(demo, "login_btn");
        assertEquals(CGLoginActivity.class.getName(), next(demo).getComponent().getClassName());

        TestSupport.loginNew(demo, "demouser", "secret1");
        // Drops any intents still queued on the demo, so next() below sees only the one that
        // login_btn starts.
        shadowOf(demo).clearNextStartedActivities();
        // the last user now logs in again without the login screen
        click(demo, "login_btn");
        Intent login = next(demo);
        assertEquals(LoginProgressActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("demouser", login.getStringExtra("userName"));

        click(demo, "pay_btn");
        Intent pay = next(demo);
        assertEquals(SelectChargeTypeActivity.class.getName(), pay.getComponent().getClassName());
        // The demo's pay request arrives as the serializable "gameBean" extra; product "60", role
        // "demo_role" and ex info "demo" are the values the demo activity fills in.
        PayParamBean param = (PayParamBean) pay.getSerializableExtra("gameBean");
        assertEquals("60", param.getProductId());
        assertEquals("demo_role", param.getRoleId());
        assertEquals("demo", param.getExInfo());
    }
}
