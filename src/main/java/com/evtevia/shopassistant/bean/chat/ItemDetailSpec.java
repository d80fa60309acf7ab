/*
 * Carries one item-detail entry made of a type string, an image address and a loosely typed text
 * value, and moves it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must agree on field order, and text goes through Parcel's tagged writeValue and
 * readValue so it can hold a string, a TextBean or another type Parcel supports. TextBean is a
 * name and value pair that parcels itself the same way.
 */
package com.evtevia.shopassistant.bean.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemDetailSpec implements Parcelable {

    private String type;
    private String img;
    /**
     * Typed as Object, so callers must check its runtime type, for example with instanceof
     * TextBean, before casting.
     */
    private Object text;

    public String getImg() {
        return img;
    }

    public Object getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.img);
        // writeValue prefixes a type tag and accepts only types Parcel knows, such as String,
        // lists, maps or Parcelables; any other object makes it throw a RuntimeException.
        dest.writeValue(this.text);
    }


    public ItemDetailSpec() {
    }

    /**
     * Reads type, then img, then rebuilds text as the type-tagged value written by writeToParcel.
     */
    protected ItemDetailSpec(Parcel in) {
        this.type = in.readString();
        this.img = in.readString();
        // TextBean's class loader is passed so that a parcelled TextBean held in text can be
        // located and rebuilt by its CREATOR.
        this.text = in.readValue(ItemDetailSpec.TextBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ItemDetailSpec> CREATOR = new Parcelable.Creator<ItemDetailSpec>() {
        @Override
        public ItemDetailSpec createFromParcel(Parcel source) {
            return new ItemDetailSpec(source);
        }

        @Override
        public ItemDetailSpec[] newArray(int size) {
            return new ItemDetailSpec[size];
        }
    };

    public static class TextBean implements Parcelable {

        private String param_name;
        private String param_value;

        public String getParam_name() {
            return param_name;
        }

        public String getParam_value() {
            return param_value;
        }

        public void setParam_name(String param_name) {
            this.param_name = param_name;
        }

        public void setParam_value(String param_value) {
            this.param_value = param_value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes param_name and then param_value; TextBean(Parcel) reads them back in this
            // same order.
            dest.writeString(this.param_name);
            dest.writeString(this.param_value);
        }


        public TextBean() {
        }

        protected TextBean(Parcel in) {
            this.param_name = in.readString();
            this.param_value = in.readString();
        }

        public static final Parcelable.Creator<TextBean> CREATOR = new Parcelable.Creator<TextBean>() {
            @Override
            public TextBean createFromParcel(Parcel source) {
                return new TextBean(source);
            }

            @Override
            public TextBean[] newArray(int size) {
                return new TextBean[size];
            }
        };
    }
}
