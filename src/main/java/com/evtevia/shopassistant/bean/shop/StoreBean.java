package com.evtevia.shopassistant.bean.shop;

/**
 * One store of a shop; flags are "1" for on.
 */
public class StoreBean {
    public String id;
    public String store_name;
    public String first_image;
    public String is_main;
    public String is_store;
    public DispatchMode dispatch_mode;

    public static class DispatchMode {
        public String express;
        public String store;
        public String selffetch;
    }
}
