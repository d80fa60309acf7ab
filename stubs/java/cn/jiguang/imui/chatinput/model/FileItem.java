/* Stand-in for the customised Aurora IMUI chat views (cn.jiguang.imui), not the library:
 * a picked file (the stand-in's input bar never sends files). */
package cn.jiguang.imui.chatinput.model;

public class FileItem {
}
