/*
 * RatingBar that uses the platform's default rating bar style and sets a step size of 1, so
 * ratings move in whole stars.
 */
package cc.galdetix.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * RatingBar for comment levels: whole stars only.
 */
public class MyRatingBar extends RatingBar {

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.ratingBarStyle);
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStepSize(1f);
    }
}
