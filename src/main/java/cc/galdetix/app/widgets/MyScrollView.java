/*
 * Plain ScrollView that adds only its three constructors. SlidingDetailsLayout reads its
 * canScrollVertically(1) result to tell whether the pane has reached its bottom before a pull-up
 * may start.
 */
package cc.galdetix.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The upper pane of SlidingDetailsLayout. The layout asks it through canScrollVertically(1)
 * whether it is scrolled to the bottom before sliding to the details pane.
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
