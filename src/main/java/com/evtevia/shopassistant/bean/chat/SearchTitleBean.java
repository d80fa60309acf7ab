package com.evtevia.shopassistant.bean.chat;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Group header in the conversation search list; item type is the group's isEnd (0 open, 1 ended).
 */
public class SearchTitleBean implements MultiItemEntity {
    private final int isEnd;

    public SearchTitleBean(int isEnd) {
        this.isEnd = isEnd;
    }

    @Override
    public int getItemType() {
        return isEnd;
    }
}
