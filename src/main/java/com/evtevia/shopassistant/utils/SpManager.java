/*
 * Reads and writes the app's settings in the SharedPreferences file sp_evtevia through one SPUtils
 * instance. Each getter and setter pair shares a fixed key string. Objects are stored as JSON text
 * and parsed back, and an empty stored string means nothing was saved, which gives null or an
 * empty list. Grouped clear methods remove the keys for login, store, shop or chat state. The tail
 * adds other names that forward to the main methods.
 */
package com.evtevia.shopassistant.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.easy.module.utils.GsonUtil;
import com.evtevia.shopassistant.bean.account.PowerBean;
import com.evtevia.shopassistant.bean.chat.CustomerSetting;
import com.evtevia.shopassistant.bean.chat.list.ConversationInitResult;
import com.evtevia.shopassistant.bean.goods.OptionsBean;
import com.evtevia.shopassistant.bean.goods.SpecsBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * sp工具类
 */
public class SpManager {
    /**
     * Shared by every method, so every key below lives in this one file.
     */
    private static final SPUtils spUtils = SPUtils.getInstance("sp_evtevia");

    public static String getSessionId() {
        return getString("session_id");
    }

    public static String getShopId() {
        return getString("shop_id");
    }

    /**
     * 获取门店id
     */
    public static String getStoreId() {
        return getString("store_id");
    }

    public static String getStoreName() {
        return getString("store_name");
    }

    /**
     * A missing key yields SPUtils' default, not a stored value; the JSON readers below treat an
     * empty result as nothing saved.
     */
    public static String getString(String key) {
        return spUtils.getString(key);
    }

    public static String getUid() {
        return getString("uid");
    }

    public static String getUnionid() {
        return getString("unionid");
    }

    public static void putBoolean(String key, boolean value) {
        spUtils.put(key, value);
    }

    public static void putString(String key, String value) {
        spUtils.put(key, value);
    }

    public static void setLoginAccount(String account) {
        putString("login_account", account);
    }

    /**
     * Stored as JSON text under skuDetail and read back by getSkuDetail.
     */
    public static void setSkuDetail(List<OptionsBean> skuDetail) {
        putString("skuDetail", GsonUtil.toJson(skuDetail,false));
    }

    /**
     * 存储用户信息
     *
     * @param rootPath 附件根目录
     */
    public static void setAttachmentRoot(String rootPath) {
        putString("attachment_root", rootPath);
    }

    /**
     * 搜索关键字
     *
     * @param keywords 历史搜索记录
     */
    public static void setOrderKeywords(String keywords) {
        putString("order_keywords", keywords);
    }

    public static void setLoginPassword(String password) {
        putString("login_password", password);
    }

    /**
     * 权限信息
     *
     * @param powerBean powerBean
     */
    public static void savePowerInfo(PowerBean powerBean) {
        // Reads is_store from this file, so setStore must run before savePowerInfo for a store
        // login to get the merge.
        if (isStore()) {
            // For a store login, the fourteen store flags are copied over the matching fields of
            // prems, so after the merge prems alone carries the permissions; store_perms itself is
            // not saved.
            PowerBean.StorePermsBean storePerms = powerBean.store_perms;
            if (storePerms != null) {
                PowerBean.PremsBean prems = powerBean.prems;
                prems.appsIndexManage = storePerms.appsIndexManage;
                prems.appsIndexManagewxapp = storePerms.appsIndexManagewxapp;
                prems.appsIndexView = storePerms.appsIndexView;
                prems.checkstandConsoleView = storePerms.checkstandConsoleView;
                prems.memberListView = storePerms.memberListView;
                prems.goodsManage = storePerms.goodsManage;
                prems.goodsView = storePerms.goodsView;
                prems.orderManage = storePerms.orderManage;
                prems.orderView = storePerms.orderView;
                prems.settingIndexManage = storePerms.settingIndexManage;
                prems.settingIndexView = storePerms.settingIndexView;
                prems.settingOperatorListManage = storePerms.settingOperatorListManage;

                prems.settingOperatorListView = storePerms.settingOperatorListView;
                prems.statisticsIndexView = storePerms.statisticsIndexView;
            }
        }
        // Only prems is persisted, as JSON under power_info, which getPowerPerms parses back.
        putString("power_info", GsonUtils.toJson(powerBean.prems));
    }

