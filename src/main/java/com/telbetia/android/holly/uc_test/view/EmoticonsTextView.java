/*
 * Shows each emoticon name found in text as its picture, sized to the text. setText routes every
 * text through the static replace, which EmoticonsEditText also calls; replace searches the text
 * for each name in UCApplication.mEmoticons and covers each match with an ImageSpan of the
 * drawable from UCApplication.mEmoticonsId.
 */
package com.telbetia.android.holly.uc_test.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.base.UCApplication;

/**
 * A text view that shows each emoticon name in its text (UCApplication.mEmoticons, e.g. "[微笑]")
 * as the emoticon's picture (UCApplication.mEmoticonsId).
 */
public class EmoticonsTextView extends TextView {

    public EmoticonsTextView(Context context) {
        super(context);
    }

    public EmoticonsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The size is the text size in pixels, truncated, so each picture is a square about as
        // high as the font, e.g. 42.5px gives 42 by 42.
        super.setText(replace(getContext(), text, (int) getTextSize()), type);
    }

    /** The text with an image span over each emoticon name that has none yet, drawn at the given size. */
    static CharSequence replace(Context context, CharSequence text, int size) {
        // Empty text, or no emoticon pictures known, comes back unchanged.
        if (TextUtils.isEmpty(text) || UCApplication.mEmoticonsId.isEmpty()) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String plain = text.toString();
        for (String name : UCApplication.mEmoticons) {
            int start = plain.indexOf(name);
            while (start >= 0) {
                // A range already under an image span, from earlier text or an earlier name, is
                // left as it is.
                if (builder.getSpans(start, start + name.length(), ImageSpan.class).length == 0) {
                    Drawable drawable = context.getResources().getDrawable(UCApplication.mEmoticonsId.get(name));
                    drawable.setBounds(0, 0, size, size);
                    builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, start + name.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The search resumes after the match, so for the name "[a]" the text "[a][a]" gets
                // spans at 0 and 3.
                start = plain.indexOf(name, start + name.length());
            }
        }
        return builder;
    }
}
