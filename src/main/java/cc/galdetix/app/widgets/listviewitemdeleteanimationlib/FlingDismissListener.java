/*
 * Slides the given list rows off to the right while fading them, then shrinks their height to
 * nothing, then reports them and resets their views. dismiss copies the rows and sorts them by
 * descending position. It captures the views and heights of those rows that are on screen. It
 * chains two ValueAnimators: the end of the slide starts the collapse, and the end of the collapse
 * calls the callback. Rows that are off screen are not animated, but they are still in the array
 * the callback receives.
 */
package cc.galdetix.app.widgets.listviewitemdeleteanimationlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Animates list rows out: the rows slide off to the right while fading, then collapse their
 * height. The callback then gets the rows, highest position first, and the row views are
 * restored for reuse by the list. Every row passed in must be on screen.
 */
public class FlingDismissListener {

    /**
     * In milliseconds, so one dismissal takes 250 + 200 = 450 ms before the callback runs.
     */
    private static final long SLIDE_DURATION = 250;
    private static final long COLLAPSE_DURATION = 200;

    private final MyListViewWrapper listViewWrapper;
    private final OnDismissCallback callback;

    public FlingDismissListener(MyListViewWrapper listViewWrapper, OnDismissCallback callback) {
        this.listViewWrapper = listViewWrapper;
        this.callback = callback;
    }

    /**
     * A row to remove: its data position and its data item.
     */
    public static class DeleteItemWrapper {
        /**
         * An adapter data position without header rows, the form
         * MyListViewWrapper.getViewForPosition expects.
         */
        public int position;
        public Object item;

        public DeleteItemWrapper(int position, Object item) {
            this.position = position;
            this.item = item;
        }
    }

    public void dismiss(Collection<DeleteItemWrapper> items) {
        // The array is sorted and handed to the callback; the caller's collection is never
        // reordered and its iteration order does not matter.
        final DeleteItemWrapper[] sorted = items.toArray(new DeleteItemWrapper[0]);
        Arrays.sort(sorted, new Comparator<DeleteItemWrapper>() {
            @Override
            public int compare(DeleteItemWrapper a, DeleteItemWrapper b) {
                // Descending order: positions 2, 7, 4 become 7, 4, 2. Removing 7 first leaves 4
                // and 2 at the indexes the array names. The subtraction cannot overflow for
                // non-negative positions.
                return b.position - a.position;
            }
        });

        // Three parallel lists, index-aligned. They hold only rows whose view is on screen now, so
        // both animators and the restore loop walk the same views.
        final List<View> views = new ArrayList<>();
        final List<Integer> heights = new ArrayList<>();
        final List<Integer> layoutHeights = new ArrayList<>();
        for (DeleteItemWrapper wrapper : sorted) {
            View view = listViewWrapper.getViewForPosition(wrapper.position);
            if (view != null) {
                views.add(view);
                // The measured pixel height is the starting point of the collapse.
                heights.add(view.getHeight());
                // The layout-params height may be a constant such as WRAP_CONTENT rather than
                // pixels; it is kept only so the restore loop can put it back.
                layoutHeights.add(view.getLayoutParams().height);
            }
        }
        // Read once: a list that changes width during the animation still uses this value.
        final int width = listViewWrapper.getListView().getWidth();

        ValueAnimator slide = ValueAnimator.ofFloat(0f, 1f).setDuration(SLIDE_DURATION);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs from 0 to 1. With a 1080px list at 0.5, rows sit 540px to the right at half
                // opacity.
                float fraction = (float) animation.getAnimatedValue();
                for (View view : views) {
                    view.setTranslationX(fraction * width);
                    view.setAlpha(1f - fraction);
                }
            }
        });
        // Runs from 1 down to 0, so the value scales each saved height directly. A 120px row at
        // 0.25 is laid out 30px tall.
        final ValueAnimator collapse = ValueAnimator.ofFloat(1f, 0f).setDuration(COLLAPSE_DURATION);
        collapse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                for (int i = 0; i < views.size(); i++) {
                    ViewGroup.LayoutParams lp = views.get(i).getLayoutParams();
                    // A height of 0 would mean "unspecified" to some parents; keep at least 1px.
                    lp.height = Math.max(1, (int) (heights.get(i) * fraction));
                    views.get(i).setLayoutParams(lp);
                }
            }
        });
        // The collapse starts only when the slide ends, so rows never shrink while still visible.
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                collapse.start();
            }
        });
        collapse.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback and the restore loop run in the same end callback on the UI thread.
                // The rows are therefore reset in the same step in which the data is told to drop
                // them.
                callback.onDismiss(listViewWrapper.getListView(), sorted);
                // The views go back to the list's recycler: undo the animation on them.
                for (int i = 0; i < views.size(); i++) {
                    View view = views.get(i);
                    view.setTranslationX(0f);
                    view.setAlpha(1f);
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.height = layoutHeights.get(i);
                    view.setLayoutParams(lp);
                }
            }
        });
        // The collapse is started from the slide's end listener, so only the slide is started
        // here.
        slide.start();
    }
}
