/*
 * Exercises the floating game bar. Its FloatView icon is added as a window and opens a
 * FloatContentView panel on a tap. The icon snaps to an edge after a drag, dims after a countdown,
 * and leaves the window manager on closeGameBar. The helpers read the window list from
 * ShadowWindowManagerImpl, make touches with MotionEvent.obtain, and advance the paused main
 * looper with idle, because the bar posts its show, hide and snap steps to the main thread. art
 * reads the resource id a drawable was created from, so tests can check whether the left, right or
 * hint image is used.
 */
package com.garlelio.sdk.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garlelio.sdk.TestSupport;
import com.garlelio.sdk.activity.CGRegisterActivity;
import com.garlelio.sdk.stub.PlatformServer;
import com.garlelio.sdk.util.ResourceUtil;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class GameBarTest {
    PlatformServer server;
    Activity host;
    GameBarManager bar;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        host = TestSupport.host();
        TestSupport.initSdk(host, new TestSupport.Game());
        // an account with an email: no hint art unless a rule asks for it
        TestSupport.loginNew(host, "bar@example.com", "secret1");
        bar = TorveRiaSDK.getInstance().getGameBarManager();
        TorveRiaSDK.getInstance().showGameBar();
        // Runs the posted work so the icon window is attached before any test reads windows().
        idle(0);
    }

    void idle(long ms) {
        // Advances the main looper's clock by ms and runs the tasks due by then; idle(0) runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(host.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the view receives it through its normal
        // touch dispatch at x, y.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void tap(View v, float x) {
        touch(v, MotionEvent.ACTION_DOWN, x, 5);
        touch(v, MotionEvent.ACTION_UP, x, 5);
        // 150 ms lets the bar's posted panel show or hide run; the tests idle this long after each
        // release.
        idle(150);
    }

    int art(View v) {
        // For a FloatView the art is its icon's drawable; for any other view it is the background.
        return shadowOf(v instanceof FloatView ? ((FloatView) v).iconView.getDrawable() : v.getBackground()).getCreatedFromResId();
    }

    int drawable(String name) {
        return ResourceUtil.getDrawableId(host, name);
    }

    GridView grid() {
        return (GridView) bar.contentView.findViewById(ResourceUtil.getId(host, "pubgame_widget_gridview"));
    }

    @Test
    public void gameBarOpensItsPanelMovesAndCloses() throws Exception {
        FloatView icon = bar.floatView;
        assertTrue(windows().contains(icon));

        // a tap in the left half: the left panel with account + service + the config's one button
        tap(icon, 5);
        FloatContentView panel = bar.contentView;
        assertTrue(windows().contains(panel));
        assertEquals(drawable("toolbar_window_bg_left"), art(panel.getChildAt(0)));
        assertEquals(3, grid().getAdapter().getCount());
        // The icon hides while the panel is up.
        assertEquals(View.GONE, icon.getVisibility());

        // Item 2 is the config's button: it starts an intent for the server's news page and closes
        // the panel.
        grid().getAdapter().getView(2, null, grid()).performClick();
        assertEquals(server.url() + "page/news", shadowOf(host).getNextStartedActivity().getDataString());
        idle(150);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());

        // a drag moves the icon, snaps it to the nearer (right) edge and opens nothing
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        // y follows the drag at once: 60 − 10 = 50.
        touch(icon, MotionEvent.ACTION_MOVE, 250, 60);
        assertEquals(50, bar.getFloatLayout().y);
        touch(icon, MotionEvent.ACTION_UP, 250, 60);
        idle(150);
        // After release and idle, x equals widthPixels, the right edge.
        assertEquals(host.getResources().getDisplayMetrics().widthPixels, bar.getFloatLayout().x);
        assertEquals(View.GONE, panel.getVisibility());

        TorveRiaSDK.getInstance().closeGameBar();
        // closeGameBar removes both windows once the looper runs.
        idle(0);
        assertFalse(windows().contains(icon));
        assertFalse(windows().contains(panel));
    }

    @Test
    public void visitorSeesBindAccountAndHintArtOnTheRight() throws Exception {
        bar.setVistor(true);
        FloatView icon = bar.floatView;
        // x 300 is in the right half, so the panel opens on the right.
        touch(icon, MotionEvent.ACTION_DOWN, 300, 5);
        // In visitor mode the pressed icon already shows the hint art.
        assertEquals(drawable("toolbar_window_normal_hint"), art(icon));
        touch(icon, MotionEvent.ACTION_UP, 300, 5);
        idle(150);
        assertEquals(drawable("toolbar_window_bg_right_hint"), art(bar.contentView.getChildAt(0)));

        View account = grid().getAdapter().getView(0, null, grid());
        assertEquals(host.getString(ResourceUtil.getStringId(host, "float_button_bind_account")),
                ((TextView) account.findViewById(ResourceUtil.getId(host, "toolbar_item_name"))).getText().toString());
        // The bind-account item starts CGRegisterActivity.
        account.performClick();
        assertEquals(CGRegisterActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void iconDimsAfterItsCountdownAndPanelReleaseBringsItBack() throws Exception {
        FloatView icon = bar.floatView;
        // Starts the dim countdown directly; 1100 ms of idle is enough for it to fire.
        icon.startHideToolBarRunnable();
        idle(1100);
        // Once dimmed, the icon drawable's alpha is 128.
        assertEquals(128, icon.iconView.getDrawable().getAlpha());
        // a press shows the full icon again and holds the countdown
        touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
        idle(1100);
        assertNotEquals(128, icon.iconView.getDrawable().getAlpha());

        touch(icon, MotionEvent.ACTION_UP, 5, 5);
        idle(150);
        FloatContentView panel = bar.contentView;
        // a release on the panel itself (not on an item)
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(150);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
    }
}
