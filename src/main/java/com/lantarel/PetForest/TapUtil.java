/*
 * Connects a Cocos2d-x game on Android to the TapTap login, anti-addiction and Moment SDKs through
 * one shared TapUtil instance. init must run first: it sets up the three SDKs and registers their
 * callbacks. A cached or new login then fills the user fields and starts the anti-addiction check.
 * When that check reports code 500, enterGame marks the player as authorized, starts duration
 * tracking and sends the openid to JavaScript. Cancels, errors and a closed real-name window send
 * fixed strings instead, and the two boolean flags make sure logout and stop calls leave each SDK
 * only once.
 */
package com.lantarel.PetForest;

import android.util.Log;

import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.moment.TapMoment;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class TapUtil {
    String TAG = "TapUtil";

    /**
     * Set only by init; Login, antiAuthorization and getSerialNumberCompleteCallBack all use it,
     * so init must be called before any of them.
     */
    AppActivity activity;

    String gameIdentifier = "YOUR_TAPTAP_CLIENT_ID";
    Boolean enablePaymentLimit = true;
    Boolean enableOnLineTimeLimit = true;
    Boolean showSwitchAccount = true;
    /**
     * Written only by updateUserInfo; it gates getUserInfo and the TapTap half of logout.
     */
    Boolean isLoginSucceed = false;
    String accessToken = "";
    String openid = "";
    String unionid = "";
    String username = "";
    String avatar = "";
    /**
     * Set true only in enterGame and cleared by stopSubmitGameDuration and logout, so leaveGame or
     * the kit's logout runs at most once per authorized session.
     */
    Boolean isAntiAuthorization = false;
    /**
     * Maps a Moment category label to the scene id that openEmbeddedDynamic sends; any label not
     * in the map opens the Moment home page instead.
     */
    private HashMap<String, String> dynamicKeyMap = new HashMap<String, String>() {{
        put("故事", "taprl0219067001");
        put("音乐", "taprl0219067002");
        put("星球", "taprl0219067003");
        put("植物", "taprl0219067004");
        put("全部", "taprl0219067005");
        put("官方", "taprl0219067006");
        put("精华", "taprl0219067007");
        put("视频", "taprl0219067008");
        put("动物", "taprl0219067009");
        put("反馈", "taprl0219067010");
        put("同人", "taprl0219067011");
        put("家园", "taprl0219067012");
        put("攻略", "taprl0219067013");
        put("日常", "taprl0219067014");
        put("活动", "taprl0219067015");
        put("美食", "taprl0219067016");
        put("视频", "taprl0219067017");
        put("问答", "taprl0219067018");
    }};

    private void RESTAPI(){
    }

    private static TapUtil Instance;

    /**
     * Lazily creates the shared instance that the static methods and the SDK callbacks registered
     * in init reach through Instance.
     */
    public static TapUtil getInstance(){
        if(Instance == null){
            Instance = new TapUtil();
        }
        return Instance;
    }

    public TapUtil(){
    }

    /**
     * Fields are joined with no separator, so openid "o1", unionid "u1", username "n" and avatar
     * "a" give "openid:o1unionid:u1username:navatar:a".
     */
    public  String getUserInfo(){
        if(isLoginSucceed){
            return "openid:"+openid + "unionid:"+unionid + "username:"+username + "avatar:"+avatar;
        }
        return  "";
    }

    public void Login(){
        AccessToken accessToken = TapLoginHelper.getCurrentAccessToken();
        Profile profile = TapLoginHelper.getCurrentProfile();

        // A cached token and profile were already handled by init, so no new login is started;
        // otherwise the result arrives through the callback registered in init.
        if(accessToken!=null && profile != null){
            return;
        }
        TapLoginHelper.startTapLogin(this.activity,"public_profile");
    }

    public int currentUserAgeLimit(){
        Log.d(TAG,"===currentUserAgeLimit===");
        return AntiAddictionKit.currentUserAgeLimit();
    }

    public void submitGameDuration(){
        Log.d(TAG,"===submitGameDuration===");
        AntiAddictionUIKit.enterGame();
    }

    public void stopSubmitGameDuration(){
        Log.d(TAG,"===stopSubmitGameDuration===");
        // The flag check makes a second call, or a call before enterGame, do nothing.
        if(isAntiAuthorization){
            isAntiAuthorization = false;
            AntiAddictionUIKit.leaveGame();
        }
    }

    public void openEmbeddedDynamic(String dName){
        String dId = "";
        // An empty name skips the lookup and an unknown name returns null, so both end in the
        // home-page branch; dName must not be null.
        if(dName.length() != 0){
            dId = dynamicKeyMap.get(dName);
        }
        if(dId == null || dId.length() == 0){
            Log.d(TAG,"===openEmbeddedDynamic===主页");
            TapMoment.open(TapMoment.ORIENTATION_PORTRAIT);
        }else{
            Log.d(TAG,"===openEmbeddedDynamic==="+dName);
            Map<String,String> map = new HashMap<>();
            map.put("scene_id",dId);
            TapMoment.directlyOpen(TapMoment.ORIENTATION_DEFAULT,"tap://moment/scene/",map);
        }
    }

    public void closeEmbeddedDynamic(){
        Log.d(TAG,"===closeEmbeddedDynamic===");
        TapMoment.close();
    }

    public void closeWithConfirmWindow(String _title,String _content){
        Log.d(TAG,"===closeWithConfirmWindow===");
        // Empty strings are replaced by default texts; null arguments would throw on equals.
        String title = _title.equals("") ? "提示":_title;
        String content = _content.equals("") ? "匹配成功，进入游戏" : _content;
        TapMoment.closeWithConfirmWindow(title,content);
    }

    public void fetchNotification(){
        Log.d(TAG,"===fetchNotification===");
        TapMoment.fetchNotification();
    }

    public void logout(){
        // Each SDK is logged out only if its flag shows it was entered, and the flag is cleared
        // first, so repeated calls do nothing.
        if(isLoginSucceed){
            isLoginSucceed = false;
            TapLoginHelper.logout();
        }
        if(isAntiAuthorization) {
            isAntiAuthorization = false;
            AntiAddictionUIKit.logout();
        }
    }

    public void publish(String image,String content){
        Log.d(TAG,"===publish===");
        TapMoment.publish(TapMoment.ORIENTATION_PORTRAIT,new String[]{image},content);
    }

    public void init(AppActivity _activity){
        this.activity = _activity;
        TapLoginHelper.init(this.activity,gameIdentifier);
        AntiAddictionFunctionConfig config = new AntiAddictionFunctionConfig.Builder()
                .enablePaymentLimit(enablePaymentLimit)
                .enableOnLineTimeLimit(enableOnLineTimeLimit)
                .showSwitchAccount(showSwitchAccount)
                .build();

        // The anti-addiction result is reported here by code; only 500 lets the player in, through
        // enterGame.
        AntiAddictionUIKit.init(this.activity, gameIdentifier,config,new AntiAddictionUICallback() {
            @Override
            public void onCallback(int i, Map<String, Object> map) {
                if (i == 500) {
                    //玩家登录后判断当前玩家可以进行游戏
                    Log.d(TAG,"玩家登录后判断当前玩家可以进行游戏");
                    enterGame();
                } else if (i == 1095) {
                    //未成年玩家当前可以进行游戏弹窗
                    Log.d(TAG,"未成年允许游戏弹窗");
                } else if (i == 1030) {
                    //未成年玩家当前无法进行游戏
                    Log.d(TAG,"未成年玩家当前无法进行游戏");
                } else if (i == 1000) {
                    //退出账号
                    Log.d(TAG,"退出账号");
                    // After the account exits, the check restarts outside the app flow for the
                    // current openid.
                    AntiAddictionUIKit.startup(_activity, false, openid);
                } else if (i == 9002) {
                    //实名过程中点击了关闭实名窗
                    Log.d(TAG,"实名过程中点击了关闭实名窗");
                    // Tells the JavaScript side that real-name authorization was abandoned, so it
                    // gets a fixed string instead of an openid.
                    getSerialNumberCompleteCallBack("cancelAntiAuthorization");
                } else if (i == 1001) {
                    //点击切换账号按钮
                    Log.d(TAG,"点击切换账号按钮");
                    AntiAddictionUIKit.logout();
                }
            }
        });

        TapMoment.init(this.activity,gameIdentifier);

        // Moment results are only logged; none of them changes state or reaches JavaScript.
        TapMoment.setCallback((i, s) -> {
            if (i == 10000) {
                Log.d(TAG, "动态发布成功" + s);
            } else if (i == 10100) {
                Log.d(TAG, "动态发布失败" + s);
            } else if (i == 10200) {
                Log.d(TAG, "关闭动态发布页面" + s);
            } else if (i == 20000) {
                Log.d(TAG, "获取新消息成功" + s);
            } else if (i == 20100) {
                Log.d(TAG, "获取新消息失败" + s);
            } else if (i == 30000) {
                Log.d(TAG, "动态页面打开" + s);
            } else if (i == 30100) {
                Log.d(TAG, "动态页面关闭" + s);
            } else if (i == 50000) {
                Log.d(TAG, "取消关闭所有动态界面（弹框点击取消按钮）" + s);
            } else if (i == 50100) {
                Log.d(TAG, "确认关闭所有动态界面（弹框点击确认按钮）" + s);
            } else if (i == 60000) {
                Log.d(TAG, "动态页面内登录成功" + s);

            } else if (i == 70000) {
                Log.d(TAG, "场景化入口回调" + s);

            }
        });

        AccessToken accessToken = TapLoginHelper.getCurrentAccessToken();
        Profile profile = TapLoginHelper.getCurrentProfile();

        // updateUserInfo needs both the token and the profile, which is why it is called only when
        // both exist.
        if(accessToken!=null && profile != null){
            // The cached session is used at once; the callback below still handles a later login.
            Instance.updateUserInfo(true);
            Instance.antiAuthorization(true);
        }


        // Success fills the user fields and starts the anti-addiction check; cancel and error
        // clear the fields and send "cancel" or "error" to JavaScript.
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
                Log.d(TAG,"TapTap authorization succeed");
                Instance.updateUserInfo(true);
                Instance.antiAuthorization(true);
            }

            @Override
            public void onLoginCancel() {
                Log.d(TAG,"TapTap authorization cancelled");
                Instance.updateUserInfo(false);
                getSerialNumberCompleteCallBack("cancel");
            }

            @Override
            public void onLoginError(AccountGlobalError e) {
                Log.d(TAG,"TapTap authorization failed. cause: " + e.getMessage());
                Instance.updateUserInfo(false);
                getSerialNumberCompleteCallBack("error");
            }
        });
    }
    /**
     * openid must already be filled by updateUserInfo; the outcome arrives in the callback passed
     * to AntiAddictionUIKit.init.
     */
    public void antiAuthorization(boolean _inAPP){
        Log.d(TAG,"===antiAuthorization==="+
            "isInitialized:" + AntiAddictionUIKit.isInitialized()+" "+
            "currentUserAgeLimit" + AntiAddictionUIKit.currentUserAgeLimit()+" "+
            "currentUserRemainingTime" + AntiAddictionUIKit.currentUserRemainingTime());
        AntiAddictionUIKit.startup(activity, _inAPP, openid);
    }

    /**
     * Static so the anti-addiction callback can call it. The flag is set before tracking starts so
     * that stopSubmitGameDuration and logout can later undo it.
     */
    public static void enterGame(){
        Log.d(Instance.TAG,"===enterGame===");
        Instance.isAntiAuthorization = true;
        Instance.submitGameDuration();
        getSerialNumberCompleteCallBack(Instance.openid);
    }

    private void updateUserInfo(boolean isSucceed){
        // The success path reads the current token and profile from the SDK without checking for
        // null, so callers call it only after a login.
        if(isSucceed){
            isLoginSucceed = true;
            accessToken = TapLoginHelper.getCurrentAccessToken().toJsonString();
            Profile profile = TapLoginHelper.getCurrentProfile();
            openid      = profile.getOpenid();
            unionid     = profile.getUnionid();
            username    = profile.getName();
            avatar      = profile.getAvatar();
        }
        else {
            isLoginSucceed = false;
            accessToken = "";
            openid      = "";
            unionid     = "";
            username    = "";
            avatar      = "";
        }
        Log.d(TAG,"updateUserInfo isLoginSucceed: "+ isSucceed +
                " openid:"      + openid +
                " unionid:"     + unionid +
                " username:"    + username +
                " avatar:"      + avatar);
    }

    /**
     * Every result that reaches the game goes through this method: an openid or one of the fixed
     * strings "cancel", "error" or "cancelAntiAuthorization".
     */
    public static void getSerialNumberCompleteCallBack(String info){

        Log.e(Instance.TAG, "getSerialNumberCompleteCallBack: "+ info );

        // escaped so the value stays inside the JS string literal
        final String jsOutput = info == null ? null : info.replace("\\", "\\\\").replace("\"", "\\\"");
        // The JavaScript call is posted to the GL thread, where the Cocos JS engine runs. A null
        // info is formatted by %s as the text null.
        Instance.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("window.callAndroid.getSerialNumberCompleteCallBack(\"%s\")", jsOutput));
            }
        });
    }

}
