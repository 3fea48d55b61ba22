/*
 * Shows search results for the keyword passed as the "searchWord" extra, inside a
 * SearchResultFragment, with a cart badge above them. Keywords reach the fragment through
 * SearchListener: onAttachFragment casts the attached fragment and sends the current word, and the
 * search button sends new words from the text box. A broadcast with action
 * "YHBSearchResultActivity" and a "startLocation" array starts an add-to-cart animation. The
 * animation runs from that point to the cart position measured on first window focus, then
 * refreshes the count. The receiver is registered in onCreate and unregistered in onDestroy, and
 * onDestroy also cancels requests with the class-name tag.
 */
package cc.galdetix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.fragments.SearchResultFragment;
import cc.galdetix.app.utils.CartAddAnimUtils;
import cc.galdetix.app.utils.CartHelper;
import cc.galdetix.app.utils.HistroyInputHelper;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.utils.UiUtils;

import com.http.okhttp.OkHttpUtils;

public class YHBSearchResultActivity extends BaseActivity{


    @BindView(R.id.left_button)
    ImageView leftButton;
    @BindView(R.id.search_edittext)
    EditText searchEditText;
    @BindView(R.id.search_button)
    Button searchButton;
    private String searchWord;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @BindView(R.id.cart_count_textview)
    TextView cartCountTextView;
    private RelativeLayout cartCountLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        IntentFilter filter = new IntentFilter("YHBSearchResultActivity");
        registerReceiver(animReceiver,filter);
        ButterKnife.bind(this);

        searchWord = getIntent().getStringExtra("searchWord");

        searchEditText.setText(searchWord);

        // On a fresh start the fragment is only added here; the commit runs asynchronously, so
        // onAttachFragment runs after searchWord has been read and passes it on.
        if (savedInstanceState == null) {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            SearchResultFragment searchResultFragment = new SearchResultFragment();
            fragmentTransaction.add(R.id.product_list_fragment_container, searchResultFragment);
            fragmentTransaction.show(searchResultFragment).commit();
        } else {
            // The restored fragment attached before searchWord was read, so it gets the word here.
            searchListener.search(searchWord);
        }

        cartCountLayout = (RelativeLayout) findViewById(R.id.cart_count_layout);

        // Tapping the cart area opens CartActivity.
        cartRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YHBSearchResultActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag("YHBSearchResultActivity");
        unregisterReceiver(animReceiver);
    }

    @Override
    protected void onResume() {
        // The first onResume is skipped; from the second resume on, for example on return from
        // CartActivity, the badge count is refreshed.
        if (resumed) {
            CartHelper.showCartCount(YHBSearchResultActivity.this,
                    cartCountTextView, cartCountLayout, cartRelativeLayout);
        }
        resumed = true;
        super.onResume();
    }

    @OnClick({R.id.left_button, R.id.search_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_button:
                search();
                break;
            case R.id.left_button:
                finish();
                break;

        }
    }

    private int[] cartLocation;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The cart position is measured once, on first focus, when layout has finished; later
        // focus changes keep that first value.
        if (firstFocus) {
            cartLocation = new int[2];
            cartCountLayout.getLocationInWindow(cartLocation);
            firstFocus = false;
        }
    }
    /**
     * 搜索
     */
    private void search() {
        // This local hides the field, so a new search leaves the field at the word from the
        // intent.
        String searchWord = searchEditText.getText().toString();
        if (!TextUtils.isEmpty(searchWord)) {
            UIHelper.hideKeyboard(searchEditText);
            HistroyInputHelper.getInstance().saveHistoryInput(this, searchWord);
            UIHelper.hideKeyboard(searchEditText);
            searchListener.search(searchWord);
        } else {
            showToast("请输入商品名称");
        }
    }
    /**
     * INVISIBLE keeps the cart's space in the layout, unlike GONE.
     */
    public void setCartVisible(boolean on){
        if (on){
            cartRelativeLayout.setVisibility(View.VISIBLE);
            CartHelper.showCartCount(YHBSearchResultActivity.this,
                    cartCountTextView, cartCountLayout, cartRelativeLayout);
        }else{
            cartRelativeLayout.setVisibility(View.INVISIBLE);
        }
    }

    public interface SearchListener{
        void search(String searchWord);
    }

    private SearchListener searchListener = null;
    @Override
    public void onAttachFragment(Fragment fragment) {
        // A fragment that does not implement SearchListener causes a ClassCastException, which is
        // caught and printed, and searchListener keeps its previous value.
        try{
            searchListener = (SearchListener) fragment;
            searchListener.search(searchWord);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onAttachFragment(fragment);
    }
    /**
     * Lets onResume skip its first call.
     */
    private boolean resumed = false;
    /**
     * True until onWindowFocusChanged has stored cartLocation.
     */
    private boolean firstFocus = true;

    @BindView(R.id.cart_layout)
    RelativeLayout cartRelativeLayout;

    private AnimBroadcastReceiver animReceiver = new AnimBroadcastReceiver();

    class AnimBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-shown here in case setCartVisible(false) hid it.
            cartRelativeLayout.setVisibility(View.VISIBLE);
            cartCountTextView.setVisibility(View.VISIBLE);
            final int[] endLocation = new int[2];
            // The target moves right as the badge grows: with a count of 10 to 99 it shifts by 2
            // dp, above 99 by 7 dp (for example, 150 gives cartLocation x plus dip2px of 7), and
            // at 9 or less it stays on cartLocation; y never shifts.
            if (CartHelper.cartCount > 9 && CartHelper.cartCount <= 99) {
                endLocation[0] = cartLocation[0]
                        + UiUtils.dip2px(YHBSearchResultActivity.this, 2.0F);
                endLocation[1] = cartLocation[1];
            } else if (CartHelper.cartCount > 99) {
                endLocation[0] = cartLocation[0]
                        + UiUtils.dip2px(YHBSearchResultActivity.this, 7.0F);
                endLocation[1] = cartLocation[1];
            } else {
                endLocation[0] = cartLocation[0];
                endLocation[1] = cartLocation[1];
            }
            // Flies from the sender's startLocation to endLocation, and when the animation ends it
            // redraws the badge with the current cart count.
            CartAddAnimUtils
                    .getInstance()
                    .startAnim(YHBSearchResultActivity.this,
                            intent.getIntArrayExtra("startLocation"),
                            endLocation,
                            new CartAddAnimUtils.onAnimationEndListener() {

                                @Override
                                public void onAnimationEnd() {

                                    CartHelper.showCartCount(
                                            YHBSearchResultActivity.this,
                                            cartCountTextView, cartCountLayout,
                                            cartRelativeLayout);

                                }
                            }, 0);

        }

    }
}
