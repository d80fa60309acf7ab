package com.evtevia.shopassistant.bean.goods;

/**
 * One row of a statistics detail list: a date and its formatted value.
 */
public class NumberBean {
    public String date;
    public String number;

    public NumberBean(String date, String number) {
        this.date = date;
        this.number = number;
    }
}
