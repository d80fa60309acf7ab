package com.evtevia.shopassistant.weight.richeditor.interfaces;

/**
 * Told when the rich editor gains or loses focus.
 */
public interface OnEditorFocusListener {
    void onFocusChange(boolean hasFocus);
}
