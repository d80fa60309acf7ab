/*
 * Keeps its own list of every text watcher attached through addTextChangedListener, so that all of
 * them can later be detached in one call. The list is created on the first add and dropped again
 * by removeAllTextChangedListeners, while removeTextChangedListener keeps it in step with the
 * watchers held by the base view.
 */
package com.evtevia.shopassistant.weight;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * 本类用于Editext的所有文字变化监听器的移除。便于手动reset所有的Editext到空。
 */
public class ClearWatcherEditText extends AppCompatEditText {

    public ClearWatcherEditText(Context context) {
        super(context);
    }

    public ClearWatcherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearWatcherEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 以下代码为移除所有的文字变化监听器，便于手动reset所有的Editext到空
     */
    private ArrayList<TextWatcher> watchers = null;

    /**
     * 清除所有的textWatcher。
     */
    public void removeAllTextChangedListeners() {
        // Null means no watcher has been added since creation or since the last full removal, so
        // there is nothing to detach.
        if (watchers != null) {
            for (TextWatcher watcher : watchers) {
                // This calls the base method directly, because the overridden
                // removeTextChangedListener would remove entries from the list while this loop
                // iterates it and throw ConcurrentModificationException.
                super.removeTextChangedListener(watcher);
            }
            watchers.clear();
            watchers = null;
        }
    }

    /**
     * 添加textWatcher，将添加过的watcher存进来
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watchers == null) {
            watchers = new ArrayList<>();
        }
        // Duplicates are kept, so a watcher added twice is stored twice.
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) {
            // indexOf matches by equals and only the first match is removed, so a watcher added
            // twice keeps one entry.
            int i = watchers.indexOf(watcher);
            if (i >= 0) {
                watchers.remove(i);
            }
        }
        // This runs even when the watcher was never tracked, so the base view still drops it.
        super.removeTextChangedListener(watcher);
    }

}
