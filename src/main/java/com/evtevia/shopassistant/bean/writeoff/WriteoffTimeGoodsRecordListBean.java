package com.evtevia.shopassistant.bean.writeoff;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of timegoods list: one page of time-limited goods write-offs.
 */
public class WriteoffTimeGoodsRecordListBean extends BaseResponse {
    public List<ListBean> list;

    public static class ListBean {
        public String order_id;
        public String order_no;
        public String create_time;
        public String name;
        public String option_name;
        public String image;
        public String times;
        public String write_off_time;
        public String effective_time;
        public String remark;
        /** "1" when the number of uses is limited */
        public String is_limit_times;
        public String surplus_times;
        public String original_times;
    }
}
