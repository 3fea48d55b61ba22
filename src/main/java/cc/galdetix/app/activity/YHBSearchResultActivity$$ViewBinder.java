/*
 * Binds five views of YHBSearchResultActivity by resource id. Two of them, left_button and
 * search_button, are both stored in fields and wired to the activity's onClick(View) through
 * debouncing listeners. The returned InnerUnbinder keeps those two views so that unbind can remove
 * their listeners before it nulls the activity fields. unbind works only once, and a second call
 * throws IllegalStateException.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;

public class YHBSearchResultActivity$$ViewBinder<T extends YHBSearchResultActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A single lookup serves both the field and the listener, which is why the error description
    // names both uses.
    view = finder.findRequiredView(source, R.id.left_button, "field 'leftButton' and method 'onClick'");
    target.leftButton = finder.castView(view, R.id.left_button, "field 'leftButton'");
    unbinder.leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchEditText = finder.castView(finder.<View>findRequiredView(source, R.id.search_edittext, "field 'searchEditText'"), R.id.search_edittext, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'onClick'");
    target.searchButton = finder.castView(view, R.id.search_button, "field 'searchButton'");
    unbinder.searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cartCountTextView = finder.castView(finder.<View>findRequiredView(source, R.id.cart_count_textview, "field 'cartCountTextView'"), R.id.cart_count_textview, "field 'cartCountTextView'");
    // cart_layout is only bound to a field here; its click listener is set by the activity in
    // onCreate.
    target.cartRelativeLayout = finder.castView(finder.<View>findRequiredView(source, R.id.cart_layout, "field 'cartRelativeLayout'"), R.id.cart_layout, "field 'cartRelativeLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends YHBSearchResultActivity> implements Unbinder {
    private T target;

    View leftButtonView;

    View searchButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Each listener is removed before the matching field is nulled, and the three views that have
     * no listener are only nulled.
     */
    protected void unbindViews(T target) {
      leftButtonView.setOnClickListener(null);
      target.leftButton = null;
      target.searchEditText = null;
      searchButtonView.setOnClickListener(null);
      target.searchButton = null;
      target.cartCountTextView = null;
      target.cartRelativeLayout = null;
    }

    @Override public final void unbind() {
      // target is nulled after unbindViews, so that null means the bindings are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }
  }
}
