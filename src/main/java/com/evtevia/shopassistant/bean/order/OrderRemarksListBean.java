package com.evtevia.shopassistant.bean.order;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of GET order/op/remark: the remarks written on an order.
 */
public class OrderRemarksListBean extends BaseResponse {
    public List<ListBean> list;

    public static class ListBean {
        public String name;
        public String create_time;
        public String remark;
    }
}
