/*
 * Subclass of CircleImageView that only forwards its three constructors and adds no behavior of
 * its own.
 */
package cc.galdetix.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image (avatar, product picture on the comment screen): the same circular crop as
 * CircleImageView.
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
