/*
 * Connects four views of the comment screen's layout to fields of a
 * CreateCommodityCommentActivity, and later disconnects them. bind looks up each view by resource
 * ID through the Finder, casts it to the field's type and stores it on the target. It then returns
 * an InnerUnbinder holding that target, and calling unbind on it nulls the same four fields.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;
import cc.galdetix.app.widgets.ContainsEmojiEditText;
import cc.galdetix.app.widgets.MyRatingBar;
import cc.galdetix.app.widgets.RoundImageView;

public class CreateCommodityCommentActivity$$ViewBinder<T extends CreateCommodityCommentActivity>
        implements ViewBinder<T> {
    /**
     * Every lookup is required, so a layout missing one of these IDs makes the Finder fail here
     * rather than leave a null field; the quoted text names the field for that failure message.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.activiy_comment_commodity_shopiv, "field 'activiyCommentCommodityShopiv'");
        target.activiyCommentCommodityShopiv = finder.<RoundImageView>castView(view, R.id.activiy_comment_commodity_shopiv, "field 'activiyCommentCommodityShopiv'");
        view = finder.findRequiredView(source, R.id.activiy_comment_commodity_commentet, "field 'activiyCommentCommodityCommentet'");
        target.activiyCommentCommodityCommentet = finder.<ContainsEmojiEditText>castView(view, R.id.activiy_comment_commodity_commentet, "field 'activiyCommentCommodityCommentet'");
        view = finder.findRequiredView(source, R.id.activiy_comment_commodity_star1ratingbar, "field 'activiyCommentCommodityStar1ratingbar'");
        target.activiyCommentCommodityStar1ratingbar = finder.<MyRatingBar>castView(view, R.id.activiy_comment_commodity_star1ratingbar, "field 'activiyCommentCommodityStar1ratingbar'");
        view = finder.findRequiredView(source, R.id.activiy_comment_commodity_nametv, "field 'activiyCommentCommodityNametv'");
        target.activiyCommentCommodityNametv = finder.<TextView>castView(view, R.id.activiy_comment_commodity_nametv, "field 'activiyCommentCommodityNametv'");
        return unbinder;
    }

    /**
     * Protected hook, so a subclass can supply its own unbinder in place of this one.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends CreateCommodityCommentActivity> implements Unbinder {
        /**
         * Non-null only between bind and unbind; unbind uses null to mark the bindings as cleared.
         */
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A second call finds target already null and throws instead of touching the activity
            // again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        /**
         * Must null exactly the fields that bind assigned, so the activity keeps no views after
         * unbinding.
         */
        protected void clearFields(T target) {
            target.activiyCommentCommodityShopiv = null;
            target.activiyCommentCommodityCommentet = null;
            target.activiyCommentCommodityStar1ratingbar = null;
            target.activiyCommentCommodityNametv = null;
        }
    }
}
