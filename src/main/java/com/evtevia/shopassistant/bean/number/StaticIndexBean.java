/*
 * Holds the store statistics summary: headline totals and two seven-day chart series. Gson fills
 * the fields by name.
 */
package com.evtevia.shopassistant.bean.number;

import com.easy.module.net.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaticIndexBean extends BaseResponse {


    /**
     * order_pay_price : 0
     * order_pay_count : 0
     * order_pay_rate : 0
     * order_member_count : 0
     * order_count_chart : {"7":{"date":["10\/31","11\/01","11\/02","11\/03","11\/04","11\/05","11\/06"],"order_pay_price":[0,0,0,0,0,0,0],"order_pay_count":[0,0,0,0,0,0,0]}}
     * pay_rate_chart : {"7":{"date":["10\/31","11\/01","11\/02","11\/03","11\/04","11\/05","11\/06"],"order_pay_rate":[66.67,0,66.67,0,0,100],"order_member_count":[3,0,3,0,0,1]}}
     * leave_rate : 0
     * goods_page_rate : 0
     */

    public double order_pay_price = 0.00;
    public String order_pay_count = "0";
    public double order_pay_rate;
    public String order_member_count = "0";
    public OrderCountChartBean order_count_chart;
    public PayRateChartBean pay_rate_chart;
    public int leave_rate;
    public int goods_page_rate;

    public static class OrderCountChartBean {
        /**
         * 7 : {"date":["10\/31","11\/01","11\/02","11\/03","11\/04","11\/05","11\/06"],"order_pay_price":[0,0,0,0,0,0,0],"order_pay_count":[0,0,0,0,0,0,0]}
         */

        @SerializedName("7")
        public Day7Bean day7;

        public static class Day7Bean {
            /**
             * Nothing here checks that these lists match date in length, so readers must bound
             * each index themselves.
             */
            public List<String> date;
            public List<Float> order_pay_price;
            public List<Integer> order_pay_count;
        }
    }

    public static class PayRateChartBean {
        /**
         * 7 : {"date":["10\/31","11\/01","11\/02","11\/03","11\/04","11\/05","11\/06"],"order_pay_rate":[66.67,0,66.67,0,0,100],"order_member_count":[3,0,3,0,0,1]}
         */

        @SerializedName("7")
        public Day7BeanX day7;

        public static class Day7BeanX {
            public List<String> date;
            public List<Double> order_pay_rate;
            /**
             * Reads the JSON key order_member_count into a differently named field, separate from
             * the top-level String of that JSON name.
             */
            @SerializedName("order_member_count")
            public List<Integer> order_member_pay_count;
        }
    }
}
