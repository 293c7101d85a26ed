/*
 * Runs payments for the game against the game server and, for Google Play, against the billing
 * service. A Google purchase takes three steps: preOfficialPay posts a pre-charge; on a reply with
 * code 200, onComplete launches the billing flow with the role serialized as developer payload;
 * the purchase listener then passes the purchase to postOfficialPay, whose reply posts a handler
 * message that consumes it. Card, web card, platform coin and order queries each send one request
 * and pass the raw reply to TorveRiaSDK's static callbacks. Every request shares the single
 * operator field, which onComplete and onFault read to tell which request answered, so a reply
 * that arrives after a later call is reported under the later code.
 */
package com.garlelio.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.GooglePlayParam;
import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.param.CardChargeByWebFormBean;
import com.garlelio.sdk.bean.param.CardChargeFormBean;
import com.garlelio.sdk.bean.param.ModifyOfficialChargeFormBean;
import com.garlelio.sdk.bean.param.OfficialChargeFormBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.bean.param.PlatformChargeFormBean;
import com.garlelio.sdk.bean.param.QueryPlatformCoinForBean;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.DeviceUtil;
import com.garlelio.sdk.util.HttpConnectionUtil;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.RSACoder;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.iab.IabHelper;
import com.garlelio.sdk.util.iab.IabResult;
import com.garlelio.sdk.util.iab.Inventory;
import com.garlelio.sdk.util.iab.Purchase;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pay 
 */
public class OrderManager implements HttpConnectionUtil.HttpConnectionCallback {

    public static final String TAG = "OrderManager";
    /**
     * Supplies the server base URL that each request path is appended to, plus the app id and the
     * app key used to sign parameters.
     */
    private GameBean gameBean;

    /**
     * Request code handed to launchPurchaseFlow so that the billing result can be matched in the
     * activity's result callback.
     */
    public static final int RC_REQUEST = 10001;

    /**
     * Null when initIabHelper failed before the helper was built, and after destroySDK disposes it
     * and calls setIabHelper(null); the listeners test for null so they stop after disposal.
     */
    IabHelper iabHelper;

    /**
     * Code of the most recent request: 18 pre-charge, 13 post-charge, 9 card, 15 web card, 21 coin
     * query, 20 coin pay, 8 order list, 22 order status. It starts at 0, and the early-failure
     * paths in preOfficialPay, cardPay and cardPayByWebView report whatever value it holds at that
     * moment.
     */
    int operator;

    /**
     * preOfficialPay replaces this with the caller's activity; it is used for dialogs, device
     * information and string resources.
     */
    Activity activity;
    Gson gson = new Gson();

    /**
     * Billing setup begins at once, so the SDK's init configuration must already be loaded;
     * initIabHelper reads the verify value from ConfigManager.
     */
    public OrderManager(Activity activity, GameBean gameBean) {
        this.activity = activity;
        this.gameBean = gameBean;
        //init IabHelper
        initIabHelper();
    }

    /**
     * Decrypts the verify value from the init config with RSACoder to obtain the billing public
     * key, then builds the helper and starts asynchronous setup, whose result reaches Listener. An
     * exception is swallowed with no report; if decrypt throws, iabHelper stays null and every
     * Google purchase path silently does nothing.
     */
    public void initIabHelper() {
        String verify = TorveRiaSDK.getInstance().getConfigManager()
         .getInitConfigBean().getVerify();
        try {
            String publicKey = RSACoder.decrypt(verify);
            iabHelper = new IabHelper(activity, publicKey);

            iabHelper.enableDebugLogging(true);

            iabHelper.startSetup(new Listener());
        } catch (Exception e) {
        }
    }

    public IabHelper getIabHelper() {

        return iabHelper;
    }

    /**
     * destroySDK calls this with null after disposing the helper, which makes the billing
     * listeners and onComplete's launch step skip their work.
     */
    public void setIabHelper(IabHelper iabHelper) {
        this.iabHelper = iabHelper;
    }

