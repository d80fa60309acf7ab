/*
 * Stand-in for the camera scan screen of yzq's zxinglibrary (com.yzq.zxinglibrary), not the library: it
 * uses no camera. It finishes at once, handing back as RESULT_OK in the "codedContent" extra (the key
 * the callers read) the code given in its launching intent's extra "stub.scan.code", or else the static
 * nextCode (which tests set); with neither it returns RESULT_CANCELED.
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    public static final String EXTRA_CODE = "stub.scan.code";

    /** The code handed back when the launching intent carries none. */
    public static volatile String nextCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra(EXTRA_CODE);
        if (code == null) code = nextCode;
        if (code == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", code));
        }
        finish();
    }
}
