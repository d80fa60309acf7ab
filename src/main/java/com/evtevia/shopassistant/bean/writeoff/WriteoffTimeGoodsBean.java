package com.evtevia.shopassistant.bean.writeoff;

import com.easy.module.net.BaseResponse;

/**
 * Reply of timegoods writeoff-info: a time-limited goods order and its remaining uses.
 */
public class WriteoffTimeGoodsBean extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public String id;
        public String shop_id;
        public String shop_name;
        public String store_id;
        public String store_name;
        public String name;
        public String option_name;
        public String image;
        public String order_no;
        public String order_status_text;
        public String type_text;
        public String create_from;
        public String create_from_text;
        public String pay_type;
        public String pay_type_text;
        public String effective_time;
        /** 1 when the number of uses is limited */
        public int is_limit_times;
        public int original_times;
        /** remaining uses */
        public int times;
        public String used_times;
        public String last_time;
        /** 0: used count and last time are shown */
        public int writeoff_times_type;
        /** minimum gap between uses, in hours or days (cycle_time_type 1 = days) */
        public int time_space;
        public int cycle_time_type;
        /** 1 when it may be written off now */
        public int can_write_off;
    }
}
