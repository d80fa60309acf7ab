/* Stand-in for the customised Aurora IMUI chat views (cn.jiguang.imui), not the library:
 * the sender of a chat message. */
package cn.jiguang.imui.commons.models;

public interface IUser {
    String getId();

    String getDisplayName();

    String getAvatarFilePath();
}
