/*
 * The Builder gathers texts, flags and listeners, and onCreate() builds the whole dialog in code:
 * a white vertical layout with an optional title, an optional message and a row of up to two
 * equal-width buttons. Title and message are dropped when null or empty, but a button only when
 * its text is null, so an empty string still gives a blank, tappable button. Each click listener
 * is made with the new dialog, so the caller's listener receives the dialog it has to close.
 */
package com.telbetia.android.holly.uc_test.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.interf.CommonInterface;

/**
 * A prompt with a title, a message and up to two buttons: the positive one on the left, the
 * negative one on the right (blue with setRightBlue). A button whose text is null is left out;
 * each button hands the dialog and its text to its listener, which closes the dialog itself.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Setters only store values and return the builder for chaining; nothing is built until
     * onCreate(), which makes a new dialog on each call.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private boolean rightBlue;
        /**
         * True aligns the message to the start edge instead of centring it.
         */
        private boolean textShowLeft;
        private String positiveText;
        private String negativeText;
        private CommonInterface.DialogOnClick positiveListener;
        private CommonInterface.DialogOnClick negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** The dialog's kind: 0, the only one, is a message with buttons. */
        public Builder setShowType(int showType) {
            return this;
        }

        public Builder setRightBlue(boolean rightBlue) {
            this.rightBlue = rightBlue;
            return this;
        }

        public Builder setTextShowLeft(boolean textShowLeft) {
            this.textShowLeft = textShowLeft;
            return this;
        }

        public Builder setPositiveButton(String text, CommonInterface.DialogOnClick listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, CommonInterface.DialogOnClick listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog onCreate() {
            final CustomDialog dialog = new CustomDialog(context);
            // A window feature has to be requested before setContentView, which comes further
            // down.
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            float density = context.getResources().getDisplayMetrics().density;
            // 16dp in pixels: at density 3 this is 48, and the title's bottom and message's top
            // get half of it, 24.
            int padding = (int) (16 * density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            layout.setMinimumWidth((int) (280 * density));
            // TextUtils.isEmpty is true for both null and "", so either leaves the title out.
            if (!TextUtils.isEmpty(title)) {
                TextView tv_title = text(title, 18, Color.parseColor("#333333"));
                tv_title.setGravity(Gravity.CENTER);
                tv_title.setPadding(padding, padding, padding, padding / 2);
                layout.addView(tv_title);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView tv_message = text(message, 15, Color.parseColor("#666666"));
                tv_message.setGravity(textShowLeft ? Gravity.START : Gravity.CENTER);
                tv_message.setPadding(padding, padding / 2, padding, padding);
                layout.addView(tv_message);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The positive button is added first, which puts it on the left of the row.
            button(dialog, buttons, positiveText, positiveListener, Color.parseColor("#666666"), padding);
            button(dialog, buttons, negativeText, negativeListener, rightBlue ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"), padding);
            layout.addView(buttons);
            dialog.setContentView(layout);
            // A transparent window background shows only the white layout, without the window's
            // default background around it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Taps outside don't close the dialog; back still cancels it, since the dialog is left
            // cancelable.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private TextView text(String text, int sp, int color) {
            TextView view = new TextView(context);
            view.setText(text);
            // TextView.setTextSize with a bare number reads it as sp.
            view.setTextSize(sp);
            view.setTextColor(color);
            return view;
        }

        private void button(final Dialog dialog, LinearLayout buttons, final String text,
                            final CommonInterface.DialogOnClick listener, int color, int padding) {
            if (text == null) {
                return;
            }
            TextView button = text(text, 16, color);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener a tap does nothing and the dialog stays open.
                    if (listener != null) {
                        listener.onClick(dialog, text);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally; a lone button takes the whole row.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
