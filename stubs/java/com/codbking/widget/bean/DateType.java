/*
 * Stand-in for codbking's DatePicker DateType (com.codbking.widget.bean), not the library: the two
 * picker kinds the app uses (date and time, or date only).
 */
package com.codbking.widget.bean;

public enum DateType {
    TYPE_ALL, TYPE_YMD
}
