/*
 * Holds one page of written-off bookings, each row a flat set of strings from the reply. The
 * booked slot comes split into a day part and an hour part, and the write-off time is kept apart
 * from the order's creation time.
 */
package com.evtevia.shopassistant.bean.writeoff;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of booking listbookingmobile: one page of written-off bookings.
 */
public class WriteoffBookingRecordListBean extends BaseResponse {
    public List<ListBean> list;

    public static class ListBean {
        public String order_id;
        public String order_no;
        public String create_time;
        public String title;
        public String thumb;
        public String booking_option_title;
        public String verify_code;
        public String day_time_info;
        public String hour_time_info;
        public String writeoff_time;
    }
}