    public static void setChatSessionId(String sessionId) {
        putString("chat_session_id", sessionId);
    }
    public static void setChatCustomerInfo(ConversationInitResult.Customer customerStr) {
        // Saved as Gson JSON, which getChatCustomerInfo parses back into the same class.
        putString("chat_customer_info", new Gson().toJson(customerStr));
    }
    public static void setChatCustomerSetting(CustomerSetting.Settings settingStr) {
        putString("chat_customer_setting", new Gson().toJson(settingStr));
    }

    /**
     * Stores the string as given; getGoodsSkuList parses it as a JSON list of SpecsBean.
     */
    public static void setGoodsSku(String skuStr) {
        clearGoodsSku();
        putString("goods_sku", skuStr);
    }

    public static void setMerch(boolean isMerch) {
        putBoolean("is_merch", isMerch);
    }

    /**
     * 存储账号登录状态
     *
     * @param isStore 是否为门店账号登录
     */
    public static void setStore(boolean isStore) {
        putBoolean("is_store", isStore);
    }

    /**
     * 存储用户信息
     *
     * @param account 账号
     */

    public static void setAccount(String account) {
        putString("account", account);
    }

    /**
     * 存储用户信息
     *
     * @param nickname 昵称
     */
    public static void setNickname(String nickname) {
        putString("nickname", nickname);
    }

    /**
     * 存储用户信息
     *
     * @param sessionId sessionId
     */
    public static void setSessionId(String sessionId) {
        putString("session_id", sessionId);
    }

    /**
     * 商城id设置
     */
    public static void setShopId(String shopId) {
        putString("shop_id", shopId);
    }

    /**
     * 门店id设置
     */
    public static void setStoreId(String storeId) {
        putString("store_id", storeId);
    }

    public static void clearChatSessionId() {
        remove("chat_session_id");
    }

    /**
     * 门店名称设置
     */
    public static void setStoreName(String storeName) {
        putString("store_name", storeName);
    }

    public static void clearSkuDetail() {
        spUtils.remove("skuDetail");
    }

    public static void setUid(String uid) {
        putString("uid", uid);
    }

    public static void clearGoodsSku() {
        spUtils.remove("goods_sku");
    }

    public static void setUnionid(String unionId) {
        putString("unionid", unionId);
    }

    public static void clearShopId() {
        spUtils.remove("shop_id");
    }

    public static void clearStoreInfo() {
        // Removing is_store makes isStore read false, since getBoolean falls back to false.
        spUtils.remove("is_store");
        spUtils.remove("store_id");
        spUtils.remove("store_name");
    }


    public static void clearUnionid() {
        spUtils.remove("unionid");
    }

    /**
     * Removes the stored credentials, unionid, attachment root, shop id, permissions and order
     * keywords; session_id, uid, nickname, account and the store keys stay.
     */
    public static void clearLoginInfo() {
        spUtils.remove("login_account");
        spUtils.remove("login_password");
        spUtils.remove("unionid");
        spUtils.remove("attachment_root");
        spUtils.remove("shop_id");
        spUtils.remove("power_info");
        spUtils.remove("order_keywords");
    }

    public static void remove(String key) {
        spUtils.remove(key);
    }

    public static void clearOrderKeywords() {
        spUtils.remove("order_keywords");
    }

    public static String getLoginAccount() {
        return getString("login_account");
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false.
        return spUtils.getBoolean(key, false);
    }

    public static boolean getBooleanWithDefault(String key, boolean def) {
        return spUtils.getBoolean(key, def);
    }

    public static String getChatSessionId() {
        return getString("chat_session_id");
    }
    public static ConversationInitResult.Customer getChatCustomerInfo() {
        String customerInfo = getString("chat_customer_info");
        // Nothing saved gives null rather than an empty object, so callers must check for null.
        if (TextUtils.isEmpty(customerInfo)) {
            return null;
        }
        return  new Gson().fromJson(customerInfo, ConversationInitResult.Customer.class);
    }

    public static CustomerSetting.Settings getChatCustomerSetting() {
        String customerSetting = getString("chat_customer_setting");
        if( !TextUtils.isEmpty(customerSetting)){
            return  new Gson().fromJson(customerSetting, CustomerSetting.Settings.class);
        }
        return null;
    }

    public static List<OptionsBean> getSkuDetail() {
        String skuDetail = SpManager.getString("skuDetail");
        if (!TextUtils.isEmpty(skuDetail)) {
            // A stored list is parsed into OptionsBean items; with nothing stored a new empty list
            // is returned, never null.
            return GsonUtil.fromJson(skuDetail, new TypeToken<List<OptionsBean>>(){}.getType());
        }
        return new ArrayList<>();
    }

