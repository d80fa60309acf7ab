/*
 * Holds the permission flags that Gson reads from the perm/get reply, as two flat sets of
 * booleans. A key absent from the reply leaves its field false, so a missing permission reads as
 * denied.
 */
package com.evtevia.shopassistant.bean.account;

import com.easy.module.net.BaseResponse;

/**
 * Reply of perm/get: the operator's permissions for the shop (prems) and for a store (store_perms).
 */
public class PowerBean extends BaseResponse {
    /**
     * This is null when the reply has no prems object, so callers must check it before reading a
     * flag.
     */
    public PremsBean prems;
    public StorePermsBean store_perms;

    public static class PremsBean {
        public boolean appsIndexManage;
        public boolean appsIndexManagewxapp;
        public boolean appsIndexView;
        public boolean checkstandConsoleView;
        public boolean goodsManage;
        public boolean goodsView;
        public boolean memberListManage;
        public boolean memberListView;
        public boolean orderChangeprice;
        public boolean orderManage;
        public boolean orderOverviewView;
        public boolean orderView;
        public boolean settingIndexManage;
        public boolean settingIndexView;
        public boolean settingOperatorListManage;
        public boolean settingOperatorListView;
        public boolean statisticsIndexView;
    }

    /**
     * Mirrors PremsBean for a store but has no memberListManage, orderChangeprice or
     * orderOverviewView, so those three can be read only from the shop set.
     */
    public static class StorePermsBean {
        public boolean appsIndexManage;
        public boolean appsIndexManagewxapp;
        public boolean appsIndexView;
        public boolean checkstandConsoleView;
        public boolean goodsManage;
        public boolean goodsView;
        public boolean memberListView;
        public boolean orderManage;
        public boolean orderView;
        public boolean settingIndexManage;
        public boolean settingIndexView;
        public boolean settingOperatorListManage;
        public boolean settingOperatorListView;
        public boolean statisticsIndexView;
    }
}
