/*
 * A vertical layout that stacks a header TextView, a list built by the subclass and a footer
 * TextView. The header and footer start at height 0. A pull is claimed in onInterceptTouchEvent
 * when the list sits at its top or bottom. After that, onTouchEvent resizes the header or footer
 * with the finger and starts a refresh or a load on release. Load more is also fired from the
 * list's scroll listener once the list reaches its end. The refreshing and loading flags block new
 * pulls and loads until the matching completion method clears them.
 */
package cc.galdetix.app.widgets.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical LinearLayout holding a header, the refreshable list and a footer.
 * <ul>
 * <li>Pulling the list down at its top (when pull-refresh is enabled) opens the header; released
 * far enough it calls onPullDownToRefresh and stays open until onPullDownRefreshComplete.</li>
 * <li>Load more: after setNeedLoadMore(n) with a full page (n >= PAGE_SIZE), scrolling to the end
 * of the list calls onPullUpToRefresh and shows the footer until onPullUpRefreshComplete. With
 * pull-load enabled, pulling up at the end of the list does the same, even without a full last
 * page.</li>
 * </ul>
 * Both completion calls are harmless when nothing is running.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    /**
     * The refreshing or loading flag is already set and the header or footer already open when a
     * method is called. A listener may therefore call the matching completion method right away.
     */
    public interface OnRefreshListener<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Rows in a full page; a page with fewer rows was the last one.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Pulls move the header or footer by half the finger's distance.
     */
    private static final float PULL_RESISTANCE = 2f;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    /**
     * Height of the open header/footer, also the distance a pull must reach to fire.
     */
    private final int triggerHeight;
    /**
     * A finger must travel more than this many pixels before a vertical move counts as a pull.
     */
    private final int touchSlop;

    private OnRefreshListener<T> onRefreshListener;
    private AbsListView.OnScrollListener onScrollListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    /**
     * Load more stays off until setNeedLoadMore reports a full page.
     */
    private boolean needLoadMore = false;
    private boolean refreshing = false;
    private boolean loading = false;
    /**
     * Kept by onScrollStateChanged and read by onScroll, so that only user-driven scrolling
     * triggers load more.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    /**
     * Set in onInterceptTouchEvent and cleared on up, cancel or the next down. While it is not
     * PULL_NONE, this layout handles the gesture instead of the list.
     */
    private int pulling = PULL_NONE;
    /**
     * The y of the gesture's ACTION_DOWN; all pull distances are measured from it.
     */
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 50dp in pixels. At density 3 that is 150px, so with the resistance of 2 a finger must
        // travel 300px to fire.
        triggerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);

        headerView = createStateView(context);
        // Called inside the base constructor, before a subclass's own field initializers run, so
        // an implementation must not depend on them.
        refreshableView = createRefreshableView(context);
        footerView = createStateView(context);
        // Header and footer start at height 0, hidden. The list's weight of 1 gives it all
        // remaining height, so opening the header pushes the list down and shortens it.
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        // This layout owns the list's scroll listener. A listener set through setOnScrollListener
        // is only forwarded to, after the load check.
        refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    // Catches a fling that comes to rest at the end of the list.
                    loadMoreIfAtEnd();
                }
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, state);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only scrolling by the user loads more, so a failed load is not retried by
                // itself.
                if (scrollState != SCROLL_STATE_IDLE) {
                    loadMoreIfAtEnd();
                }
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /**
     * The list this layout wraps, made once by the constructor.
     */
    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Scroll events of the inner list.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Touch events of the inner list.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Passed on to the list, so this layout's own onInterceptTouchEvent and onTouchEvent stay
        // in effect.
        refreshableView.setOnTouchListener(l);
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    /**
     * Takes the row count of the page just fetched: a full page means more may come, so reaching
     * the end of the list loads the next one; a shorter page was the last.
     */
    public void setNeedLoadMore(int rowsInLastPage) {
        needLoadMore = rowsInLastPage >= PAGE_SIZE;
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        setStateViewHeight(headerView, 0);
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        setStateViewHeight(footerView, 0);
    }

    private void loadMoreIfAtEnd() {
        // An empty list never loads more. canScrollVertically(1) being false means the last row is
        // fully shown.
        if (needLoadMore && !loading && !refreshing && refreshableView.getCount() > 0
                && !refreshableView.canScrollVertically(1)) {
            // Not from inside the list's scroll callback: the listener may change the list.
            post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the runnable runs, because a pull or another posted load
                    // may have started since it was posted.
                    if (!loading && !refreshing) {
                        startLoading();
                    }
                }
            });
        }
    }

    private void startRefreshing() {
        refreshing = true;
        // The flag is set and the header held open at triggerHeight before the listener is called.
        headerView.setText("正在刷新…");
        setStateViewHeight(headerView, triggerHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        loading = true;
        footerView.setText("正在加载…");
        setStateViewHeight(footerView, triggerHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts fresh, including one that begins while a refresh is still
                // running.
                downY = ev.getY();
                pulling = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // During a refresh or a load, pulling stays PULL_NONE, so the list keeps every
                // touch.
                if (refreshing || loading) {
                    break;
                }
                float dy = ev.getY() - downY;
                // A pull down needs the list at its top (canScrollVertically(-1) false) and is
                // checked before a pull up. With a touch slop of 24px, a 30px downward move at the
                // top starts it.
                if (pullRefreshEnabled && dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
                    pulling = PULL_DOWN;
                } else if (pullLoadEnabled && dy < -touchSlop && !refreshableView.canScrollVertically(1)) {
                    pulling = PULL_UP;
                }
                break;
            default:
                break;
        }
        // Returning true steals the gesture: the list receives a cancel, and the rest of the
        // events go to onTouchEvent.
        return pulling != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == PULL_NONE) {
            // Not pulling: LinearLayout's default handling.
            return super.onTouchEvent(ev);
        }
        // An absolute value, so a finger that has crossed back past downY still yields a distance;
        // the direction checks below deal with that. Example: 320px down gives 160. With
        // triggerHeight 150, farEnough is true.
        int distance = (int) (Math.abs(ev.getY() - downY) / PULL_RESISTANCE);
        boolean farEnough = distance >= triggerHeight;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling == PULL_DOWN) {
                    headerView.setText(farEnough ? "松开刷新" : "下拉刷新");
                    // Once the finger is back above its start, the header closes rather than
                    // growing with the absolute distance.
                    setStateViewHeight(headerView, ev.getY() > downY ? distance : 0);
                } else {
                    footerView.setText(farEnough ? "松开加载更多" : "上拉加载更多");
                    setStateViewHeight(footerView, ev.getY() < downY ? distance : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real release can fire. A cancel, such as a parent taking the gesture,
                // always just closes the header or footer.
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (pulling == PULL_DOWN) {
                    // The direction must still be downward here. Otherwise a long upward drag
                    // could fire a refresh through the absolute distance.
                    if (released && farEnough && ev.getY() > downY) {
                        startRefreshing();
                    } else {
                        setStateViewHeight(headerView, 0);
                    }
                } else {
                    if (released && farEnough && ev.getY() < downY) {
                        startLoading();
                    } else {
                        setStateViewHeight(footerView, 0);
                    }
                }
                pulling = PULL_NONE;
                break;
            default:
                break;
        }
        // Every event of a claimed pull is consumed, including moves that set no height.
        return true;
    }

    private TextView createStateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#666666"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    private void setStateViewHeight(TextView view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Skips setLayoutParams when the height is unchanged, so repeated move events of the same
        // distance ask for no new layout. The view must already be added, or its layout params
        // would be null.
        if (lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }
}
