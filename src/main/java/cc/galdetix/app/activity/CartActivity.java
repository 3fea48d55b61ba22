/*
 * Shows the cart by hosting a CartFragment in cart_fragment_container, and cancels this screen's
 * tagged network requests when it is destroyed.
 */
package cc.galdetix.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.fragments.CartFragment;

import com.http.okhttp.OkHttpUtils;

/**
 * 购物车列表页面
 */
public class CartActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            fragmentTransaction = fragmentManager.beginTransaction();

            // A new fragment is created on first launch and placed in cart_fragment_container.
            CartFragment cartFragment = new CartFragment();
            fragmentTransaction.add(R.id.cart_fragment_container, cartFragment);
            fragmentTransaction.show(cartFragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged "CartActivity" before the activity is torn down.
        OkHttpUtils.getInstance().cancelTag("CartActivity");
        super.onDestroy();
    }
}
