/*
 * Holds a product description web view and loads URLs into it through the web view's own
 * header-adding load method. The web view is looked up in onActivityCreated, so loadUrl works only
 * after that point. Pending requests tagged with this fragment's name are cancelled when its view
 * is destroyed.
 */
package cc.galdetix.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.widgets.MyWebView;

import com.http.okhttp.OkHttpUtils;

/**
 * 商品的详情描述
 */
public class CommodityDetailFragment extends Fragment {
    private MyWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commodity_details, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The web view is found through the activity's view hierarchy rather than the view
        // inflated here, so it only exists once that hierarchy includes this fragment's layout.
        webView = (MyWebView) getActivity().findViewById(R.id.fragment_commodity_details_webview);
    }

    public void loadUrl(String url) {
        // Calling this before onActivityCreated reaches a null webView.
        webView.loadUrlWithHeaders(url);
    }

    @Override
    public void onDestroyView() {
        // Cancellation runs before super, while the view still exists.
        OkHttpUtils.getInstance().cancelTag("CommodityDetailFragment");
        super.onDestroyView();
    }

    @OnClick(R.id.fragment_commodity_details_webview)
    public void onClick() {
    }
}
