/*
 * A TextView whose only constructor, the (Context, AttributeSet) one used by layout inflation,
 * loads the asset font a.ttf and applies it as the typeface.
 */
package com.alsalin.universalnotepadlanguage.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoldTextView extends TextView {
    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    private void applyFont() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "a.ttf");
        this.setTypeface(typeface);
    }
}
