package com.evtevia.shopassistant.bean.goods;

import com.easy.module.net.BaseResponse;

/**
 * Reply of store goods/edit (and edit-goods): a goods item as a store sells it, plus the store's
 * own dispatch modes.
 */
public class GoodsStoreBean extends BaseResponse {
    public DataBean data;
    public StoreBean store;

    public static class DataBean {
        public String goods_type;
        /** 0: no options, price and stock are here */
        public int has_option;
        public String price;
        public String stock;
        public String self_price;
        public String self_stock;
        public DispatchMode dispatch_mode;
    }

    public static class StoreBean {
        public DispatchMode dispatch_mode;
    }

    /** "1" on, anything else off */
    public static class DispatchMode {
        public String express;
        public String selffetch;
        public String store;
    }
}
