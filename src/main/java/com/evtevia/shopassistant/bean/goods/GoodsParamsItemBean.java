package com.evtevia.shopassistant.bean.goods;

/**
 * One goods parameter row (name/value); type says what a fill-in template lets the user edit.
 */
public class GoodsParamsItemBean {
    public String param_name;
    public String param_value;
    /** "0" value editable, "1" read only, "2" hidden */
    public String type;

    public GoodsParamsItemBean(String param_name, String param_value) {
        this.param_name = param_name;
        this.param_value = param_value;
    }
}
