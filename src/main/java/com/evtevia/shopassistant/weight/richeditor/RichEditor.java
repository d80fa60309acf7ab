/*
 * Edits HTML as styled text inside an EditText. setHtml rewrites each video tag as an img tag
 * whose src is the VIDEO prefix followed by the URL-encoded video attributes. fromHtml then turns
 * every img into an image span drawn as a placeholder box. getHtml reverses this: it runs toHtml,
 * turns numeric character references back into characters, and rebuilds video tags from the
 * encoded sources. The text watcher calls getHtml after every change, so the whole conversion runs
 * on each edit. The insert methods replace the current selection.
 */
package com.evtevia.shopassistant.weight.richeditor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.evtevia.shopassistant.weight.richeditor.interfaces.OnEditorFocusListener;
import com.evtevia.shopassistant.weight.richeditor.interfaces.OnTextChangeListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML editor on a plain EditText: the text is read and written with Html.fromHtml/toHtml. Images
 * are image spans shown as grey boxes; a video is kept as an image span whose source carries the
 * video tag's attributes, so getHtml can write the video tag back.
 */
public class RichEditor extends AppCompatEditText {
    /**
     * Marks a placeholder's source as a video. The ImageGetter uses it to pick the darker box, and
     * VIDEO_SPAN uses it to find these spans again.
     */
    private static final String VIDEO = "video:";
    /**
     * Group 1 is everything between "<video" and ">", for example ` poster="p.jpg" controls`;
     * whatever sits between the tags is dropped. The lazy match keeps two videos apart, and DOTALL
     * lets a tag span several lines.
     */
    private static final Pattern VIDEO_TAG = Pattern.compile("<video([^>]*)>.*?</video>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Only decimal references of 3 to 7 digits are turned back into characters; shorter ones such
     * as two-digit references stay as entities.
     */
    private static final Pattern CHAR_ENTITY = Pattern.compile("&#(\\d{3,7});");
    /**
     * URL-encoding keeps quotes out of the source, so [^"]* always reaches the end of the encoded
     * attributes.
     */
    private static final Pattern VIDEO_SPAN = Pattern.compile("<img src=\"" + VIDEO + "([^\"]*)\">");

    /**
     * Saved so setInputEnabled(true) can put it back after it has been set to null.
     */
    private final KeyListener keyListener;
    private OnTextChangeListener textChangeListener;
    /**
     * Every image becomes a fixed box 120dp high and 180dp wide (120 * 3 / 2). At density 2 that
     * is 240 by 360 pixels; videos are drawn darker than images.
     */
    private final Html.ImageGetter placeholders = source -> {
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        Drawable box = new ColorDrawable(source.startsWith(VIDEO) ? 0xFF999999 : 0xFFDDDDDD);
        box.setBounds(0, 0, size * 3 / 2, size);
        return box;
    };

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyListener = getKeyListener();
        setGravity(Gravity.TOP | Gravity.START);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also fires for setText inside setHtml and for every insert, so the listener
                // sees the content after each of them.
                if (textChangeListener != null) textChangeListener.onTextChange(getHtml());
            }
        });
    }

    public String getHtml() {
        // toHtml writes every non-ASCII character as &#n;, an editor keeps the text as typed.
        Matcher c = CHAR_ENTITY.matcher(Html.toHtml(getText()));
        StringBuffer text = new StringBuffer();
        while (c.find()) {
            // Character.toChars gives a surrogate pair for values above 0xFFFF. quoteReplacement
            // stops a $ or \ in the text from being read as a group reference.
            c.appendReplacement(text, Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(c.group(1))))));
        }
        Matcher m = VIDEO_SPAN.matcher(c.appendTail(text).toString());
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // For example, a source of "video:+poster%3D%22p.jpg%22" decodes to ` poster="p.jpg"`
            // and becomes `<video poster="p.jpg"></video>`.
            m.appendReplacement(out, Matcher.quoteReplacement("<video" + decode(m.group(1)) + "></video>"));
        }
        return m.appendTail(out).toString();
    }

    public void setHtml(String html) {
        // A null value is treated as empty, which clears the editor.
        Matcher m = VIDEO_TAG.matcher(html == null ? "" : html);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(videoSpanHtml(m.group(1))));
        }
        SpannableStringBuilder text = new SpannableStringBuilder(fromHtml(m.appendTail(out).toString()));
        // fromHtml ends paragraphs with line breaks; trailing ones would grow on every round trip.
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text.delete(text.length() - 1, text.length());
        }
        setText(text);
    }

    public void insertImage(String url, String alt) {
        // The span's source is url, so getHtml writes the image back with that src.
        insert(fromHtml("<img src=\"" + url + "\" alt=\"" + alt + "\">"));
    }

    public void insertVideo(String poster, long videoId, String name, long duration) {
        // The attribute string starts with a space so the rebuilt tag reads "<video poster=...".
        // For videoId 42 and duration 15 it holds data-id="42" and data-duration="15". Only name
        // is HTML-encoded.
        insert(fromHtml(videoSpanHtml(" poster=\"" + poster + "\" data-id=\"" + videoId + "\" title=\"" + TextUtils.htmlEncode(name)
                + "\" data-duration=\"" + duration + "\" controls")));
    }

    public void insertText(String text) {
        insert(text);
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    public void setEditorFontSize(int sp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * Changes focus and cursor only; whether keys type anything is controlled separately by
     * setInputEnabled.
     */
    public void setEdit(boolean edit) {
        setFocusable(edit);
        setFocusableInTouchMode(edit);
        setCursorVisible(edit);
    }

    public void setInputEnabled(boolean enabled) {
        // A null key listener stops keyboard input, but setHtml and the insert methods still
        // change the text.
        setKeyListener(enabled ? keyListener : null);
    }

    public void setOnEditorFocusListener(OnEditorFocusListener listener) {
        // Replaces any earlier focus listener on this view.
        setOnFocusChangeListener((v, hasFocus) -> listener.onFocusChange(hasFocus));
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    private void insert(CharSequence content) {
        // The selection is -1 when there is none, so content then goes at the start. min and max
        // keep a backward selection in the right order.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        getText().replace(Math.min(start, end), Math.max(start, end), content);
    }

    @SuppressWarnings("deprecation")
    private Spanned fromHtml(String html) {
        // With no tag handler, fromHtml skips tags it does not know, such as video, which is why
        // setHtml rewrites them first.
        return Html.fromHtml(html, placeholders, null);
    }

    private static String videoSpanHtml(String attributes) {
        try {
            // UTF-8 is a charset every Java runtime must support, so the checked exception cannot
            // occur in practice and is rethrown unchecked.
            return "<img src=\"" + VIDEO + URLEncoder.encode(attributes, "UTF-8") + "\">";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String attributes) {
        try {
            return URLDecoder.decode(attributes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
