/*
 * Restricts an edit field to a price format with at most one decimal point and at most two
 * fraction digits. Each rule is checked after every text change; a breaking edit is corrected in a
 * posted Runnable, so the fix runs after the current change has been dispatched. The watcher is
 * removed before each corrective setText and added back afterwards, so the correction does not
 * trigger the checks again, except where it reruns them on purpose.
 */
package com.evtevia.shopassistant.weight;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.evtevia.shopassistant.utils.MyStringUtils;

public class PriceEditText extends AppCompatEditText {

    private TextWatcher watcher;

    public PriceEditText(Context context) {
        super(context);
        initWatcher();
    }

    /**
     * The watcher is kept in a field so the posted Runnables can remove and re-add this same
     * instance.
     */
    private void initWatcher(){
        watcher = new MyTextWatcher();
        addTextChangedListener(watcher);
    }

    public PriceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWatcher();
    }

    class MyTextWatcher implements TextWatcher {
         /**
         * @param s
         *            编辑框的内容
         * @param start
         *            开始位置
         * @param before
         *            改变的长度
         * @param count
         *            增加的长度
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        /**
         * @param editable
         *            变化后的内容
         */
        @Override
        public void afterTextChanged(final Editable editable) {
            final String contents = editable.toString();
             if (MyStringUtils.isEmpty(contents)) {
                 return;
             }
             // A lone decimal point is cleared entirely rather than turned into a leading zero.
             if ((contents.length() == 1) && (".".equals(contents))) {
                 post(new Runnable() {
                          @Override
                          public void run() {
                          removeTextChangedListener(watcher);
                          setText("");
                          addTextChangedListener(watcher);
                          }
                 });
                 return;
             }
            if (contents.contains(".")) {
                // 出现第二个小数点时去掉最后输入的字符
                final int p = contents.indexOf(".", getText().toString().indexOf(".") + 1);
                if (p > 0) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            removeTextChangedListener(watcher);
                            // Drops the second '.', moves the cursor to the end, then rechecks the result.
                            setText(contents.substring(0, p) + contents.substring(p + 1));
                            setSelection(getText().toString().length());
                            addTextChangedListener(watcher);
                            // The check runs again because removing a dot can leave too many
                            // fraction digits: a pasted "1.2.34" becomes "1.234" and then "1.23".
                            watcher.afterTextChanged(getText());
                        }
                    });
                    return;
                }
                // 小数部分最多保留两位
                String[] ss = contents.split("\\.");
                if (ss.length > 1) {
                    if (ss[1].length() > 2) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                removeTextChangedListener(watcher);
                                // Keeps the first '.' and two digits after it: "12.345" has its
                                // dot at 2, so substring(0, 5) gives "12.34".
                                setText(contents.substring(0, contents.indexOf(".") + 3));
                                setSelection(getText().toString().length());
                                addTextChangedListener(watcher);
                            }
                        });
                    }
                }
            }
        }
    }
}
