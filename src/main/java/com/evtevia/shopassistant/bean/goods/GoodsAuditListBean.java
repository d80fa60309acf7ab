package com.evtevia.shopassistant.bean.goods;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of merch goods audit-list / merch-goods-list: goods waiting for (or refused) audit.
 */
public class GoodsAuditListBean extends BaseResponse {
    public List<GoodsBean> list;
}