    /**
     * Called when the billing setup has finished
     */
    private class Listener implements IabHelper.OnIabSetupFinishedListener {

        /**
         * Both checks need a successful setup and a live helper. When subscriptions are
         * unsupported, an alert is shown, but the inventory query still runs, so purchases left
         * unconsumed are resumed either way.
         */
        @Override
        public void onIabSetupFinished(IabResult result) {

            if (result.isSuccess() && iabHelper != null && (!iabHelper.subscriptionsSupported())) {
                complain("Billing is not supported.");
            }
            if (result.isSuccess() && iabHelper != null) {
                iabHelper.queryInventoryAsync(queryInventoryListener);
            }

        }
    }

    /**
     * Shows an error alert
     */
    private void complain(String message) {
        // Every billing error the user sees goes through here and is shown with the "Error: "
        // prefix.
        alert("Error: " + message);
    }

    /**
     * Shows a modal dialog whose OK button has no listener, so pressing it only dismisses the
     * dialog.
     */
    private void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(activity);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    /**
     * query inventory loaded from google
     */
    IabHelper.QueryInventoryFinishedListener queryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Resumes purchases that are owned but were never consumed, for example after the app was
        // killed between payment and consumption. A failed query does nothing. Only the first
        // owned SKU is handled on each query; any others stay owned until a later query.
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                // handle error
                return;
            }

            Purchase purchase;
            List<String> skus = inventory.getAllOwnedSkus(null);

            if (skus.size() > 0) {
                String sku = skus.get(0);
                purchase = inventory.getPurchase(sku);

                // The payload is the RoleBean JSON that onComplete wrote at launch; its
                // transactionId is the server order id returned by the pre-charge, which
                // postOfficialPay sends back.
                RoleBean purchaseData = gson.fromJson(
                        purchase.getDeveloperPayload(), RoleBean.class);
                // This changes only this Purchase object. postOfficialPay sends getOriginalJson as
                // the receipt, so the payload change does not alter what the server receives.
                purchase.setDeveloperPayload("-1");
                postOfficialPay(purchase, purchaseData);
            }

        }
    };

    /**
     * Posts the purchase to the server when the purchase flow has finished
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // The local operator of 14 shadows the field, so a billing failure is reported as 14 while
        // the field keeps 18 from the pre-charge. On success this takes the same path as the
        // inventory recovery: decode the payload, then post the purchase for verification.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // if we were disposed of in the meantime, quit.
            int operator = 14;
            if (iabHelper == null)
                return;

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                if (TorveRiaSDK.sdkCallbacks != null) {
                    TorveRiaSDK.sdkCallbacks.onFault(operator,
                            ResourceUtil.getStringId(activity, "hint_order_fail"));
                }
                return;
            }

            Log.e(TAG, "Purchase successful.");
            
            String purchaseData = purchase.getDeveloperPayload();
            RoleBean roleBean = gson.fromJson(purchaseData, RoleBean.class);
            
            postOfficialPay(purchase, roleBean);
        }
    };

    /**
     * Product have paid and then consume it
     */
    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Last step of the Google flow. The outcome is only logged or shown in an alert; nothing
        // goes to sdkCallbacks, because the server reply was already delivered in onComplete.
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.e(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit
            if (iabHelper == null)
                return;

            if (result.isSuccess()) {
                Log.e(TAG, "Consumption successful. Provisioning.");
            } else {
                complain("Error while consuming: " + result);
            }

            Log.e(TAG, "End consumption flow.");
        }
    };
    
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this OrderManager. onComplete posts here so that consumption starts on that
     * thread after the HTTP reply arrives.
     */
    private Handler messageHandler = new Handler() {
        
        public void handleMessage(Message msg) {
            
            System.out.println("receive message from the other activity");
            switch (msg.what) {
                // Message 0 carries the Purchase that the server just verified; consuming it lets
                // the same product be bought again.
                case 0:
                    Purchase purchase = (Purchase) msg.obj;
                    purchase.setDeveloperPayload("-1");
                    
                    iabHelper.consumeAsync(purchase, consumeFinishedListener);
                    break;

                default:
                    break;
            }
            
            super.handleMessage(msg);
            
        }
    };
    

    // Exchange Google payment tokens
    public void preOfficialPay(int userID, String productID, RoleBean roleBean, Activity activity) {
        // A role without a game order id is rejected before operator is set, so the fault is
        // reported under the previous request's code (0 if none has run yet).
        if (roleBean == null || roleBean.getGameOrderId() == null || roleBean.getGameOrderId().equals("") ) {
            if (TorveRiaSDK.sdkCallbacks != null) {
                TorveRiaSDK.sdkCallbacks.onFault(operator,
                        ResourceUtil.getStringId(activity, "hint_order_fail"));
            }
            return;
        }

        // Set only after validation and before the request, because onComplete uses 18 to decide
        // whether to launch the purchase flow.
        operator = 18;

        // The activity passed in is also stored in GooglePlayParam below, so the billing flow
        // launches on the same screen.
        this.activity = activity;
        // Stored on the role because the whole RoleBean later becomes the purchase payload, and
        // the user id travels with it.
        roleBean.setUserId(userID);

        StringBuffer url = new StringBuffer(gameBean.getUrl());
        url.append("client/order/officialPreCharge");
        OfficialChargeFormBean formData = new OfficialChargeFormBean();
        formData.setAppId(gameBean.getAppId());
        formData.setUserId(roleBean.getUserId());
        formData.setGameOrderId(roleBean.getGameOrderId());
        formData.setGameZoneId(roleBean.getGameZoneId());
        formData.setProductId(productID);

        // No receipt exists yet at pre-charge time, so both signature fields are left empty; the
        // receipt and signature are sent in postOfficialPay.
        formData.setSignature("");
        formData.setSignatureData("");
        formData.setSource(1);
        formData.setAdvChannel(DeviceUtil.getChannelID(activity));
        formData.setDeviceNo(DeviceUtil.getDeviceId(activity));
        formData.setDevice(DeviceUtil.getLocalMacAddress(activity));
        // 0 means the device is on Wi-Fi; any other connection, or none, gives 1.
        formData.setNetwork(NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
        formData.setModel(android.os.Build.MODEL);
        // The release string is appended directly with no separator, e.g. release "13" gives
        // "android13".
        formData.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);
        formData.setRoleId(roleBean.getRoleId());
        formData.setLevel(roleBean.getLevel());
        formData.setVersion(DeviceUtil.getVersion(activity));
        formData.setClientDate(DateUtil.getTimeStringFormat(new Date(),
                "yyyy-MM-dd HH:mm:ss"));

        // Passed as the opaque callback object; onComplete casts it back to get the activity,
        // product id and role for the launch.
        GooglePlayParam googleParam = new GooglePlayParam(activity,
                productID, roleBean);
        // The reply reaches onComplete with googleParam as its object; a network failure reaches
        // onFault.
        HttpConnectionUtil.asyncConnect(url.toString(),
                formData.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST,
                googleParam, this);
    }

    // google verify exchanged token and return purchase info
    public void postOfficialPay(Purchase purchase, RoleBean roleBean) {
        // Called both after a fresh purchase and when an unconsumed one is recovered; roleBean is
        // the decoded payload. The purchase itself is the callback object so that onComplete can
        // pass it on for consumption.
        operator = 13;

        StringBuffer url = new StringBuffer(gameBean.getUrl());
        url.append("client/order/officialPostCharge");
        ModifyOfficialChargeFormBean formData = new ModifyOfficialChargeFormBean();
        formData.setTransactionId(roleBean.getTransactionId());
        // The receipt is Google's unmodified purchase JSON together with its signature, so
        // changing the local payload does not affect verification.
        formData.setReceipt(purchase.getOriginalJson());
        formData.setSignature(purchase.getSignature());

        formData.setAdvChannel(DeviceUtil.getChannelID(activity));
        formData.setDeviceNo(DeviceUtil.getDeviceId(activity));
        formData.setDevice(DeviceUtil.getLocalMacAddress(activity));
        formData.setNetwork(NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
        formData.setModel(android.os.Build.MODEL);
        formData.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);
        formData.setRoleId(roleBean.getRoleId());
        formData.setLevel(roleBean.getLevel());
        formData.setVersion(DeviceUtil.getVersion(activity));
        formData.setClientDate(DateUtil.getTimeStringFormat(new Date(),
                "yyyy-MM-dd HH:mm:ss"));
        HttpConnectionUtil.asyncConnect(url.toString(),
                formData.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST,
                purchase, this);
    }

    /**
     * Prepaid card charge: the card serial and PIN are sent together with the role data, and
     * gsName is sent as the product id. There is no callback object, because the reply only needs
     * to be passed on.
     */
    public void cardPay(int userID, RoleBean roleBean, String serialNo,
                        String PIN, int channel, int cardType, String gsName) {
        if (roleBean == null || roleBean.getGameOrderId() == null || roleBean.getGameOrderId().equals("") ) {
            if (TorveRiaSDK.sdkCallbacks != null) {
                TorveRiaSDK.sdkCallbacks.onFault(operator,
                        ResourceUtil.getStringId(activity, "hint_order_fail"));
            }
            return;
        }

        // Set after the order-id check; a rejected role is reported under the previous code.
        operator = 9;

        StringBuffer url = new StringBuffer(gameBean.getUrl());
        url.append("client/order/cardCharge");
        CardChargeFormBean formData = new CardChargeFormBean();
        formData.setAppId(gameBean.getAppId());
        formData.setUserId(userID);
        formData.setGameOrderId(roleBean.getGameOrderId());
        formData.setGameZoneId(roleBean.getGameZoneId());
        formData.setProductId(gsName);
        formData.setSource(1);
        formData.setSerialNo(serialNo);
        formData.setPin(PIN);
        formData.setChannel(channel);
        formData.setCardType(cardType);
        formData.setAdvChannel(DeviceUtil.getChannelID(activity));
        formData.setDeviceNo(DeviceUtil.getDeviceId(activity));
        formData.setDevice(DeviceUtil.getLocalMacAddress(activity));
        formData.setNetwork(NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
        formData.setModel(android.os.Build.MODEL);
        formData.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);
        formData.setRoleId(roleBean.getRoleId());
        formData.setLevel(roleBean.getLevel());
        formData.setVersion(DeviceUtil.getVersion(activity));
        formData.setClientDate(DateUtil.getTimeStringFormat(new Date(),
                "yyyy-MM-dd HH:mm:ss"));
        formData.setExinfo(roleBean.getExinfo());
        HttpConnectionUtil.asyncConnect(url.toString(),
                formData.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST,
                null, this);
    }

    /**
     * Same as cardPay but without serial or PIN, and exinfo is always sent empty instead of taken
     * from the role.
     */
    public void cardPayByWebView(int userId, RoleBean roleBean, int channel,
                                 int cardType, String gsName) {

        if (roleBean == null || roleBean.getGameOrderId() == null || roleBean.getGameOrderId().equals("") ) {
            if (TorveRiaSDK.sdkCallbacks != null) {
                TorveRiaSDK.sdkCallbacks.onFault(operator,
                        ResourceUtil.getStringId(activity, "hint_order_fail"));
            }
            return;
        }

        operator = 15;

        StringBuffer url = new StringBuffer(gameBean.getUrl());
        url.append("client/order/cardWebCharge");
        CardChargeByWebFormBean formData = new CardChargeByWebFormBean();
        formData.setAppId(gameBean.getAppId());
        formData.setUserId(userId);
        formData.setGameOrderId(roleBean.getGameOrderId());
        formData.setGameZoneId(roleBean.getGameZoneId());
        formData.setProductId(gsName);
        formData.setSource(1);
        formData.setChannel(channel);
        formData.setCardType(cardType);
        formData.setAdvChannel(DeviceUtil.getChannelID(activity));
        formData.setDeviceNo(DeviceUtil.getDeviceId(activity));
        formData.setDevice(DeviceUtil.getLocalMacAddress(activity));
        formData.setNetwork(NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
        formData.setModel(android.os.Build.MODEL);
        formData.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);
        formData.setRoleId(roleBean.getRoleId());
        formData.setLevel(roleBean.getLevel());
        formData.setVersion(DeviceUtil.getVersion(activity));
        formData.setClientDate(DateUtil.getTimeStringFormat(new Date(),
                "yyyy-MM-dd HH:mm:ss"));
        formData.setExinfo("");
        HttpConnectionUtil.asyncConnect(url.toString(),
                formData.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST,
                null, this);
    }

    /**
     * GET request whose parameters go in the path and end with the signature, e.g. appId 5,
     * productId "p1", userId 7 gives ".../platformRemain/5/p1/7/<sign>". getParamMaps is called
     * twice, once to read "sign" for the path and once for the request parameters.
     */
    public void queryPlatformCoin(int userId, String productId) {
        operator = 21;

        StringBuffer url = new StringBuffer(gameBean.getUrl());
        url.append("client/order/platformCoin/platformRemain/")
                .append(gameBean.getAppId() + "/").append(productId + "/")
                .append(userId + "/");
        QueryPlatformCoinForBean queryCoinForm = new QueryPlatformCoinForBean();
        queryCoinForm.setAppId(gameBean.getAppId());
        queryCoinForm.setProductId(productId);
        queryCoinForm.setUserId(userId);
        url.append(queryCoinForm.getParamMaps(gameBean.getAppKey()).get("sign"));

        HttpConnectionUtil.asyncConnect(url.toString(),
                queryCoinForm.getParamMaps(gameBean.getAppKey()),
                HttpConnectionUtil.HttpMethod.GET, null, this);

    }


    /**
     * Deducts platform coin for an order. Order, zone, role and extra info come from payForm,
     * which is used without a null check, unlike the role checks in the card methods.
     */
    public void platformCoinPay(int userId, PayParamBean payForm, String platformCoin,
                                String productId, int channel, int cardType) {
        operator = 20;

        StringBuffer url = new StringBuffer(gameBean.getUrl());
        url.append("client/order/platformCoin/deduct");
        PlatformChargeFormBean formData = new PlatformChargeFormBean();
        formData.setAppId(gameBean.getAppId());
        formData.setUserId(userId);
        formData.setGameOrderId(payForm.getGameOrderId());
        formData.setGameZoneId(payForm.getGameZoneId());
        formData.setPlatformCoin(platformCoin);
        formData.setProductId(productId);
        formData.setSource(1);
        formData.setChannel(channel);
        formData.setCardType(cardType);
        formData.setAdvChannel(DeviceUtil.getChannelID(activity));
        formData.setDeviceNo(DeviceUtil.getDeviceId(activity));
        formData.setDevice(DeviceUtil.getLocalMacAddress(activity));
        formData.setNetwork(NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
        formData.setModel(android.os.Build.MODEL);
        formData.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);
        formData.setRoleId(payForm.getRoleId());
        formData.setLevel(payForm.getLevel());
        formData.setVersion(DeviceUtil.getVersion(activity));
        formData.setClientDate(DateUtil.getTimeStringFormat(new Date(),
                "yyyy-MM-dd HH:mm:ss"));
        formData.setExinfo(payForm.getExInfo());
        HttpConnectionUtil.asyncConnect(url.toString(),
                formData.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST,
                null, this);

    }


    /**
     * The signature is the MD5 of appId, userId and appKey joined without separators, e.g. appId 5
     * and userId 7 hash "57" followed by the key. roleID appears only in the URL path and is part
     * of neither the signature nor params.
     */
    public void orderList(int userID, String roleID) {
        operator = 8;

        StringBuffer url = new StringBuffer(gameBean.getUrl());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appId", gameBean.getAppId());
        params.put("userId", userID);

        StringBuffer checkStr = new StringBuffer();
        checkStr.append(String.valueOf(gameBean.getAppId()));
        checkStr.append(userID);
        checkStr.append(gameBean.getAppKey());

        params.put("sign", CryptogramUtil.encryptMD5(checkStr.toString()));

        url.append("client/order/getOrderList/" + String.valueOf(gameBean.getAppId()) + "/" + userID + "/" + roleID + "/" + CryptogramUtil.encryptMD5(checkStr.toString()));

        HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.GET, null, this);
    }

    /**
     * Signed like orderList but over appId, gameOrderID and appKey. Here appId goes into params as
     * a String, whereas orderList stores it as an int.
     */
    public void getOrderStatu(String gameOrderID) {
        operator = 22;

        StringBuffer url = new StringBuffer(gameBean.getUrl());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appId", String.valueOf(gameBean.getAppId()));
        params.put("gameOrderId", gameOrderID);
        StringBuffer checkStr = new StringBuffer();
        checkStr.append(String.valueOf(gameBean.getAppId()));
        checkStr.append(gameOrderID);
        checkStr.append(gameBean.getAppKey());

        params.put("sign", CryptogramUtil.encryptMD5(checkStr.toString()));

        url.append("client/order/queryOrderInfo/")
                .append(gameBean.getAppId() + "/").append(gameOrderID + "/")
                .append(CryptogramUtil.encryptMD5(checkStr.toString()));

        HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.GET, null, this);
    }


    /**
     * Only the pre-charge reply is interpreted here; every other reply goes to onFinished as raw
     * JSON.
     */
    @Override
    public void onComplete(String json, Object object) {

        if (operator == 18) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // On code 200, the server's gameOrderId becomes the role's transaction id before
                // the role is serialized as payload, which links the Google purchase to the server
                // order. If iabHelper is null, nothing is launched and nothing is reported.
                if (jsonObject.getInt("code") == 200) {
                    String orderID = jsonObject.getString("gameOrderId");
                    if (iabHelper != null) {

                        GooglePlayParam param = (GooglePlayParam) object;
                        RoleBean roleBean = param.getRoleBean();
                        roleBean.setTransactionId(orderID);
                        iabHelper.launchPurchaseFlow(param.getActivity(),
                                param.getProductId(),
                                RC_REQUEST,
                                purchaseFinishedListener,
                                new Gson().toJson(roleBean));
                    }
                } else {
                    if (TorveRiaSDK.sdkCallbacks != null) {
                        TorveRiaSDK.sdkCallbacks.onFinished(operator, json);
                    }
                }

            } catch (Exception e) {
                // Malformed JSON, a missing field, a wrong object type or an exception from
                // launching the flow is reported as a network error.
                if (TorveRiaSDK.sdkCallbacks != null) {
                    TorveRiaSDK.sdkCallbacks.onFault(operator,
                            ResourceUtil.getStringId(activity, "error_net_not_connected"));
                }

            }

        } else {
            // last post
            if (operator == 13) {
                Message message = new Message();
                message.what = 0;
                message.obj = object;
                messageHandler.sendMessage(message);
            }

            if (TorveRiaSDK.sdkCallbacks != null) {

                TorveRiaSDK.sdkCallbacks.onFinished(operator, json);
            }
        }

    }

    @Override
    public void onFault() {
        if (TorveRiaSDK.sdkCallbacks != null) {
            TorveRiaSDK.sdkCallbacks.onFault(operator,
                    ResourceUtil.getStringId(activity, "error_net_not_connected"));
        }
    }

}
