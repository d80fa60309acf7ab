/* Stand-in for the customised Aurora IMUI chat views (cn.jiguang.imui), not the library:
 * the image loading hooks the app hands to MsgListAdapter (this stand-in shows no images). */
package cn.jiguang.imui.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadAvatarImage(ImageView avatarImageView, String string);

    void loadGoodsImage(ImageView goodsImageView, String string);

    void loadImage(ImageView imageView, String string);

    void loadVideo(ImageView imageCover, String uri);
}
