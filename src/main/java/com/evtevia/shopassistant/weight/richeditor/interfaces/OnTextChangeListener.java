package com.evtevia.shopassistant.weight.richeditor.interfaces;

/**
 * Told after each edit, with the editor's content as HTML.
 */
public interface OnTextChangeListener {
    void onTextChange(String text);
}
