/*
 * Stand-in for codbking's DatePicker OnSureLisener (com.codbking.widget), not the library.
 */
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
