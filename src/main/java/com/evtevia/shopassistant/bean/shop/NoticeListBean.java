/*
 * Models a paged list response of notices: count, page and pageSize describe the paging, and list
 * holds the entries. Each entry is a ListBean of eight string fields that can be passed between
 * Android components as a Parcelable. ListBean writes its fields into a Parcel in writeToParcel
 * and reads them back through CREATOR and the Parcel constructor, so both sides must keep the same
 * field order.
 */
package com.evtevia.shopassistant.bean.shop;

import android.os.Parcel;
import android.os.Parcelable;

import com.easy.module.net.BaseResponse;

import java.util.List;

public class NoticeListBean extends BaseResponse {
    
    public int count;
    
    public int page;
    public int pageSize;
    public List<ListBean> list;
    
    public static class ListBean implements Parcelable {
    
        public String id;
        public String title;
        public String content;
        public String create_time;
        public String thumb;// 封面
        public String author;
        public String description; // 描述
        public String content_text;
    
        public ListBean() {
        }
    
        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor, so there are no special parcel
            // contents to flag.
            return 0;
        }
    
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any field added to ListBean must be written here and read in the Parcel constructor
            // at the same position.
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.create_time);
            dest.writeString(this.thumb);
            dest.writeString(this.author);
            dest.writeString(this.description);
            dest.writeString(this.content_text);
        }
    
        /**
         * Reads strings in exactly the order writeToParcel wrote them; swapping two lines would
         * silently put one field's value into another field.
         */
        protected ListBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.content = in.readString();
            this.create_time = in.readString();
            this.thumb = in.readString();
            this.author = in.readString();
            this.description = in.readString();
            this.content_text = in.readString();
        }
    
        /**
         * Android looks up this static field by the name CREATOR to rebuild ListBean instances and
         * arrays from a Parcel.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }
        
            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
    
}
