package cc.galdetix.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.CommodityActivity;
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.activity.FillIndentActivity;
import cc.galdetix.app.activity.MainActivity;
import cc.galdetix.app.activity.YHBMessageCenterActivity;
import cc.galdetix.app.adapters.CartListAdapter;
import cc.galdetix.app.beans.CartInfoBean;
import cc.galdetix.app.beans.MyMessageNoReadBean;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.common.BaseFragment;
import cc.galdetix.app.http.HttpCartHelper;
import cc.galdetix.app.http.HttpIndentHelper;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.interfaces.ListenerManager;
import cc.galdetix.app.utils.CartHelper;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.utils.UiUtils;
import cc.galdetix.app.widgets.TextDialog;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CartFragment extends BaseFragment {

	private CartListAdapter adapter;

	private View bottomDividerView;
	private RelativeLayout bottomLayout;
	private ImageView selectAllImageView;
	//总价
	private TextView totalPriceTextView;
	private Button go_settle_button;

	private CartUpdateBroadcastReceiver cartUpdateReceiver;
	private LoginSuccessBroadcastReceiver loginSuccessReceiver;
	private LogoutSuccessBroadcastReceiver logoutSuccessReceiver;

	private LinearLayout emptyCartlayout;
	private LinearLayout upLayout;
	private LinearLayout rightLayout;
	private TextView upTotalPriceTextView;
	private TextView rightTextView;

	private boolean viewCreated = false;

	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listView = null;
	private CartListRefreshBroadcastReceiver cartListRefreshReceiver;
	private ArrayList<CartInfoBean.DataBean.ProductsBean> products = new ArrayList<CartInfoBean.DataBean.ProductsBean>();
	private String activityName="cc.galdetix.app.activity.MainActivity";
	private CartInfoBean cartInfo = null;

	//onResume触发
	private boolean resumedOnce = false;
	//是否需要滚动到顶部
	private boolean needScrollToTop = false;
	//商品总数量
	private int productTotalCount = 0;
	private TextDialog clearCartDialog;
	// 小红点
	private ImageView redDotImageView;

	// load: -1 下拉刷新, 1 上拉加载, 其他为初次加载
	private void finishRefresh(int load) {
		switch (load) {
			case -1:
				pullToRefreshListView.onPullDownRefreshComplete();
				if(needScrollToTop){
					listView.setSelection(0);
					needScrollToTop = false;
				}
				break;
			case 1:
				pullToRefreshListView.onPullUpRefreshComplete();
				break;
			default:
				listView.setSelection(0);
				break;
		}
	}

	private void updateCart(String produceId,String action,int produceCount,final int count){
		showNormalProgress(getActivity());
		HttpCartHelper.getInstance().updateCart("CartFragment",getActivity(),produceId,produceCount,action,new HttpUICallback() {
			@Override
			public void emergency(String code, String msg) {
				dismissNormalProgress();
				Intent intent = new Intent(getActivity(), EmergencyActivity.class);
				intent.putExtra("emergencyCode",code);
				intent.putExtra("emergencyMessage",msg);
				getActivity().startActivity(intent);
			}

			@Override
			public void exception(String exception) {
				Toast.makeText(getActivity(), exception, Toast.LENGTH_LONG).show();
				dismissNormalProgress();
			}

			@Override
			public void failure(int code, String errorInfo, String description) {
				if (!TextUtils.isEmpty(errorInfo)){
					showToast(errorInfo);
				}
				dismissNormalProgress();
			}

			@Override
			public void success(String response, int code) {
				dismissNormalProgress();
				cartInfo = new Gson().fromJson(response, CartInfoBean.class);
				if (cartInfo != null && cartInfo.getData() != null && cartInfo.getData().getProducts() != null) {
					if (products != null){
						products.removeAll(products);
						products.addAll(cartInfo.getData().getProducts());
						adapter.notifyDataSetChanged();
						CartHelper.cartCount = CartHelper.cartCount + count;
						updateTotalPrice();
					}
				}
				if (products != null && products.size() != 0){
					showEmptyState(false,false);
				}else {
					showEmptyState(true,false);
				}
			}
		});
	}

	private void showEmptyState(boolean status,boolean login){
		emptyCartlayout.setVisibility(View.VISIBLE);
		emptyCartlayout.setVisibility(status || login ? View.VISIBLE:View.GONE);
		TextView gotoHomeTextView = (TextView)getActivity().findViewById(R.id.cartempty_gotohome_tv);
		gotoHomeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity().getClass().getName().equals("cc.galdetix.app.activity.CartActivity")) {
					Intent intent = new Intent(getActivity(), MainActivity.class);
					getActivity().startActivity(intent);
				}
				ListenerManager.instance.switchTab(0);
			}
		});
		if (status || login){
			bottomDividerView.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			rightTextView.setVisibility(View.GONE);
		}else {
			bottomDividerView.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			rightTextView.setVisibility(View.VISIBLE);
		}
	}

	private void loadCart(final int load) {
		if (load == 0) {
			showEmptyProgress(getActivity());
		}
		HttpCartHelper.getInstance().queryCart("CartFragment",getActivity(),new HttpUICallback() {
			@Override
			public void emergency(String code, String msg) {
				dismissEmptyProgress();
				Intent intent = new Intent(getActivity(), EmergencyActivity.class);
				intent.putExtra("emergencyCode",code);
				intent.putExtra("emergencyMessage",msg);
				getActivity().startActivity(intent);
			}

			@Override
			public void exception(String exception) {
				if (load == 0) {
					showErrorView(listView);
					dismissEmptyProgress();
				}
				finishRefresh(load);
			}

			@Override
			public void failure(int code, String errorInfo, String description) {
				if (!TextUtils.isEmpty(errorInfo)) {
					showToast(errorInfo);
				}
				if (load == 0) {
					showErrorView(listView);
					dismissEmptyProgress();
				}
				finishRefresh(load);
			}

			@Override
			public void success(String response, int code) {
				if (load == 0) {
					dismissEmptyProgress();
				}
				dismissErrorView();
				cartInfo = new Gson().fromJson(response, CartInfoBean.class);
				if (cartInfo != null && cartInfo.getData() != null && cartInfo.getData().getProducts() != null) {
					switch (load) {
						case 0:
							//初次加载
							products.removeAll(products);
							products.addAll(cartInfo.getData().getProducts());
							break;
						case -1:
							//刷新，重新请求
							products.removeAll(products);
							products.addAll(cartInfo.getData().getProducts());
							break;
						case 1:
							if (cartInfo.getData().getProducts().isEmpty()) {
								Toast.makeText(getActivity(), "没有更多商品", Toast.LENGTH_SHORT).show();
							}
							products.addAll(cartInfo.getData().getProducts());
							break;
						default:
							//默认
							products.addAll(cartInfo.getData().getProducts());
							break;
					}
					adapter.notifyDataSetChanged();
					int totalCount = 0;
					if (!products.isEmpty()) {
						for (int i = 0; i < products.size(); i++) {
							totalCount = totalCount + products.get(i).getProductCount();
						}
					}
					CartHelper.cartCount = totalCount;
					updateTotalPrice();
					if (products.isEmpty()) {
						showEmptyState(true,false);
					} else {
						showEmptyState(false,false);
					}
				}
				finishRefresh(load);
			}
		});
	}

	private void loadCartIfLoggedIn(int load){
		if (BaseApplication.userLoginInfo != null){
			loadCart(load);
		}else {
			showEmptyState(false,true);
		}
	}

	private void loadUnreadMessageCount() {
		HttpMallHelper.getInstance().getNoReadMemberMessageCounts("CartFragment", getActivity(), new HttpUICallback() {
			@Override
			public void emergency(String code, String msg) {
			}

			@Override
			public void exception(String exception) {

			}

			@Override
			public void failure(int code, String errorInfo, String description) {

			}

			@Override
			public void success(String response, int code) {
				MyMessageNoReadBean noReadBean = new Gson().fromJson(response, MyMessageNoReadBean.class);
				int unreadCount;
				int sum = 0;
				if (noReadBean != null && noReadBean.getRows() != null && noReadBean.getRows().size() > 0) {
					for (int i = 0; i < noReadBean.getRows().size(); i++) {
						sum = sum + noReadBean.getRows().get(i).getCount();
					}
					unreadCount = sum;
				} else {
					unreadCount = 0;
				}
				if (unreadCount > 0) {
					redDotImageView.setVisibility(View.VISIBLE);
				} else {
					redDotImageView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void reloadCart() {
		loadCartIfLoggedIn(-1);
	}

	private void setupTitleBar() {
		RelativeLayout relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.cart_title_layout);
		if (getActivity().getClass().getName().equals("cc.galdetix.app.activity.MainActivity")) {
			((ImageView) relativeLayout.findViewById(R.id.left_button)).setVisibility(View.GONE);
			((TextView) relativeLayout.findViewById(R.id.title_name)).setText("购物车");
			ImageView rightFirstButton = (ImageView) relativeLayout.findViewById(R.id.right_first_button);
			rightFirstButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), YHBMessageCenterActivity.class);
					getActivity().startActivity(intent);
				}
			});
			ImageView rightSecondButton = (ImageView) relativeLayout.findViewById(R.id.right_second_button);
			rightSecondButton.setVisibility(View.GONE);
			rightTextView = (TextView) relativeLayout.findViewById(R.id.right_text_view);
			rightTextView.setVisibility(View.GONE);
			rightTextView.setText("清空");
			rightTextView.setOnClickListener(clearCartClickListener);
			redDotImageView = (ImageView) relativeLayout.findViewById(R.id.red_dot_image_view);
		} else if (getActivity().getClass().getName().equals("cc.galdetix.app.activity.CartActivity")) {
			ImageView left_button = (ImageView) relativeLayout.findViewById(R.id.left_button);
			left_button.setImageResource(R.drawable.back_btn);
			left_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
			((TextView) relativeLayout.findViewById(R.id.title_name)).setText("购物车");
			((ImageView) relativeLayout.findViewById(R.id.right_first_button)).setVisibility(View.GONE);
			((ImageView) relativeLayout.findViewById(R.id.right_second_button)).setVisibility(View.GONE);
			rightTextView = (TextView) relativeLayout.findViewById(R.id.right_text_view);
			rightTextView.setVisibility(View.GONE);
			rightTextView.setText("清空");
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rightTextView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.rightMargin = UiUtils.dip2px(getActivity(),15);
			rightTextView.setLayoutParams(layoutParams);
			rightTextView.setOnClickListener(clearCartClickListener);
		}
	}

	private void goToSettle(){
		showNormalProgress(getActivity());
		HttpIndentHelper.getInstance().loadCartBalanceProductInfo("CartFragment", getActivity(), "", new HttpUICallback() {
			@Override
			public void emergency(String code, String msg) {
				dismissNormalProgress();
				Intent intent = new Intent(getActivity(), EmergencyActivity.class);
				intent.putExtra("emergencyCode",code);
				intent.putExtra("emergencyMessage",msg);
				getActivity().startActivity(intent);
			}

			@Override
			public void exception(String exception) {
				dismissNormalProgress();
			}

			@Override
			public void failure(int code, String errorInfo, String description) {
				dismissNormalProgress();
				if (!TextUtils.isEmpty(errorInfo)) {
					showToast(errorInfo);
				}
			}

			@Override
			public void success(String response, int code) {
				dismissNormalProgress();
				Intent intent = new Intent(getActivity(), FillIndentActivity.class);
				intent.putExtra("isFromBuyNow",false);
				getActivity().startActivity(intent);
			}
		});
	}

	private void initViews() {
		setupTitleBar();

		upLayout = (LinearLayout)getActivity().findViewById(R.id.up_layout);
		rightLayout = (LinearLayout)getActivity().findViewById(R.id.right_layout);

		bottomDividerView = getActivity().findViewById(R.id.cart_bottom_divider_view);
		bottomLayout = (RelativeLayout) getActivity().findViewById(R.id.cart_bottom_layout);
		selectAllImageView = (ImageView) getActivity().findViewById(R.id.cart_select_all_imageview);
		selectAllImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CartHelper.allSelected){
					updateCart("","unselect_all",-1,0);
				}else {
					updateCart("","select_all",-1,0);
				}
			}
		});
		totalPriceTextView = (TextView) getActivity().findViewById(R.id.total_cart_price_textview);
		upTotalPriceTextView = (TextView) getActivity().findViewById(R.id.up_total_cart_price_textview);
		go_settle_button = (Button) getActivity().findViewById(R.id.go_settle_button);
		go_settle_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (productTotalCount > 0){
					goToSettle();
				}else {
					Toast.makeText(getActivity(),"您还没有选择商品",Toast.LENGTH_LONG).show();
				}
			}
		});

		emptyCartlayout = (LinearLayout)getView().findViewById(R.id.empty_cart_layout);

		pullToRefreshListView = (PullToRefreshListView) getActivity().findViewById(R.id.cart_scrollview);
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setPullLoadEnabled(false);
		UIHelper.setupListView(getActivity(), listView, 0);
		bottomDividerView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (products != null && products.size() > position) {
					Intent intent = new Intent(getActivity(), CommodityActivity.class);
					intent.putExtra("productid", products.get(position).getProductId());
					getActivity().startActivity(intent);
				}
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshCart();
			}


			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}

	private View.OnClickListener clearCartClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (products == null || products.size() <= 0){
				return;
			}
			clearCartDialog = new TextDialog(getActivity(), R.style.CustomDialog, "清空购物车", "确定清空购物车所有商品？", getResources().getString(R.string.confirm), getResources().getString(R.string.cancel_button_text), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateCart("","delete_all",0,-(CartHelper.cartCount));
					clearCartDialog.dismiss();
				}
			}, null);
			clearCartDialog.show();
		}
	};

	private void sendCartCountChanged() {
		Intent intent = new Intent("CART_COUNT_CHANGE_ACTION");
		getActivity().sendBroadcast(intent);
	}

	private void updateTotalPrice() {
		if (cartInfo == null) {
			sendCartCountChanged();
			return;
		}
		try {
			String priceFormat = getResources().getString(R.string.price_format_double);
			if (cartInfo.getData().getTotalAmountPayable() >= 100000.00){
				upLayout.setVisibility(View.VISIBLE);
				rightLayout.setVisibility(View.GONE);
				bottomLayout.getLayoutParams().height = UiUtils.dip2px(getActivity(),87);
				upTotalPriceTextView.setText(String.format(priceFormat,cartInfo.getData().getTotalAmountPayable()));
			}else {
				upLayout.setVisibility(View.GONE);
				rightLayout.setVisibility(View.VISIBLE);
				bottomLayout.getLayoutParams().height = UiUtils.dip2px(getActivity(),60);
				totalPriceTextView.setText(String.format(priceFormat,cartInfo.getData().getTotalAmountPayable()));
			}
			productTotalCount = cartInfo.getData().getTotalProductCount();
			if (productTotalCount > 99) {
				go_settle_button.setText("去结算(99+)");
			} else {
				go_settle_button.setText("去结算(" + productTotalCount + ")");
			}

			for (int i = 0;i < cartInfo.getData().getProducts().size();i++){
				if (cartInfo.getData().getProducts().get(i).isSelected()){
					CartHelper.allSelected = true;
				}else {
					CartHelper.allSelected = false;
					break;
				}
			}
			selectAllImageView.setSelected(CartHelper.allSelected);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendCartCountChanged();
	}

	public void refreshCart(){
		loadCartIfLoggedIn(-1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cart, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		viewCreated = true;
		initViews();
		activityName = getActivity().getClass().getName();
		//初始化适配器
		adapter = new CartListAdapter(activityName, getActivity(), products);
		listView.setAdapter(adapter);

		loadCartIfLoggedIn(0);
		pullToRefreshListView.setPullLoadEnabled(false);

		cartUpdateReceiver = new CartUpdateBroadcastReceiver();
		IntentFilter cartUpdateIntentFilter = new IntentFilter("CART_UPDATE_ACTION");
		getActivity().registerReceiver(cartUpdateReceiver, cartUpdateIntentFilter);
		loginSuccessReceiver = new LoginSuccessBroadcastReceiver();
		IntentFilter loginSuccessIntentFilter = new IntentFilter("LOGIN_SUCCESS_ACTION");
		getActivity().registerReceiver(loginSuccessReceiver, loginSuccessIntentFilter);
		logoutSuccessReceiver = new LogoutSuccessBroadcastReceiver();
		IntentFilter logoutSuccessIntentFilter = new IntentFilter("LOGOUT_SUCCESS_ACTION");
		getActivity().registerReceiver(logoutSuccessReceiver, logoutSuccessIntentFilter);
		cartListRefreshReceiver = new CartListRefreshBroadcastReceiver();
		IntentFilter cartListRefreshIntentFilter = new IntentFilter("CART_LIST_REFRESH_ACTION");
		getActivity().registerReceiver(cartListRefreshReceiver, cartListRefreshIntentFilter);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!viewCreated) return;
		if (!hidden && resumedOnce) {
			reloadCart();

			if (getActivity().getClass().getName().equals("cc.galdetix.app.activity.MainActivity")) {
				loadUnreadMessageCount ();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
		if (resumedOnce && !isHidden()) {
			reloadCart();
		}

		if (getActivity().getClass().getName().equals("cc.galdetix.app.activity.MainActivity") && !isHidden()) {
			loadUnreadMessageCount();
		}
		resumedOnce = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	class CartUpdateBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String tag = intent.getStringExtra("tag");
			if (activityName.equals(tag)){
				String produceId = intent.getStringExtra("produceId");
				int produceCount = intent.getIntExtra("produceCount",-1);
				String action = intent.getStringExtra("action");
				int count;
				if (intent.hasExtra("count")){
					count = intent.getIntExtra("count",0);
				}else {
					count = 0;
				}
				updateCart(produceId,action,produceCount,count);
			}
		}
	}

	class LoginSuccessBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			bottomDividerView.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			loadCart(-1);
		}
	}

	class LogoutSuccessBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			bottomDividerView.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			showEmptyState(false,true);
			if (products != null && !products.isEmpty()){
				products.removeAll(products);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	class CartListRefreshBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			needScrollToTop = true;
			loadCart(-1);
		}
	}

	@Override
	public void onDestroyView() {
		OkHttpUtils.getInstance().cancelTag("CartFragment");
		super.onDestroyView();
	}
}
