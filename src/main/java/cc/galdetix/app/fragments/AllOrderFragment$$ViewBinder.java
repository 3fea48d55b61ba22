/*
 * Binds two required views of AllOrderFragment. bind looks each one up by id in source, casts it,
 * and stores it in the fragment's package-visible field. It returns an unbinder that nulls those
 * fields again. unbind can succeed only once per bind.
 */
package cc.galdetix.app.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

public class AllOrderFragment$$ViewBinder<T extends AllOrderFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        AllOrderFragment$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
        // findRequiredView fails when the id is absent from source; the field name is passed in
        // for the error message.
        target.pullToRefreshListView = ((PullToRefreshListView) finder.castView((View)finder.findRequiredView(source, R.id.myorder_listview, "field \'pullToRefreshListView\'"), R.id.myorder_listview, "field \'pullToRefreshListView\'"));
        target.orderListEmptyLayout = ((LinearLayout) finder.castView((View)finder.findRequiredView(source, R.id.order_list_empty_layout, "field \'orderListEmptyLayout\'"), R.id.order_list_empty_layout, "field \'orderListEmptyLayout\'"));
        return unbinder;
    }

    protected AllOrderFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new AllOrderFragment$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends AllOrderFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        protected void clearFields(T target) {
            target.pullToRefreshListView = null;
            target.orderListEmptyLayout = null;
        }

        @Override
        public final void unbind() {
            // The target is cleared after the first unbind, so a second call fails instead of
            // silently doing nothing.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }
    }
}
