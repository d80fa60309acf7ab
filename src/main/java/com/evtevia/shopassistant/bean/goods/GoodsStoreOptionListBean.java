package com.evtevia.shopassistant.bean.goods;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of store goods/get-goods-option: the options of a store goods item.
 */
public class GoodsStoreOptionListBean extends BaseResponse {
    public List<GoodsStoreOptionBean> data;
}
