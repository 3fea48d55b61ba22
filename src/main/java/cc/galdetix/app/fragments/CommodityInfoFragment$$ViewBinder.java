/*
 * Binds the commodity fragment's view fields to views found by id in a layout, and returns an
 * unbinder that later clears those fields. bind looks up each required view, casts it to the
 * field's type and stores it on the target. The two clickable views also get debounced listeners
 * that forward taps to the target's onClick, and they are kept on the unbinder so those listeners
 * can be removed. unbind may be called once per bind: the unbinder nulls its target reference
 * after the first release, so a second call throws.
 */
package cc.galdetix.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;
import cc.galdetix.app.widgets.ListViewForScrollView;
import cc.galdetix.app.widgets.MyScrollView;
import cc.galdetix.app.widgets.MyWebView;
import cc.galdetix.app.widgets.SlidingDetailsLayout;

/**
 * T is bounded by the fragment type, so the same bindings apply to the fragment or any subclass of
 * it.
 */
public class CommodityInfoFragment$$ViewBinder<T extends CommodityInfoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so the click-bound views can be recorded on it as they are
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Every field follows this pattern: findRequiredView looks the id up in source, castView
    // converts it to the field type, and the quoted description names the field in the error
    // raised when the view is missing or has the wrong type.
    target.goodsScrowview = finder.<MyScrollView>castView(finder.findRequiredView(source, R.id.goods_scrowview, "field 'goodsScrowview'"), R.id.goods_scrowview, "field 'goodsScrowview'");
    target.commodityShowAlllinearlayout = finder.<LinearLayout>castView(finder.findRequiredView(source, R.id.commodity_show_alllinearlayout, "field 'commodityShowAlllinearlayout'"), R.id.commodity_show_alllinearlayout, "field 'commodityShowAlllinearlayout'");
    target.goodsMarketprice = finder.<TextView>castView(finder.findRequiredView(source, R.id.goods_marketprice, "field 'goodsMarketprice'"), R.id.goods_marketprice, "field 'goodsMarketprice'");
    target.goodsSaleprice = finder.<TextView>castView(finder.findRequiredView(source, R.id.goods_saleprice, "field 'goodsSaleprice'"), R.id.goods_saleprice, "field 'goodsSaleprice'");
    target.goodsName = finder.<TextView>castView(finder.findRequiredView(source, R.id.goods_name, "field 'goodsName'"), R.id.goods_name, "field 'goodsName'");
    target.goodsDescription = finder.<TextView>castView(finder.findRequiredView(source, R.id.goods_destrible, "field 'goodsDescription'"), R.id.goods_destrible, "field 'goodsDescription'");
    target.commodityOnimageIv = finder.<ImageView>castView(finder.findRequiredView(source, R.id.commodity_onimage_iv, "field 'commodityOnimageIv'"), R.id.commodity_onimage_iv, "field 'commodityOnimageIv'");
    target.commodityOnimageTv = finder.<TextView>castView(finder.findRequiredView(source, R.id.commodity_onimage_tv, "field 'commodityOnimageTv'"), R.id.commodity_onimage_tv, "field 'commodityOnimageTv'");
    target.commodityOnimageRelayout = finder.<RelativeLayout>castView(finder.findRequiredView(source, R.id.commodity_onimage_relayout, "field 'commodityOnimageRelayout'"), R.id.commodity_onimage_relayout, "field 'commodityOnimageRelayout'");
    target.commodityShowAlllinearTextlayout = finder.<RelativeLayout>castView(finder.findRequiredView(source, R.id.commodity_show_alllinear_textlayout, "field 'commodityShowAlllinearTextlayout'"), R.id.commodity_show_alllinear_textlayout, "field 'commodityShowAlllinearTextlayout'");
    // A view that also carries a click handler is fetched once into this local, so the same
    // instance serves the field, the unbinder record and the listener.
    View view;
    view = finder.findRequiredView(source, R.id.commodity_detail_button, "field 'commodityDetailButton' and method 'onClick'");
    target.commodityDetailButton = finder.<Button>castView(view, R.id.commodity_detail_button, "field 'commodityDetailButton'");
    // Recorded on the unbinder so releaseFields can detach the listener from the view itself,
    // independent of the target's field.
    unbinder.commodityDetailButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick once;
    // both clickable views forward to the same target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.goodsEvaluationListview = finder.<ListViewForScrollView>castView(finder.findRequiredView(source, R.id.goods_evaluation_listview, "field 'goodsEvaluationListview'"), R.id.goods_evaluation_listview, "field 'goodsEvaluationListview'");
    view = finder.findRequiredView(source, R.id.goods_evaluation_more, "field 'goodsEvaluationMore' and method 'onClick'");
    target.goodsEvaluationMore = finder.<TextView>castView(view, R.id.goods_evaluation_more, "field 'goodsEvaluationMore'");
    unbinder.goodsEvaluationMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commodityDetailWebView = finder.<MyWebView>castView(finder.findRequiredView(source, R.id.commodity_detail_webview, "field 'commodityDetailWebView'"), R.id.commodity_detail_webview, "field 'commodityDetailWebView'");
    target.upOrDownImageView = finder.<ImageView>castView(finder.findRequiredView(source, R.id.up_or_down_image_view, "field 'upOrDownImageView'"), R.id.up_or_down_image_view, "field 'upOrDownImageView'");
    target.showWebViewTextView = finder.<TextView>castView(finder.findRequiredView(source, R.id.show_webview_textview, "field 'showWebViewTextView'"), R.id.show_webview_textview, "field 'showWebViewTextView'");
    target.pullUpToLoadMore = finder.<SlidingDetailsLayout>castView(finder.findRequiredView(source, R.id.pull_up_to_load_more, "field 'pullUpToLoadMore'"), R.id.pull_up_to_load_more, "field 'pullUpToLoadMore'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can supply its own unbinder with extra release
   * steps.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind; the two View fields are filled only by bind, and releaseFields
   * expects both to be set.
   */
  protected static class InnerUnbinder<T extends CommodityInfoFragment> implements Unbinder {
    private T target;

    View commodityDetailButtonView;

    View goodsEvaluationMoreView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls every bound field on the target and removes both click listeners, so the views no
     * longer call back into the fragment.
     */
    protected void releaseFields(T target) {
      target.goodsScrowview = null;
      target.commodityShowAlllinearlayout = null;
      target.goodsMarketprice = null;
      target.goodsSaleprice = null;
      target.goodsName = null;
      target.goodsDescription = null;
      target.commodityOnimageIv = null;
      target.commodityOnimageTv = null;
      target.commodityOnimageRelayout = null;
      target.commodityShowAlllinearTextlayout = null;
      commodityDetailButtonView.setOnClickListener(null);
      target.commodityDetailButton = null;
      target.goodsEvaluationListview = null;
      goodsEvaluationMoreView.setOnClickListener(null);
      target.goodsEvaluationMore = null;
      target.commodityDetailWebView = null;
      target.upOrDownImageView = null;
      target.showWebViewTextView = null;
      target.pullUpToLoadMore = null;
    }

    @Override
    public final void unbind() {
      // The target is nulled right after release, so this guard turns a second unbind into an
      // IllegalStateException instead of a repeated release.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseFields(target);
      target = null;
    }
  }
}
