/* Stand-in for the customised Aurora IMUI chat views (cn.jiguang.imui), not the library:
 * voice recording events (the stand-in's input bar has no hold-to-talk button, so none fire). */
package cn.jiguang.imui.chatinput.listener;

import java.io.File;

public interface RecordVoiceListener {
    void onStartRecord();

    void onFinishRecord(File voiceFile, int duration);

    void onCancelRecord();

    void onTimeLimit();

    void onTouchDown();

    void onPreviewSend();

    void onPreviewCancel();

    void onVoiceLevel(int level);

    void onComplete();
}
