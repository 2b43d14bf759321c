/*
 * Drives TapTap sign-in, the anti-addiction gate and the community pages through AppActivity and
 * TapUtil against the stubs. It checks the scripts logged under "JS" and the "AntiAddiction" and
 * "TapUtil" logs. An account exists only when a test calls TapLoginHelper.signIn.
 */
package com.lantarel.PetForest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taptap.sdk.AccessToken;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

/** TapTap sign-in behind the anti-addiction gate, and the community pages. */
@RunWith(RobolectricTestRunner.class)
public class TapUtilTest extends AppTestBase {

    /**
     * Sign-in state lives in static fields of TapLoginHelper, so each test signs out to keep its
     * account from reaching the next.
     */
    @After
    public void signOut() {
        TapUtil.getInstance().logout();
    }

    @Test
    public void serialNumberAnswersErrorWhenNoAccountCanSignIn() {
        // With no account signed in, the game is expected to get "error".
        AppActivity.getSerialNumber();
        assertEquals(Collections.singletonList("window.callAndroid.getSerialNumberCompleteCallBack(\"error\")"), logs("JS"));
    }

    @Test
    public void signedInAccountWaitsAtTheGateThenSendsItsOpenidAndUserInfo() {
        TapLoginHelper.registerLoginCallback(null); // as in a new process
        TapLoginHelper.signIn(new AccessToken("token-1"), new Profile("open-1", "union-1", "Mia", "mia.png"));
        // The stub gate answers 9002 at startup, so the game first gets cancelAntiAuthorization.
        // Only after enterGame does the openid follow. Then getUserInfo joins openid, unionid,
        // name and avatar, each after its label, with no separators.
        AppActivity.getSerialNumber();
        TapUtil.enterGame();
        activity.getUserInfo();
        assertEquals(Arrays.asList(
                "window.callAndroid.getSerialNumberCompleteCallBack(\"cancelAntiAuthorization\")",
                "window.callAndroid.getSerialNumberCompleteCallBack(\"open-1\")",
                "window.callAndroid.getSerialNumberCompleteCallBack(\"openid:open-1unionid:union-1username:Miaavatar:mia.png\")"),
                logs("JS"));
        assertTrue(logs("AntiAddiction").contains("enterGame"));
        TapUtil.getInstance().stopSubmitGameDuration();
        // The second stop is expected to log no second leaveGame.
        TapUtil.getInstance().stopSubmitGameDuration();
        assertEquals(1, Collections.frequency(logs("AntiAddiction"), "leaveGame"));

        // a login after signing out is answered too
        TapUtil.getInstance().logout();
        // Clears the log so only the answer to the new Login is checked.
        ShadowLog.clear();
        TapUtil.getInstance().Login();
        assertEquals(Collections.singletonList("window.callAndroid.getSerialNumberCompleteCallBack(\"error\")"), logs("JS"));
    }

    @Test
    public void communityOpensTheNamedSceneOrTheMainPage() {
        AppActivity.getSerialNumber();
        // Clears what getSerialNumber logged, so only the community calls below are checked.
        ShadowLog.clear();
        // 音乐 is expected to open its scene by id and an unknown name the main page. An empty title
        // and content are expected to be replaced by 提示 and 匹配成功，进入游戏.
        AppActivity.openEmbeddedDynamic("音乐");
        AppActivity.openEmbeddedDynamic("未知");
        AppActivity.closeWithConfirmWindow("", "");
        AppActivity.closeWithConfirmWindow("离开", "再见");
        assertTrue(logs("TapUtil").containsAll(Arrays.asList("动态页面打开tap://moment/scene/{scene_id=taprl0219067002}", "动态页面打开main page",
                "确认关闭所有动态界面（弹框点击确认按钮）提示|匹配成功，进入游戏",
                "确认关闭所有动态界面（弹框点击确认按钮）离开|再见")));
    }
}
