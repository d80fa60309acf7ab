package com.evtevia.shopassistant.bean.goods;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of goods/list (shop or store): one page of goods, the category tree and audit counts.
 */
public class GoodsListBean extends BaseResponse {
    public List<GoodsBean> list;
    /** category tree of the shop */
    public List<CateBean> cate;
    /** category tree in store mode */
    public List<CateBean> category_list;
    /** goods waiting for audit (non-merchant accounts) */
    public int merch_audit_goods_count;
    /** audit counts of a merchant account */
    public MerchAuditGoods merch_audit_goods;

    public static class MerchAuditGoods {
        public int audit_goods;
        public int audit_refuse_goods;
    }

    public static class CateBean {
        public String id;
        public String title;
        public List<ChildrenBean> children;

        public static class ChildrenBean {
            public String id;
            public String title;
            public List<ChildrenBean> children;
        }
    }
}
