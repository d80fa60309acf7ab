/*
 * Supplies the attachment host, read once from SpManager when ApiConfig is first loaded, and a
 * captcha image URL that carries the stored session id and the current time.
 */
package com.evtevia.shopassistant;

import com.evtevia.shopassistant.utils.SpManager;

public class Config {
    
    public interface ApiConfig{
        String  apiHost = SpManager.getAttachmentRoot();
    }
    
    public static String getCaptchaUrl() {
        return "https://shop.example/utility/captcha/get?type=forget&client-type=assistant&width=130&height=50&session-id=" + SpManager.getSessionId() + "&time=" + System.currentTimeMillis();
    }
}
