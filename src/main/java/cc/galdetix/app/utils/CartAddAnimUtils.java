/*
 * Plays the add-to-cart fly-in. A shared, lazily created instance adds a 12dp dot to the top-level
 * decor view and animates its translation from start to end over 500 ms. When the animation ends,
 * it removes the dot and then calls back.
 */
package cc.galdetix.app.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cc.galdetix.app.R;

/**
 * Flies a small dot over the activity's decor view from one window location to another.
 */
public class CartAddAnimUtils {

    private static CartAddAnimUtils instance;

    public interface onAnimationEndListener {
        void onAnimationEnd();
    }

    public static CartAddAnimUtils getInstance() {
        if (instance == null) {
            instance = new CartAddAnimUtils();
        }
        return instance;
    }

    /**
     * start and end are window coordinates (getLocationInWindow). type 0 (list items) throws the
     * dot in an arc; type 1 (the detail page's add button) moves it in a straight line. The
     * listener is called once the dot has landed and been removed.
     */
    public void startAnim(Activity activity, int[] start, int[] end, final onAnimationEndListener listener, int type) {
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView dot = new ImageView(activity);
        dot.setImageResource(R.drawable.orange_circle_bg);
        int size = UiUtils.dip2px(activity, 12);
        // The dot sits at the decor view's origin, so translating it by window coordinates places
        // it at those points.
        decorView.addView(dot, new ViewGroup.LayoutParams(size, size));

        ObjectAnimator moveX = ObjectAnimator.ofFloat(dot, "translationX", start[0], end[0]);
        moveX.setInterpolator(new LinearInterpolator());
        ObjectAnimator moveY = ObjectAnimator.ofFloat(dot, "translationY", start[1], end[1]);
        // X stays linear while Y accelerates for type 0, which bends the path into a falling arc;
        // any other type moves both linearly, in a straight line.
        moveY.setInterpolator(type == 0 ? new AccelerateInterpolator() : new LinearInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(moveX, moveY);
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the dot here keeps the decor view from collecting finished dots; it
                // runs before the listener, so the callback sees the dot already gone.
                decorView.removeView(dot);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        set.start();
    }
}
