/*
 * Single entry point the game calls to start the SDK and open the login, payment, game bar and ad
 * screens. initSDK builds the GameBean, ConfigManager and GameBarManager, then checks connectivity
 * on a background thread; without a network, mHandler message 0 shows a retry dialog. Message 1
 * creates the database helpers and the order, user, red point and analysis managers, sets
 * initSuccess and the orientation, reports the init result through gameCallbacks and may log in
 * automatically. Until message 1 those managers are null, so showLogin, autoLogin and showPayment
 * check initSuccess and otherwise report failure through gameCallbacks. The listener fields are
 * static and are read directly by OrderManager.
 */
package com.garlelio.sdk.api;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.activity.CGAdActivity;
import com.garlelio.sdk.activity.CGLoginActivity;
import com.garlelio.sdk.activity.CGLoginPortraitActivity;
import com.garlelio.sdk.activity.CGLoginSuccessView;
import com.garlelio.sdk.activity.CGPayCenterFragmentActivity;
import com.garlelio.sdk.activity.LoginProgressActivity;
import com.garlelio.sdk.activity.PayPortraitActivity;
import com.garlelio.sdk.activity.SelectChargeTypeActivity;
import com.garlelio.sdk.analysis.ChannelDataAnalysis;
import com.garlelio.sdk.analysis.DataAnalysisImpl;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.api.callback.IDispatcherGameCallback;
import com.garlelio.sdk.bean.AdInfo;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.service.AppCheckService;
import com.garlelio.sdk.util.DBHelper;
import com.garlelio.sdk.util.NormalDBHelper;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.MemoryCacheStatic;
import com.garlelio.sdk.widget.AlertDialog;

public class TorveRiaSDK {

    private GameBarManager gameBarManager;

    private ConfigManager configManager;

    public static final String TAG = TorveRiaSDK.class.getName();
    /**
     * userManager, orderManager, analysis, redPointManager, dbManager, dbHelper and
     * loginSuccessView stay null until mHandler handles message 1.
     */
    UserManager userManager;
    OrderManager orderManager;
    /**
     * OrderManager checks this for null before every callback; destroySDK and removeSDKListener
     * clear it.
     */
    public static IDispatcherCallback sdkCallbacks;
    /**
     * showLogin, autoLogin, showPayment and message 1 call this without a null check, so a game
     * listener must be registered with addGameListener before init completes or those paths are
     * used.
     */
    public static IDispatcherGameCallback gameCallbacks;
    private static TorveRiaSDK instance;
    DataAnalysisImpl analysis;
    RedPointManager redPointManager;
    NormalDBHelper dbManager;
    DBHelper dbHelper;
    Activity activity;
    GameBean gameBean;
    /**
     * Set to true only in message 1 and never reset by the shown code, including destroySDK.
     */
    boolean initSuccess = false;
    private boolean debug = false;
    boolean loggedOut = false;
    /**
     * When true, message 1 skips the onInitSuccess callback; it is set through setNetinit.
     */
    boolean netInit = false;

    /**
     * LANDSCAPE (0) or PORTRAIT (1), taken from the activity's orientation in message 1; it
     * selects which login and payment activities to open.
     */
    private int direction = 0;
    public static final int LANDSCAPE = 0;
    public static final int PORTRAIT = 1;

    CGLoginSuccessView loginSuccessView;

    private MemoryCacheStatic cacheManager;

