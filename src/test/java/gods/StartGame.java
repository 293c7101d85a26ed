package gods;

import com.garlelio.sdk.StartDemo;
import com.garlelio.sdk.TestSupport;
import com.garlelio.sdk.stub.PlatformServer;
import com.unity3d.player.UnityPlayer;

import gods.qianqi.QianqiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start command: mvn -q test -Dtest=StartGame (the Unity game's activity on the Unity stand-in,
 * against the server stand-in; a short script plays Unity's part).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class StartGame {

    @Test
    public void start() throws Exception {
        PlatformServer server = TestSupport.server();
        QianqiActivity game = Robolectric.buildActivity(QianqiActivity.class).setup().get();
        TestSupport.waitUntil(() -> UnityPlayer.MESSAGES.size() > 0);
        // the splash is still up: the first screen
        StartDemo.shot(game, "target/game.png");
        TestSupport.loginNew(game, "player1", "secret1");
        game.SendPlayerInfo("role1", "Hero", 10, 1, "Server 1");
        game.RechargeComplete("no-such-order", 60);
        TestSupport.waitUntil(() -> UnityPlayer.MESSAGES.size() >= 3);
        System.out.println("server " + server.url() + " was asked: " + server.paths());
        System.out.println("Unity got: " + UnityPlayer.MESSAGES);
        System.out.println("channel id " + game.GetChannelId() + ", aid " + game.GetAid() + ", logo " + game.GetLogoSprite());
    }
}
