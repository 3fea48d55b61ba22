/*
 * Shows the logged-in member's name, company, head picture and three account balances, and opens
 * the member's other screens. The views are looked up once in onCreateView. onActivityCreated then
 * registers the head-change receiver and does the first fill, reading the login held in
 * BaseApplication.userLoginInfo and starting three balance requests. Each request gets its own
 * BalanceCallback bound to one TextView. All requests carry the tag "PersonalFragment".
 * onDestroyView cancels that tag and unregisters the receiver, so no request or receiver of this
 * page outlives its views.
 */
package cc.galdetix.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.AccountManageActivity;
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.activity.FeedbackActivity;
import cc.galdetix.app.activity.SettingActivity;
import cc.galdetix.app.activity.YHBAccountActivity;
import cc.galdetix.app.activity.YHBCollectActivity;
import cc.galdetix.app.activity.YHBCompanyInformationActivity;
import cc.galdetix.app.activity.YHBCouponActivity;
import cc.galdetix.app.activity.YHBMemberAddressManageActivity;
import cc.galdetix.app.activity.YHBMessageCenterActivity;
import cc.galdetix.app.activity.YHBRecentlyBuyActivity;
import cc.galdetix.app.activity.YHBSafeManageActivity;
import cc.galdetix.app.beans.AccountBalanceBean;
import cc.galdetix.app.beans.UserDataBaseBean;
import cc.galdetix.app.beans.UserLoginBean;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.common.BaseFragment;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.db.DbException;
import cc.galdetix.app.db.DbUtils;
import cc.galdetix.app.db.sqlite.Selector;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.ImageLoaderHelper;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * The member's page: head, name and company, the account balances, and the entries to the
 * member's screens. Balances reload whenever the tab is shown again; the head follows
 * AccountManageActivity's "UserHeadChangeBroadcastReceiver".
 */
public class PersonalFragment extends BaseFragment {

