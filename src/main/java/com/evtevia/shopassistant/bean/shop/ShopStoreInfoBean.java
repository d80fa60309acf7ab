package com.evtevia.shopassistant.bean.shop;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of account/shops/index/shop-info: the head shop and one page of its stores.
 */
public class ShopStoreInfoBean extends BaseResponse {
    public ShopBean shop;
    public StoreList store;

    public static class StoreList {
        public List<StoreBean> list;
    }
}
