/*
 * Vertical two-pane pager built on the view's own scroll offset. Children are sized to the layout,
 * stacked one height apart, and scrollY chooses which one shows. A drag starts only when the
 * current child cannot scroll further in the pull direction. While dragging, the offset follows
 * the finger; on release, slideTo either switches pane or springs back. slideTo drives a Scroller
 * whose steps computeScroll applies, and it updates position as the animation starts.
 */
package cc.galdetix.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two panes stacked vertically, each as large as the layout: the product pane (child 0, a
 * MyScrollView) and the details pane (child 1, a MyWebView). Pulling up at the bottom of the
 * first pane slides to the details (position 1); pulling down at the top of the details, or
 * setDefaultPostion(), slides back to position 0. Each position change is reported to the
 * PositionChangListener.
 */
public class SlidingDetailsLayout extends ViewGroup {

    public interface PositionChangListener {
        void position(int position);
    }

    private static final int ANIMATION_DURATION = 300;

    private PositionChangListener positionChangListener;
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * How far a drag must go before releasing it switches the pane.
     */
    private final int switchDistance;
    private int position = 0;
    private float downY;
    private float lastY;
    /**
     * True once a gesture has been taken over from the children; it is reset on every ACTION_DOWN.
     */
    private boolean dragging;

    public SlidingDetailsLayout(Context context) {
        this(context, null);
    }

    public SlidingDetailsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingDetailsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This is 80 dp in pixels, for example 160 px at density 2.
        switchDistance = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public void setPositionChangListener(PositionChangListener positionChangListener) {
        this.positionChangListener = positionChangListener;
    }

    /**
     * 0 while the first pane shows, 1 while the details show.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Slides back to the first pane.
     */
    public void setDefaultPostion() {
        slideTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // After a size change the offset snaps to the current pane's new top, unless a slide
        // animation is still running.
        if (changed && scroller.isFinished()) {
            scrollTo(0, position * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfReady(ev.getY());
                break;
            default:
                break;
        }
        // Children receive the events until startDragIfReady sets dragging; from then on the
        // layout takes the gesture.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfReady(ev.getY());
                }
                if (dragging) {
                    // The scroll follows the finger: moving down 30 px lowers scrollY by 30, kept
                    // between the first pane's top and the last pane's top.
                    int target = getScrollY() - (int) (ev.getY() - lastY);
                    scrollTo(0, Math.max(0, Math.min(target, getHeight() * (getChildCount() - 1))));
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Distance from the current pane's resting offset; a positive value means the
                    // pull went toward pane 1.
                    int moved = getScrollY() - position * getHeight();
                    // For example, with height 1000 and switchDistance 160 at position 0, scrollY
                    // 200 gives moved 200 and slides to 1, while scrollY 100 springs back to 0.
                    if (Math.abs(moved) > switchDistance) {
                        slideTo(moved > 0 ? 1 : 0);
                    } else {
                        slideTo(position);
                    }
                }
                break;
            default:
                break;
        }
        // Always consumes the event, so the rest of the gesture arrives here once this view gets
        // one.
        return true;
    }

    /**
     * A drag starts when pulling up at the bottom of the first pane or down at the top of the
     * details.
     */
    private void startDragIfReady(float y) {
        // No drag starts with fewer than two panes or while a slide is still animating.
        if (getChildCount() < 2 || !scroller.isFinished()) {
            return;
        }
        float dy = y - downY;
        View current = getChildAt(position);
        // A negative dy means the finger moved up. canScrollVertically(1) being false means pane 0
        // is at its bottom, and canScrollVertically(-1) being false means pane 1 is at its top.
        if ((position == 0 && dy < -touchSlop && !current.canScrollVertically(1))
                || (position == 1 && dy > touchSlop && !current.canScrollVertically(-1))) {
            dragging = true;
            lastY = y;
        }
    }

    private void slideTo(int newPosition) {
        int targetY = newPosition * getHeight();
        // Animates from the current offset, which may be mid-drag, to the target pane's top.
        scroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), ANIMATION_DURATION);
        postInvalidateOnAnimation();
        // The listener hears only real changes, and it hears them when the animation starts, not
        // when it ends.
        if (newPosition != position) {
            position = newPosition;
            if (positionChangListener != null) {
                positionChangListener.position(position);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each frame takes the Scroller's next offset and asks for another frame until the
        // animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
