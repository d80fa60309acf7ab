package com.evtevia.shopassistant.bean.shop;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of account/shops/list: one page of the shops the account may manage.
 */
public class ShopListBean extends BaseResponse {
    public int count;
    public List<ShopBean> list;
}