    /**
     * 获取规格信息
     */
    public static List<SpecsBean> getGoodsSkuList() {
        String skuStr = getGoodsSku();
        if (!TextUtils.isEmpty(skuStr)) {
            // Parses the raw string saved by setGoodsSku; with nothing stored it gives an empty
            // list, like getSkuDetail.
            return GsonUtil.fromJson(skuStr, new TypeToken<List<SpecsBean>>(){}.getType());
        }
        return new ArrayList<>();
    }
    public static String getGoodsSku() {
        return getString("goods_sku");
    }

    public static String getAttachmentRoot() {
        String root = getString("attachment_root");
        // Adds a trailing slash when it is missing so callers can append a file name directly:
        // "files" becomes "files/", and "files/" stays as it is.
        if (!root.endsWith("/")) return root + "/";
        return root;
    }

    /**
     * 是否是商户账号
     */
    public static boolean isMerch() {
        return getBoolean("is_merch");
    }

    /**
     * 是否是门店账号登录
     */
    public static boolean isStore() {
        return getBoolean("is_store");
    }

    public static String getAccount() {
        return getString("account");
    }

    public static String getNickname() {
        return getString("nickname");
    }

    public static String getOrderKeywords() {
        return getString("order_keywords");
    }

    public static String getLoginPassword() {
        return getString("login_password");
    }

    public static PowerBean.PremsBean getPowerPerms() {
        // With nothing saved, a fresh PremsBean with its field defaults is returned instead of
        // null.
        if (TextUtils.isEmpty(getString("power_info")))
            return new PowerBean.PremsBean();
        return GsonUtils.fromJson(SpManager.getString("power_info"), PowerBean.PremsBean.class);
    }

    // Names used by some screens, delegating to the methods above.

    public static void saveUid(String uid) {
        setUid(uid);
    }

    public static void saveNickname(String nickname) {
        setNickname(nickname);
    }

    public static void saveCustomer(ConversationInitResult.Customer customer) {
        setChatCustomerInfo(customer);
    }

    /**
     * Writes the same chat_customer_info key as saveCustomer and setChatCustomerInfo.
     */
    public static void saveChatCustomer(ConversationInitResult.Customer customer) {
        setChatCustomerInfo(customer);
    }

    public static ConversationInitResult.Customer getCustomer() {
        return getChatCustomerInfo();
    }

    /**
     * 客服id，未保存客服信息时为null
     */
    public static String getCustomerId() {
        ConversationInitResult.Customer customer = getChatCustomerInfo();
        // The id is converted with String.valueOf, so a customer with id 12 gives "12".
        return customer == null ? null : String.valueOf(customer.getId());
    }

    public static void saveChatSettings(CustomerSetting.Settings settings) {
        setChatCustomerSetting(settings);
    }

    public static void saveSkuOptions(List<OptionsBean> skuOptions) {
        setSkuDetail(skuOptions);
    }

    public static List<OptionsBean> getSkuOptions() {
        return getSkuDetail();
    }

    public static List<SpecsBean> getSkuSpecs() {
        return getGoodsSkuList();
    }

    public static boolean isMerchant() {
        return isMerch();
    }

    /**
     * Writes the same is_store key as setStore, which isStore and savePowerInfo read.
     */
    public static void setIsOpenStore(boolean isStore) {
        setStore(isStore);
    }

    public static PowerBean.PremsBean getPermission() {
        return getPowerPerms();
    }

    /**
     * 聊天来源数据(from_data)，没有时为空
     */
    public static String getFromData() {
        return getString("from_data");
    }

    /**
     * The account APIs identify the user by uid (see AccountServiceApi.bindWechat).
     */
    public static String getToken() {
        return getUid();
    }

    /**
     * 受限模式：不显示客服
     */
    public static boolean isLimitedMode() {
        // A missing key reads false, so the mode stays off until limited_mode is written.
        return getBoolean("limited_mode");
    }

    /**
     * 清除聊天会话
     */
    public static void clearSession() {
        // Removes the same key as clearChatSessionId.
        remove("chat_session_id");
    }

    /**
     * 切换商城前清除与当前商城相关的数据；shop_id 保留，选择门店时还要用。
     */
    public static void clearShopInfo() {
        // Removes is_store, store_id and store_name as well as the chat session, customer, setting
        // and order keywords. Afterwards isStore reads false and getChatCustomerInfo returns null.
        clearStoreInfo();
        remove("chat_session_id");
        remove("chat_customer_info");
        remove("chat_customer_setting");
        remove("order_keywords");
    }
}
