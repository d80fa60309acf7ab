/* Stand-in for AndroidUtilCode (com.blankj.utilcode.util), not the library: on the support library FragmentManager. */
package com.blankj.utilcode.util;

import android.support.v4.app.FragmentManager;

public final class FragmentUtils {

    private FragmentUtils() {
    }

    /** Pops the top back stack entry at once. */
    public static void pop(FragmentManager fm) {
        fm.popBackStackImmediate();
    }
}
