/*
 * Binds AccountManageActivity's views and click handlers through ButterKnife and returns an
 * unbinder that undoes them. bind looks up each required view in the source, casts it and stores
 * six display views and the logout button in the activity's fields. It also attaches a debouncing
 * click listener to seven views, and each listener forwards to the activity's single onClick. The
 * clickable views are kept on InnerUnbinder so that unbind can detach their listeners. After the
 * first unbind the target reference is cleared, so a second call throws.
 */
package cc.galdetix.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.galdetix.app.R;
import cc.galdetix.app.widgets.RoundImageView;

public class AccountManageActivity$$ViewBinder<T extends cc.galdetix.app.activity.AccountManageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as it is
    // bound. createUnbinder is protected, so a subclass can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every id used here must exist in it. castView reports a wrong view type with the same
    // description.
    target.titleName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    target.nickNameTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nick_name_text_view, "field 'nickNameTextView'"), R.id.nick_name_text_view, "field 'nickNameTextView'");
    target.headIconImageView = (RoundImageView) finder.castView((View) finder.findRequiredView(source, R.id.head_icon_imageview, "field 'headIconImageView'"), R.id.head_icon_imageview, "field 'headIconImageView'");
    target.nameTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name_text_view, "field 'nameTextView'"), R.id.name_text_view, "field 'nameTextView'");
    target.sexTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sex_textview, "field 'sexTextView'"), R.id.sex_textview, "field 'sexTextView'");
    target.positionTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.position_text_view, "field 'positionTextView'"), R.id.position_text_view, "field 'positionTextView'");
    View view;
    // The logout button is both a field and a click target, so one lookup serves both roles and
    // the view is also saved for unbinding.
    view = (View) finder.findRequiredView(source, R.id.logout_button, "field 'logoutButton' and method 'onClick'");
    target.logoutButton = (TextView) finder.castView(view, R.id.logout_button, "field 'logoutButton'");
    unbinder.logoutButtonView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession. Every
    // listener routes to the same onClick, which chooses its action by the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views are click targets only, so they are stored on the unbinder and not on
    // the activity.
    view = (View) finder.findRequiredView(source, R.id.left_button, "method 'onClick'");
    unbinder.leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.modify_head_layout, "method 'onClick'");
    unbinder.modifyHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.nick_name_layout, "method 'onClick'");
    unbinder.nickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.name_layout, "method 'onClick'");
    unbinder.nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sex_layout, "method 'onClick'");
    unbinder.sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.position_layout, "method 'onClick'");
    unbinder.positionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the clickable views and the target between bind and unbind. Its fields are
   * package-visible so that bind can fill them.
   */
  protected static class InnerUnbinder<T extends cc.galdetix.app.activity.AccountManageActivity> implements Unbinder {
    View logoutButtonView;

    View leftButtonView;

    View modifyHeadView;

    View nickNameView;

    View nameView;

    View sexView;

    View positionView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls each bound field and removes every listener so the views no longer call into the
     * activity. It relies on bind having filled all seven view fields.
     */
    protected void unbindViews(T target) {
      target.titleName = null;
      target.nickNameTextView = null;
      target.headIconImageView = null;
      target.nameTextView = null;
      target.sexTextView = null;
      target.positionTextView = null;
      logoutButtonView.setOnClickListener(null);
      target.logoutButton = null;
      leftButtonView.setOnClickListener(null);
      modifyHeadView.setOnClickListener(null);
      nickNameView.setOnClickListener(null);
      nameView.setOnClickListener(null);
      sexView.setOnClickListener(null);
      positionView.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is non-null from construction and null once unbound.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