    private ImageView headImage;
    private TextView nameText;
    private TextView companyText;
    /**
     * Each of the three balance views gets its own BalanceCallback in loadBalances and shows only
     * the amount that callback receives.
     */
    private TextView totalBalanceText;
    private TextView prepayBalanceText;
    private TextView returnBalanceText;
    /**
     * Created and registered in onActivityCreated and unregistered in onDestroyView. The two must
     * stay paired: unregistering a receiver that was never registered throws, and one left
     * registered keeps writing to old views.
     */
    private UserHeadChangeBroadcastReceiver userHeadChangeReceiver;
    /**
     * Set by the first onResume, which follows onActivityCreated's own load. The first resume
     * therefore skips loading, and only later resumes reload, such as returning from an opened
     * screen.
     */
    private boolean resumedOnce = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userHeadChangeReceiver = new UserHeadChangeBroadcastReceiver();
        // The action string must equal the one AccountManageActivity sends. The receiver is
        // registered on the activity, so it is unregistered from the activity as well.
        getActivity().registerReceiver(userHeadChangeReceiver, new IntentFilter("UserHeadChangeBroadcastReceiver"));
        // The profile is filled before the balances are asked for, so name and head show while the
        // three requests are still pending.
        showUserInfo();
        loadBalances();
    }

    private void initViews(View view) {
        headImage = (ImageView) view.findViewById(R.id.personal_head_imageview);
        nameText = (TextView) view.findViewById(R.id.personal_name_textview);
        companyText = (TextView) view.findViewById(R.id.personal_company_textview);
        totalBalanceText = (TextView) view.findViewById(R.id.personal_total_balance_textview);
        prepayBalanceText = (TextView) view.findViewById(R.id.personal_prepay_balance_textview);
        returnBalanceText = (TextView) view.findViewById(R.id.personal_return_balance_textview);

        // These entries start their activity with no extras; only the two account rows below pass
        // a goType.
        setOpenOnClick(view, R.id.right_button, YHBMessageCenterActivity.class);
        setOpenOnClick(view, R.id.personal_head_layout, AccountManageActivity.class);
        setOpenOnClick(view, R.id.personal_coupon_layout, YHBCouponActivity.class);
        setOpenOnClick(view, R.id.personal_collect_layout, YHBCollectActivity.class);
        setOpenOnClick(view, R.id.personal_recently_buy_layout, YHBRecentlyBuyActivity.class);
        setOpenOnClick(view, R.id.personal_address_layout, YHBMemberAddressManageActivity.class);
        setOpenOnClick(view, R.id.personal_company_layout, YHBCompanyInformationActivity.class);
        setOpenOnClick(view, R.id.personal_safe_layout, YHBSafeManageActivity.class);
        setOpenOnClick(view, R.id.personal_feedback_layout, FeedbackActivity.class);
        setOpenOnClick(view, R.id.personal_setting_layout, SettingActivity.class);
        // The two labels are the goType values themselves, so editing either text changes which
        // account YHBAccountActivity is asked to show.
        setAccountOnClick(view, R.id.personal_prepay_layout, "预付款账户");
        setAccountOnClick(view, R.id.personal_return_layout, "返点账户");
    }

    /**
     * activityClass is final so the anonymous listener can capture it.
     */
    private void setOpenOnClick(View view, int id, final Class<?> activityClass) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), activityClass));
            }
        });
    }

    /**
     * YHBAccountActivity shows the account named by goType.
     */
    private void setAccountOnClick(View view, int id, final String goType) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YHBAccountActivity.class);
                intent.putExtra("goType", goType);
                startActivity(intent);
            }
        });
    }

    /**
     * Gives null when no one is logged in or the login carries no data; every caller checks for
     * that.
     */
    private UserLoginBean.DataBean loginData() {
        return BaseApplication.userLoginInfo == null ? null : BaseApplication.userLoginInfo.getData();
    }

    private void showUserInfo() {
        UserLoginBean.DataBean user = loginData();
        // A missing user or an empty nickname sets an empty text. Because this also runs when the
        // tab is shown again, that clears any earlier member's name rather than leaving it on
        // screen.
        nameText.setText(user == null || TextUtils.isEmpty(user.getNickName()) ? "" : user.getNickName());
        companyText.setText(user == null || TextUtils.isEmpty(user.getCompanyName()) ? "" : user.getCompanyName());
        // true: on an ordinary refresh the cached file is taken to hold the current head.
        showCachedHead(true);
    }

    /**
     * The head file cached under the user's id (see DataBaseHelper.downloadUserImage), else the
     * head URL of the stored member row (it follows a head change), else that of the login. Right
     * after a head change the file is still the old picture until its download ends: the URL then.
     */
    private void showCachedHead(boolean fileIsCurrent) {
        UserLoginBean.DataBean user = loginData();
        if (user == null) {
            headImage.setImageResource(R.drawable.user_default_head);
            return;
        }
        // For example, user id 42 reads Constants.USER_HEAD_DIR followed by "42.png". The
        // directory constant must therefore end with a separator for this to name a file inside
        // it.
        File file = new File(Constants.USER_HEAD_DIR + user.getUserId() + ".png");
        // decodeFile gives null for a missing, unreadable or non-image file, and that also falls
        // through to the URL.
        Bitmap head = fileIsCurrent && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (head != null) {
            headImage.setImageBitmap(head);
        } else {
            ImageLoader.getInstance().displayImage(headUrl(user), headImage,
                    ImageLoaderHelper.getDisplayImageOptions(R.drawable.user_default_head));
        }
    }

    private String headUrl(UserLoginBean.DataBean user) {
        try {
            // The table is created first, so the lookup runs on an existing table even before any
            // member row has been stored.
            DbUtils dbUtils = DbUtils.create(getActivity());
            dbUtils.createTableIfNotExist(UserDataBaseBean.class);
            // The row is matched on column userLoginId against the login's user id, and only the
            // first match is used.
            UserDataBaseBean userData = dbUtils.findFirst(Selector.from(UserDataBaseBean.class)
                    .where("userLoginId", "=", user.getUserId()));
            if (userData != null && !TextUtils.isEmpty(userData.getHeadImg())) {
                return userData.getHeadImg();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return user.getUserImg();
    }

    private void loadBalances() {
        // The three requests are independent and may answer in any order; each callback writes
        // only its own TextView. The tag is what onDestroyView cancels.
        HttpUserHelper.getInstance().loadTotalBalance("PersonalFragment", getActivity(), new BalanceCallback(totalBalanceText));
        HttpUserHelper.getInstance().loadPrepayAccountBalance("PersonalFragment", getActivity(), new BalanceCallback(prepayBalanceText));
        HttpUserHelper.getInstance().loadReturnAccountBalance("PersonalFragment", getActivity(), new BalanceCallback(returnBalanceText));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // getView() is null before onCreateView and after onDestroyView. Then the view fields are
        // unset or belong to a discarded layout, so nothing is refreshed.
        if (!hidden && getView() != null) {
            showUserInfo();
            loadBalances();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab is not reloaded here: onHiddenChanged reloads it when it is shown. For
        // example, returning from the message center to a visible tab reloads once.
        if (resumedOnce && !isHidden()) {
            loadBalances();
        }
        resumedOnce = true;
    }

    @Override
    public void onDestroyView() {
        // This runs before super and while getActivity() is still attached, which the unregister
        // call on the next line needs.
        OkHttpUtils.getInstance().cancelTag("PersonalFragment");
        getActivity().unregisterReceiver(userHeadChangeReceiver);
        super.onDestroyView();
    }

    /**
     * Shows one AccountBalanceBean amount in its TextView.
     */
    class BalanceCallback implements HttpUICallback {
        private final TextView balanceText;

        BalanceCallback(TextView balanceText) {
            this.balanceText = balanceText;
        }

        @Override
        public void success(String json, int code) {
            AccountBalanceBean bean = new Gson().fromJson(json, AccountBalanceBean.class);
            if (bean != null) {
                // The value from getData() is formatted with the price_format_double resource, so
                // its placeholder must accept that type. Gson gives null for an empty body, and
                // then the previous text stays.
                balanceText.setText(String.format(getResources().getString(R.string.price_format_double), bean.getData()));
            }
        }

        /**
         * Failures and exceptions leave the previous amount on screen and show the user nothing.
         */
        @Override
        public void failure(int code, String message, String json) {
        }

        @Override
        public void exception(String exception) {
        }

        @Override
        public void emergency(String emergencyCode, String emergencyMessage) {
            // Started through the host activity, with both codes passed on under these extra names
            // for EmergencyActivity to read.
            Intent intent = new Intent(getActivity(), EmergencyActivity.class);
            intent.putExtra("emergencyCode", emergencyCode);
            intent.putExtra("emergencyMessage", emergencyMessage);
            getActivity().startActivity(intent);
        }
    }

    /**
     * AccountManageActivity sends this after a new head is uploaded. isFromCamera tells which path
     * holds the picture: picFilePath (the camera's) or tempPhotoPath (the crop, whose folder is
     * already deleted then). When neither can be read, the new head is loaded from its URL.
     */
    class UserHeadChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the isFromCamera extra is absent, false is taken and tempPhotoPath is read.
            String path = intent.getBooleanExtra("isFromCamera", false)
                    ? intent.getStringExtra("picFilePath") : intent.getStringExtra("tempPhotoPath");
            // An empty or absent path skips decoding, and a deleted or unreadable file decodes to
            // null; both take the else branch.
            Bitmap head = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
            if (head != null) {
                headImage.setImageBitmap(head);
            } else {
                // With false the cached file is skipped, so the head comes from the member row's
                // URL, or from the login's URL when that row has none.
                showCachedHead(false);
            }
        }
    }
}
