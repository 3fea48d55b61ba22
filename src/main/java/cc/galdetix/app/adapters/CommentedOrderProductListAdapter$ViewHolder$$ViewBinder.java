/*
 * Binds and releases the five view fields of a comment row holder. bind looks up each view by id
 * in the source through the ButterKnife Finder, casts it to the field's type and stores it in the
 * holder. It then returns an unbinder that nulls those same five fields. The unbinder works once:
 * its first unbind clears the fields and drops the holder, and any later call throws.
 */
package cc.galdetix.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;
import cc.galdetix.app.widgets.MyRatingBar;

public class CommentedOrderProductListAdapter$ViewHolder$$ViewBinder<T extends CommentedOrderProductListAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any field is set and holds the same target that the
        // assignments below fill in.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.havecommentEvaluationListviewItemUserimage = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.havecomment_evaluation_listview_item_userimage,
                "field 'havecommentEvaluationListviewItemUserimage'"),
                R.id.havecomment_evaluation_listview_item_userimage,
                "field 'havecommentEvaluationListviewItemUserimage'");
        target.havecommentEvaluationListviewItemUsername = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.havecomment_evaluation_listview_item_username,
                "field 'havecommentEvaluationListviewItemUsername'"),
                R.id.havecomment_evaluation_listview_item_username,
                "field 'havecommentEvaluationListviewItemUsername'");
        target.havecommentEvaluationListviewItemRatingbar = (MyRatingBar) finder.castView((View) finder.findRequiredView(source,
                R.id.havecomment_evaluation_listview_item_ratingbar,
                "field 'havecommentEvaluationListviewItemRatingbar'"),
                R.id.havecomment_evaluation_listview_item_ratingbar,
                "field 'havecommentEvaluationListviewItemRatingbar'");
        target.havecommentEvaluationListviewItemComment = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.havecomment_evaluation_listview_item_comment,
                "field 'havecommentEvaluationListviewItemComment'"),
                R.id.havecomment_evaluation_listview_item_comment,
                "field 'havecommentEvaluationListviewItemComment'");
        target.havecommentEvaluationListviewItemDateTv = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.havecomment_evaluation_listview_item_date_tv,
                "field 'havecommentEvaluationListviewItemDateTv'"),
                R.id.havecomment_evaluation_listview_item_date_tv,
                "field 'havecommentEvaluationListviewItemDateTv'");
        return unbinder;
    }

    /**
     * Subclasses can override this to supply their own unbinder for the target.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends CommentedOrderProductListAdapter.ViewHolder> implements Unbinder {
        /**
         * Non-null until the first unbind, and the state check below relies on that.
         */
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Nulls exactly the five fields that bind assigned, so the holder no longer references the
         * row's views.
         */
        protected void clear(T target) {
            target.havecommentEvaluationListviewItemUserimage = null;
            target.havecommentEvaluationListviewItemUsername = null;
            target.havecommentEvaluationListviewItemRatingbar = null;
            target.havecommentEvaluationListviewItemComment = null;
            target.havecommentEvaluationListviewItemDateTv = null;
        }

        @Override
        public final void unbind() {
            // A second unbind finds the target already nulled and fails instead of clearing it
            // twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clear(target);
            // Dropping the target makes this unbinder single-use and releases its reference to the
            // holder.
            target = null;
        }
    }
}
