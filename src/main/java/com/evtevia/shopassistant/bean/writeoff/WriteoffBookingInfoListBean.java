package com.evtevia.shopassistant.bean.writeoff;

import java.util.List;

/**
 * The form lines of one booking.
 */
public class WriteoffBookingInfoListBean {
    public List<WriteoffBookingInfoBean> list;
}
