/*
 * Binds the commodity screen's views into the activity's fields and sends their clicks back to it.
 * bind looks up each required view by id in the source, casts it into the matching field of the
 * target, and attaches click listeners to the three clickable layouts, keeping those three views
 * on the returned unbinder. That unbinder later clears every field and detaches those listeners,
 * and it can be used only once.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class CommodityActivity$$ViewBinder<T extends CommodityActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as that
    // view is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.addToShopcar = (TextView) finder.castView(finder.findRequiredView(source, R.id.add_to_shopcar, "field 'addToShopcar'"), R.id.add_to_shopcar, "field 'addToShopcar'");
    View view;
    // The lookup message names both the field and the click method, so a missing id reports every
    // binding that depends on it.
    view = finder.findRequiredView(source, R.id.commodity_collect_rt, "field 'commodityCollectRt' and method 'onClick'");
    target.commodityCollectRt = (RelativeLayout) finder.castView(view, R.id.commodity_collect_rt, "field 'commodityCollectRt'");
    // The view is kept on the unbinder because releaseViews nulls the target's field and still
    // needs a reference to detach the listener.
    unbinder.collectView =view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick, so one tap
    // opens the favourite request or the cart screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Collect and cart clicks share the View overload, which tells them apart by id.
        target.onClick(clickedView);
      }
    });
    target.commodityCollectImageView = (ImageView) finder.castView(finder.findRequiredView(source, R.id.commodity_collect_iv, "field 'commodityCollectImageView'"), R.id.commodity_collect_iv, "field 'commodityCollectImageView'");
    View  view2;
    view2 = finder.findRequiredView(source, R.id.commodity_shopcar_rl, "field 'commodityShopcarRl' and method 'onClick'");
    target.commodityShopcarRl = (RelativeLayout) finder.castView(view2, R.id.commodity_shopcar_rl, "field 'commodityShopcarRl'");
    unbinder.shopcarView=view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.menuIv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.menu_tv, "field 'menuIv'"), R.id.menu_tv, "field 'menuIv'");
    target.commodityShopcarIV = (ImageView) finder.castView(finder.findRequiredView(source, R.id.commodity_shopcar_iv, "field 'commodityShopcarIV'"), R.id.commodity_shopcar_iv, "field 'commodityShopcarIV'");
    target.cartCountTextView = (TextView) finder.castView(finder.findRequiredView(source, R.id.cart_count_textview, "field 'cartCountTextView'"), R.id.cart_count_textview, "field 'cartCountTextView'");
    View  view3;
    view3 = finder.findRequiredView(source, R.id.add_to_shopcar_layout, "field 'addToShopcarLayout' and method 'onClick'");
    target.addToShopcarLayout = (RelativeLayout) finder.castView(view3, R.id.add_to_shopcar_layout, "field 'addToShopcarLayout'");
    unbinder.addToCartView=view3;
    // Unlike the other two layouts, this one calls the no-argument onClick overload, which runs
    // the add-to-cart path.
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.webTitleTextView = (TextView) finder.castView(finder.findRequiredView(source, R.id.webtitle_textview, "field 'webTitleTextView'"), R.id.webtitle_textview, "field 'webTitleTextView'");
    target.commodityCollectTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.commodity_collect_tv, "field 'commodityCollectTv'"), R.id.commodity_collect_tv, "field 'commodityCollectTv'");
    return unbinder;
  }

  /**
   * A protected factory lets a subclass supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CommodityActivity> implements Unbinder {
    private T target;

   View  collectView;

   View shopcarView;

   View addToCartView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * This needs bind to have run, because the three stored views are dereferenced to remove their
     * listeners.
     */
    protected void releaseViews(T target) {
      target.addToShopcar = null;
      collectView.setOnClickListener(null);
      target.commodityCollectRt = null;
      target.commodityCollectImageView = null;
      shopcarView.setOnClickListener(null);
      target.commodityShopcarRl = null;
      target.menuIv = null;
      target.commodityShopcarIV = null;
      target.cartCountTextView = null;
      addToCartView.setOnClickListener(null);
      target.addToShopcarLayout = null;
      target.webTitleTextView = null;
      target.commodityCollectTv = null;
    }

    @Override
    public final void unbind() {
      // target doubles as the "already unbound" flag: it is set to null after the first release,
      // so a second unbind throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
