package com.evtevia.shopassistant.bean.writeoff;

import com.easy.module.net.BaseResponse;

/**
 * Reply of booking finish-mobile: on failure, status and description of why the booking could not
 * be written off.
 */
public class WriteoffBookingErrorBean extends BaseResponse {
    public String status;
    public String description;
}
