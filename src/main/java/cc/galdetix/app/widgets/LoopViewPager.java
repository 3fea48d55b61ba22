/*
 * Makes a ViewPager page endlessly by wrapping the caller's adapter in LoopAdapter. LoopAdapter
 * reports the real page count times LOOPS and maps every looped position back with a modulo before
 * calling the wrapped adapter. setAdapter then jumps to the middle copy, so both ends are about
 * 500 copies away. Page change listeners are wrapped in RealPositionListener, which applies the
 * same modulo through toRealPosition. The wrapped adapter's change notifications are relayed, so
 * the pager refreshes when the real data changes.
 */
package cc.galdetix.app.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Endless ViewPager. The caller's adapter is wrapped in one that repeats its pages LOOPS times and
 * the pager starts in the middle, so paging left or right never reaches an end in practice. The
 * caller's adapter and page change listeners only ever see real positions 0..n-1. With fewer than
 * two pages nothing repeats.
 */
public class LoopViewPager extends ViewPager {

    /**
     * Number of copies of the real pages; with 5 real pages the pager sees 5000 positions.
     */
    private static final int LOOPS = 1000;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A null adapter is passed on unwrapped, which clears the pager.
        LoopAdapter loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
        // True only when the pages repeat, that is with two or more real pages; a single page or
        // none keeps position 0.
        if (loopAdapter != null && loopAdapter.getCount() > loopAdapter.realCount()) {
            // With 5 real pages this is 5 * 500 = 2500, and 2500 % 5 = 0, so the pager opens on
            // real page 0 with 2500 positions on either side; false skips the scroll animation.
            super.setCurrentItem(loopAdapter.realCount() * (LOOPS / 2), false);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener == null ? null : new RealPositionListener(listener));
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        super.addOnPageChangeListener(new RealPositionListener(listener));
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        // A fresh wrapper is built here, but it matches the one registered by
        // addOnPageChangeListener because equals and hashCode go by the identity of the wrapped
        // listener.
        super.removeOnPageChangeListener(new RealPositionListener(listener));
    }

    private int toRealPosition(int position) {
        PagerAdapter adapter = getAdapter();
        // Before an adapter is set the count is taken as 0, and the position passes through
        // unchanged rather than being taken modulo zero.
        int count = adapter instanceof LoopAdapter ? ((LoopAdapter) adapter).realCount() : 0;
        return count > 0 ? position % count : position;
    }

    /**
     * Reports real positions to the caller's listener.
     */
    private class RealPositionListener implements OnPageChangeListener {
        private final OnPageChangeListener listener;

        RealPositionListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof RealPositionListener
                    && ((RealPositionListener) other).listener == listener;
        }

        @Override
        public int hashCode() {
            // The identity hash keeps hashCode consistent with the identity comparison in equals.
            return System.identityHashCode(listener);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            listener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            listener.onPageSelected(toRealPosition(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            listener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Repeats the wrapped adapter's pages; every call reaches the wrapped adapter with the real
     * position.
     */
    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter adapter;

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            // The ViewPager observes LoopAdapter, not the caller's adapter, so changes in the
            // wrapped adapter are relayed as this adapter's own notifyDataSetChanged.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        int realCount() {
            return adapter.getCount();
        }

        private int real(int position) {
            // Maps a looped position to a real one; for example, 2503 with 5 real pages gives page
            // 3.
            return position % realCount();
        }

        @Override
        public int getCount() {
            int count = realCount();
            // Fewer than two pages are not repeated, so a single page has nothing to swipe to.
            return count < 2 ? count : count * LOOPS;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, real(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, real(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, real(position), object);
        }

        @Override
        public int getItemPosition(Object object) {
            return adapter.getItemPosition(object);
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }
}