    /**
     * Lazily creates the single instance; the second check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static TorveRiaSDK getInstance() {
        if (instance == null) {
            synchronized (TorveRiaSDK.class) {
                if (instance == null) {
                    instance = new TorveRiaSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化SDK
     * 
     * @param url
     *            游戏服地址
     * @param appId
     *            游戏在平台申请的id
     * @param appKey
     *            游戏申请平台中SDK中的密钥
     */
    public TorveRiaSDK initSDK(String url, int appId, String appKey, Context context) {
        // The context must be an Activity; any other Context throws ClassCastException here. The
        // activity is kept and used to start every SDK screen.
        activity = (Activity) context;

        setCacheManager(new MemoryCacheStatic());

        gameBean = new GameBean(url, appId, appKey, "");

        configManager = new ConfigManager(context, gameBean);
        gameBarManager = new GameBarManager(context);

        // The connectivity check runs off the calling thread; only the offline case is handled
        // here, by posting message 0 to mHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // With a network the init reply sends message 1.
                if (!isNetworkConnected(activity)) {
                    mHandler.obtainMessage(0).sendToTarget();
                }
            }
        }).start();

        return this;
    }

    /**
     * Whether an active network connection is available
     */
    private static boolean isNetworkConnected(Context context) {
        // Returns false when the connectivity service is missing, when there is no active network,
        // or when that network is not connected.
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 加载登录界面
     */
    public void showLogin() {
        // Before init succeeds, no screen opens and the game is told the init failed.
        if (initSuccess) {
            if (this.getDrection() == LANDSCAPE) {
                Intent i = new Intent(activity, CGLoginActivity.class);
                activity.startActivity(i);
            } else {
                Intent i = new Intent(activity, CGLoginPortraitActivity.class);
                activity.startActivity(i);
            }
        } else {
            gameCallbacks.onInitSuccess(this.initSuccess);
        }
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        // Before init succeeds, the stored-user lookup is skipped with -1, so control falls
        // through to showLogin, which reports the init failure. Once init succeeds, -1 from the
        // database also means that no user is stored.
        UserInfoBean userInfo = null;

        int userId = initSuccess ? dbManager.querLastLoginByAppId(gameBean.getAppId()) : -1;
        if (userId != -1) {
            userInfo = dbManager.queryLastUserInfoByUserId(userId);
        }

        if (userInfo == null) {
            showLogin();
        } else {
            if (initSuccess) {
                // The stored credentials, including the password, are passed to the progress
                // screen, with "isAutoLogin" given as the string "true".
                Intent intent = new Intent(activity,
                        LoginProgressActivity.class);
                intent.putExtra("userType", userInfo.getUserType());
                intent.putExtra("accountType", userInfo.getAccountType());
                intent.putExtra("password", userInfo.getUserPassword());
                intent.putExtra("userName", userInfo.getUserName());
                intent.putExtra("nickName", userInfo.getNickName());
                intent.putExtra("email", userInfo.getEmail());
                intent.putExtra("isAutoLogin", "true");
                activity.startActivity(intent);
            } else {
                gameCallbacks.onInitSuccess(initSuccess);
            }

        }
    }

    /**
     * Bind zone
     * 
     */
    public void bindZone() {
        // Delegates to UserManager, which exists only after init; calling this earlier throws a
        // NullPointerException.
        userManager.bindZone();
    }

    /**
     * Bind zone with parameters
     * 
     */
    public void bindZone(String gameZoneId, String gameZoneName,
            String exinfo) {
        userManager.bindZone(gameZoneId, gameZoneName, exinfo);
    }

    /**
     * 显示充值界面
     */
    public void showPayment() {

        // Chooses the payment activity by orientation, in the same way showLogin chooses the login
        // activity.
        if (initSuccess) {

            Intent intent = null;
            if (getInstance().getDrection() == LANDSCAPE) {

                intent = new Intent(activity, CGPayCenterFragmentActivity.class);
            } else {

                intent = new Intent(activity, PayPortraitActivity.class);
            }

            activity.startActivity(intent);

        } else {

            gameCallbacks.onInitSuccess(initSuccess);
        }
    }

    /**
     * 从游戏内付费
     * 
     * @param payParam
     *            付费相关参数，集合见PayParamBean
     */
    public void startPay(PayParamBean payParam) {
        // Unlike showPayment, this does not check initSuccess. The PayParamBean is passed to
        // SelectChargeTypeActivity under the key "gameBean".
        Intent intent = new Intent(activity, SelectChargeTypeActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("gameBean", payParam);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * 显示游戏平台GameBar界面
     */
    public void showGameBar() {

        // Shows the game bar through the manager's onResume; the manager is created in initSDK, so
        // it exists before init succeeds.
        instance.getGameBarManager().onResume();
    }

    /**
     * 当游戏暂停时调用此函数
     */
    public void closeGameBar() {
        getInstance().getGameBarManager().onPause();
    }

    public void showAdvPage() {
        Intent intent = new Intent(activity, CGAdActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 游戏退出
     */
    public void logout() {
        // When the ad config has a pause ad, that page is shown instead of the exit dialog.
        AdInfo adInfo = getInstance().getConfigManager().getAdInfo();
        if (adInfo != null && adInfo.isHasPause()) {
            showAdvPage();
        } else {
            // The negative button carries the confirm label and ends the process with
            // System.exit(0); the positive button carries the cancel label and only closes the
            // dialog.
            new AlertDialog(activity).builder()
                    .setTitle(activity.getString(ResourceUtil.getStringId(activity, "hint_hint")))
                    .setMsg(activity
                            .getString(ResourceUtil.getStringId(activity,
                                    "detail_quite_game")))
                    .setNegativeButton(
                            activity.getString(ResourceUtil.getStringId(activity,
                                    "alert_button_confirm")),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    System.exit(0);
                                }
                            })
                    .setPositiveButton(
                            activity.getString(ResourceUtil.getStringId(activity,
                                    "alert_button_cancel")),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
        }
    }

    /**
     * 退出SDK操作
     */
    public void destroySDK() {
        // Clearing the SDK listener first means that replies arriving during teardown are not
        // delivered to the game. The managers are torn down only when init succeeded, because
        // before that they are null.
        sdkCallbacks = null;
        Intent service = new Intent(activity, AppCheckService.class);
        activity.stopService(service);
        if (getInstance().initSuccess) {
            // The billing helper is disposed and then set to null, so OrderManager's billing
            // listeners and launch step return early from then on.
            if (orderManager.getIabHelper() != null) {
                orderManager.getIabHelper().dispose();
                orderManager.setIabHelper(null);
            }

            userManager.setUserInfoBean(null);
            configManager.getProductMaps().clear();
            configManager.getChannels().clear();
            gameBarManager.setLogin(false);
            dbManager.setDataBaseNULL();

            dbHelper.setDataBaseNULL();
        }
    }

    /**
     * 得到游戏信息
     * 
     * @return GameBean 注册appId、appKey、url的bean
     */
    public GameBean getGameBean() {
        return gameBean;
    }

    /**
     * 添加游戏监听器
     * 
     * @param callback
     *            游戏回调接口
     */
    public static void addGameListener(IDispatcherGameCallback callback) {
        gameCallbacks = callback;
    }

    /**
     * 清除游戏监听器
     */
    public static void removeGameListener() {
        gameCallbacks = null;
    }

    /**
     * 添加SDK监听器
     * 
     * @param callback
     *            SDK回调接口
     */
    public static void addSDKListener(IDispatcherCallback callback) {
        sdkCallbacks = callback;
    }

    /**
     * 清除SDK监听器
     */
    public static void removeSDKListener() {
        sdkCallbacks = null;
    }

    /**
     * @return the userManager
     */
    public UserManager getUserManager() {
        return userManager;
    }

    /**
     * @return the orderManager
     */
    public OrderManager getOrderManager() {
        return orderManager;
    }

    /**
     * @return the configManager
     */
    public ConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * @return the redPointManager
     */
    public RedPointManager getRedPointManager() {
        return redPointManager;
    }

    /**
     * @return the analysis
     */
    public DataAnalysisImpl getAnalysis() {
        return analysis;
    }

    /**
     * @return the gameBarManager
     */
    public GameBarManager getGameBarManager() {
        return gameBarManager;
    }

    /**
     * @param gameBarManager
     *            the gameBarManager to set
     */
    public void setGameBarManager(GameBarManager gameBarManager) {
        this.gameBarManager = gameBarManager;
    }

    /**
     * 得到本地数据库的管理对象
     * 
     * @return dbManager 本地数据库管理对象
     */
    public NormalDBHelper getDbManager() {
        return dbManager;
    }

    public DBHelper getDbHelper() {
        return dbHelper;
    }

    public void setDbHelper(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * 判断SDK是否初始化成功
     * 
     * @return initSuccess true 初始化成功，反之反
     */
    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * @return the debug
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * @param debug
     *            the debug to set
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * @return the loginSuccessView
     */
    public CGLoginSuccessView getLoginSuccessView() {
        return loginSuccessView;
    }

    /**
     * Set to true to suppress the init-result callback in message 1.
     */
    public void setNetinit(boolean netInit) {
        this.netInit = netInit;
    }

    /**
     * Created together with the singleton, so it runs on the looper of the thread that first calls
     * getInstance. Message 0 is the offline retry dialog and message 1 completes init.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                final Builder dia = new Builder(activity);
                dia.setTitle(ResourceUtil.getStringId(activity, "com_garlelio_network_fail"));
                // The dialog cannot be dismissed; its only button retries, so the game cannot
                // continue without a network.
                dia.setCancelable(false);
                dia.setPositiveButton(ResourceUtil.getStringId(activity, "detail_init_pocket_sdk_again"),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Connectivity is checked again on a new thread: if still offline,
                                // the dialog is posted again; otherwise ConfigManager restarts
                                // init.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isNetworkConnected(activity)) {
                                            mHandler.obtainMessage(0).sendToTarget();
                                        } else {
                                            configManager.initSdk();
                                        }
                                    }
                                }).start();
                            }
                        });
                dia.show();
                break;

            case 1:
                dbHelper = new DBHelper(activity);
                dbManager = new NormalDBHelper(activity);
                // OrderManager is built after ConfigManager has its init config, because its
                // constructor reads the billing key from that config.
                orderManager = new OrderManager(activity, gameBean);

                userManager = new UserManager(activity, gameBean);
                redPointManager = new RedPointManager();
                analysis = new ChannelDataAnalysis();
                analysis.onInit(activity);
                loginSuccessView = new CGLoginSuccessView(activity);

                // Set before the auto-login below, because that login and the managers it uses
                // depend on init having succeeded.
                initSuccess = true;

                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    direction = TorveRiaSDK.LANDSCAPE;
                } else {

                    direction = TorveRiaSDK.PORTRAIT;
                }

                if (!netInit) {
                    Log.i(TAG, "ASDFGHJKL:" + configManager.getResultCode());
                    // Only a config result code of 200 counts as success; any other code is
                    // reported as false.
                    if (configManager.getResultCode() == 200) {
                        gameCallbacks.onInitSuccess(true);
                    } else {
                        gameCallbacks.onInitSuccess(false);
                    }
                }

                // When the config asks for automatic login, the last stored user for this app id
                // is logged in again; if no user is stored, a temporary account is used instead.
                if (configManager.isLogin() && initSuccess) {

                    UserInfoBean userInfo = null;

                    int userId = dbManager.querLastLoginByAppId(gameBean
                            .getAppId());
                    if (userId != -1) {
                        userInfo = dbManager.queryLastUserInfoByUserId(userId);
                    }

                    if (userInfo == null) {
                        userManager.loginByTempAccount();
                    } else {
                        userManager.autoLogin(userInfo);
                    }

                }

                break;

            default:
                break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    });

    /**
     * @return the direction
     */
    public int getDrection() {
        return direction;
    }

    /**
     * @param direction
     *            the direction to set
     */
    public void setDrection(int direction) {
        this.direction = direction;
    }

    public MemoryCacheStatic getCacheManager() {
        return cacheManager;
    }

    public void setCacheManager(MemoryCacheStatic cacheManager) {
        this.cacheManager = cacheManager;
    }

}
