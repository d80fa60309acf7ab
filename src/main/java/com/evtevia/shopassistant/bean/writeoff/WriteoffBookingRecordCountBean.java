package com.evtevia.shopassistant.bean.writeoff;

import com.easy.module.net.BaseResponse;

/**
 * Reply of booking liststatistic: bookings written off today and in the last 7/14/30 days.
 */
public class WriteoffBookingRecordCountBean extends BaseResponse {
    public String today;
    public String day_7;
    public String day_14;
    public String day_30;
}
