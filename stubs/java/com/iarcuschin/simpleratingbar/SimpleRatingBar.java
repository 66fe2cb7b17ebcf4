// Stand-in for com.iarcuschin:simpleratingbar, which no registry here serves: a RatingBar whose stars take the colours.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class SimpleRatingBar extends RatingBar {

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setFillColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }
}
