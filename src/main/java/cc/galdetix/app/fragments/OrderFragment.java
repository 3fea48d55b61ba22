/*
 * Builds the order screen: a title bar with three entries to other activities and a tabbed pager
 * over the order lists. onCreateView inflates the layout and wires both parts on it before handing
 * the view back. The pager's adapter receives the page fragments and their titles as two parallel
 * lists, and the tab layout takes its tabs from that adapter, so tab i labels page i.
 */
package cc.galdetix.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.CommodityCommentActivity;
import cc.galdetix.app.activity.YHBOrderCountAtivity;
import cc.galdetix.app.activity.YHBOrderCursorActivity;
import cc.galdetix.app.adapters.CommonViewPagerAdapter;
import cc.galdetix.app.common.BaseFragment;

import java.util.ArrayList;

/**
 * The member's orders in three tabs (all, waiting for payment, waiting for receipt), with title
 * entries to the order statistics, the product reviews and the order query.
 */
public class OrderFragment extends BaseFragment {

    /**
     * CommodityCommentActivity is started for a result: its back button answers setResult(10).
     */
    private static final int REQUEST_COMMENT = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it a second time.
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        initTitleBar(view);
        initViewPager(view);
        return view;
    }

    private void initTitleBar(View view) {
        view.findViewById(R.id.order_count_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), YHBOrderCountAtivity.class));
            }
        });
        view.findViewById(R.id.order_comment_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this entry is started for a result, under REQUEST_COMMENT; the other two
                // are plain starts.
                startActivityForResult(new Intent(getActivity(), CommodityCommentActivity.class), REQUEST_COMMENT);
            }
        });
        view.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), YHBOrderCursorActivity.class));
            }
        });
    }

    /**
     * Pages and titles are added in the same order. The pager sits inside this fragment, so its
     * pages belong to the child fragment manager.
     */
    private void initViewPager(View view) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        fragments.add(new AllOrderFragment());
        fragments.add(new WaitPayOrderFragment());
        fragments.add(new WaitReceiveOrderFragment());
        // The titles line up with the pages above by index: 0 is all orders, 1 waiting for
        // payment, 2 waiting for receipt. Reordering one list without the other mislabels the
        // tabs.
        titles.add("全部");
        titles.add("待付款");
        titles.add("待收货");
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.order_viewpager);
        // Every page stays alive: a page made again would load and append its list once more.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The adapter is set before the tab layout is bound on the next line, so that
        // setupWithViewPager builds its three tabs straight from the adapter's titles.
        viewPager.setAdapter(new CommonViewPagerAdapter(getChildFragmentManager(), fragments, titles));
        ((TabLayout) view.findViewById(R.id.order_tablayout)).setupWithViewPager(viewPager);
    }
}
