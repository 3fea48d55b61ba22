/*
 * Hosts the app's five-tab main screen: a bottom bar of home, buy, gather, cart and personal tabs,
 * each tied to the fragment at the same index and switched by selectTab, which updates the tab
 * icons and then hides every fragment and shows the chosen one. onCreate records screen metrics
 * into Constants and restores the device SID and saved login from SharedPreferences. It then
 * builds views and fragments, starts network fetches and location, and registers receivers for
 * cart-count changes, login, logout and the add-to-cart animation. Results land in shared static
 * state (BaseApplication, CartHelper, LocationHelper) that the receivers and other screens read.
 * onResume opens message, web or product screens from push extras on the intent, and the back key
 * exits only on a second press within two seconds.
 */
package cc.galdetix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.AppVersionBean;
import cc.galdetix.app.beans.CartCountBean;
import cc.galdetix.app.beans.DeviceInfoBean;
import cc.galdetix.app.beans.UserLoginBean;
import cc.galdetix.app.beans.UserPositionListBean;
import cc.galdetix.app.broadcast.BroadcastConstants;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.fragments.CartFragment;
import cc.galdetix.app.fragments.HomeFragment;
import cc.galdetix.app.fragments.OrderFragment;
import cc.galdetix.app.fragments.PersonalFragment;
import cc.galdetix.app.fragments.ProductFragment;
import cc.galdetix.app.http.HttpApplicationHelper;
import cc.galdetix.app.http.HttpCartHelper;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.interfaces.ListenerManager;
import cc.galdetix.app.interfaces.UpdateUIListener;
import cc.galdetix.app.utils.AppHelper;
import cc.galdetix.app.utils.CartAddAnimUtils;
import cc.galdetix.app.utils.CartHelper;
import cc.galdetix.app.utils.DownApkUtils;
import cc.galdetix.app.utils.JPushHelper;
import cc.galdetix.app.utils.LocationHelper;
import cc.galdetix.app.utils.UiUtils;
import cc.galdetix.app.widgets.UpdateVersionDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.List;

public class MainActivity extends BaseActivity{
    /**
     * Static handle that onCreate sets to the most recently created instance.
     */
    public static MainActivity instance;
    /**
     * Indexed 0 to 4 in the same order as the bottom tabs and the updateTabSelection cases, so
     * fragments[i] is the page for tab i.
     */
    public Fragment[] fragments; //页面集合

    private RelativeLayout cartLayout;
    private RelativeLayout cartCountLayout;
    private TextView cartCountText;
    private ImageView cartImage;
    private TextView cartText;

    private CartCountChangeBroadcastReceiver cartCountChangeReceiver;
    private LoginSuccessBroadcastReceiver loginSuccessReceiver;
    private LogoutSuccessBroadcastReceiver logoutSuccessReceiver;

    /**
     * Window coordinates of the cart badge. They are filled on the first focus gain and used as
     * the end point of the add-to-cart animation; the field stays null until then.
     */
    private int[] windowLocation;

    //再按一次退出程序
    private long lastBackPressTime = 0;

    //底部菜单
    private LinearLayout homeLayout;
    private ImageView homeImage;
    private TextView homeText;

    private LinearLayout buyLayout;
    private ImageView buyImage;
    private TextView buyText;

    private LinearLayout gatherLayout;
    private ImageView gatherImage;
    private TextView gatherText;

    private LinearLayout personalLayout;
    private ImageView personalImage;
    private TextView personalText;

    //当前的tab对应的position
    public int currentTab = 0;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private AnimBroadcastReceiver animReceiver = new AnimBroadcastReceiver();
    private UpdateVersionDialog updateDialog = null;
    /**
     * Makes sure the badge position is measured only once, on the first window focus.
     */
    private boolean firstFocus = true;
    //是否需要处理intent
    private boolean shouldHandleIntent = true;

    /**
     * Sorts each location callback into LocationHelper.locationState: 1 for a GPS, network or
     * offline fix, and -1 for any other type or when the city or city code is missing; onCreate
     * sets 0 while locating. The location object is stored only when it carries both a city and a
     * city code.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if(location != null && !TextUtils.isEmpty(location.getCity()) && !TextUtils.isEmpty(location.getCityCode())){
                if (location.getLocType() == BDLocation.TypeGpsLocation){
                    LocationHelper.locationState = 1;
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                    LocationHelper.locationState = 1;
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation){
                    LocationHelper.locationState = 1;
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    LocationHelper.locationState = -1;
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    LocationHelper.locationState = -1;
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    LocationHelper.locationState = -1;
                } else {
                    LocationHelper.locationState = -1;
                }

                LocationHelper.location = location;       //让静态变量location引用当前的location
            } else {
                LocationHelper.locationState = -1;
            }

            //发送位置已被获取的广播
            Intent intent = new Intent(BroadcastConstants.locateFinishAction);
            // Sent whether or not a usable fix arrived, so receivers must check locationState
            // rather than assume LocationHelper.location was just updated.
            MainActivity.this.sendBroadcast(intent);
        }
    };

    //获取设备sid
    private void fetchDeviceSid(){
        // Registers this device with its model, its resolution as width*height (for example
        // 1080*1920), the platform name and the OS release. It relies on onCreate having filled
        // Constants.screenWidth and screenHeight before the call.
        HttpApplicationHelper.getInstance().regDevice("MainActivity", getApplicationContext(), Constants.deviceId, Build.MODEL, Constants.screenWidth + "*" + Constants.screenHeight, "android", Build.VERSION.RELEASE, new HttpUICallback() {
            @Override
            public void success(String json, int sign) {
                DeviceInfoBean bean = new Gson().fromJson(json, DeviceInfoBean.class);
                // A SID is kept only when it is non-empty. It goes into BaseApplication.deviceSid
                // for this run and into the deviceInfo preferences, where onCreate looks first on
                // the next launch and skips registration if it finds one.
                if(bean != null && !TextUtils.isEmpty(bean.getData().getDeviceSid())){
                    //设备SID获取成功，存储进程序全局变量和SharedPreferences
                    BaseApplication.deviceSid = bean.getData().getDeviceSid();
                    SharedPreferences sharedPreferences = getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("sid", bean.getData().getDeviceSid());
                    editor.commit();
                }
            }

            // Emergency, failure and exception are ignored, which leaves deviceSid empty, so the
            // next launch finds no stored sid and registers again.
            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {

            }

            @Override
            public void failure(int sign, String message, String response) {

            }

            @Override
            public void exception(String exception) {

            }
        });
    }

    //获得用户的收获地址
    private void fetchUserPositions(){
        // Stores the whole parsed response in BaseApplication.userPositionList. The request runs
        // on every create whatever the login state, and a failed request leaves the previous value
        // in place.
        HttpUserHelper.getInstance().loadMemberPositionList("MainActivity", this, new HttpUICallback() {
            @Override
            public void success(String json, int sign) {
                BaseApplication.userPositionList = (new Gson()).fromJson(json, UserPositionListBean.class);
            }

            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {

            }

            @Override
            public void failure(int sign, String message, String response) {

            }

            @Override
            public void exception(String exception) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        instance = this;
        //获取机器信息和屏幕信息
        DisplayMetrics metrics = new DisplayMetrics();
        // Screen size and density are written to Constants before fetchDeviceSid, which sends
        // width*height to the server.
        MainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Constants.screenDensity = metrics.density;
        Constants.screenHeight = metrics.heightPixels;
        Constants.screenWidth = metrics.widthPixels;
        //获取设备SID
        SharedPreferences sharedPreferences = getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
        // An empty stored sid means this device has not yet registered successfully, so
        // fetchDeviceSid is started.
        BaseApplication.deviceSid = sharedPreferences.getString("sid", "");
        if (TextUtils.isEmpty(BaseApplication.deviceSid)){
            fetchDeviceSid();
        }

        //检查用户登录状态
        if(BaseApplication.userLoginInfo == null){
            // When no login is held in memory, push-extra handling is turned off for the first
            // onResume. The saved login, if there is one, is then restored from preferences
            // together with isActive.
            shouldHandleIntent = false;
            sharedPreferences = getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE);
            if(!TextUtils.isEmpty(sharedPreferences.getString("loginInfo", ""))){
                BaseApplication.userLoginInfo = (new Gson()).fromJson(sharedPreferences.getString("loginInfo", ""), UserLoginBean.class);
                BaseApplication.isActive = sharedPreferences.getBoolean("isActive", false);
            }
        }

        // Views must exist and fragments must be created before selectTab(0), which touches both
        // the tab icons and fragments[0].
        initViews();
        initFragments();
        selectTab(0); //默认选中第一个

       // The cart count is fetched only when a login is present, including one just restored from
       // preferences; otherwise LoginSuccessBroadcastReceiver fetches it later.
       if (BaseApplication.userLoginInfo != null) {
           //获取用户购物车数量
           fetchCartCount();
       }
        //获得用户的收货地址
        fetchUserPositions();

        if(BaseApplication.locationService != null){
            BaseApplication.locationService.registerListener(locationListener);    //注册监听函数
            BaseApplication.locationService.start();
            // State 0 marks locating in progress until locationListener sets 1 or -1.
            LocationHelper.locationState = 0;
        }

       // Each receiver touches views found in initViews, so all of them are registered after it.
       cartCountChangeReceiver = new CartCountChangeBroadcastReceiver();
       IntentFilter intentFilter = new IntentFilter("CART_COUNT_CHANGE_ACTION");
       this.registerReceiver(cartCountChangeReceiver, intentFilter);

       loginSuccessReceiver = new LoginSuccessBroadcastReceiver();
       intentFilter = new IntentFilter("LOGIN_SUCCESS_ACTION");
       this.registerReceiver(loginSuccessReceiver, intentFilter);

       logoutSuccessReceiver = new LogoutSuccessBroadcastReceiver();
       intentFilter = new IntentFilter("LOGOUT_SUCCESS_ACTION");
       this.registerReceiver(logoutSuccessReceiver, intentFilter);

       // MainCartAnimStart broadcasts carry a startLocation int array; the end point is derived
       // from windowLocation.
       intentFilter = new IntentFilter("MainCartAnimStart");
       registerReceiver(animReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        //取消联网请求
        OkHttpUtils.getInstance().cancelTag("MainActivity");
        super.onDestroy();
        // The location listener is detached and the service stopped so that no further fixes call
        // back into this finished activity. The HTTP requests tagged MainActivity, used by
        // fetchDeviceSid, fetchUserPositions and fetchCartCount, were cancelled just before.
        if(BaseApplication.locationService != null){
            BaseApplication.locationService.unregisterListener(locationListener);    //注销掉监听
            BaseApplication.locationService.stop();

        }
    }


    /**
     * 按back键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first ACTION_DOWN of the back key is handled, so repeats from a held key never
        // count as the second press. On every tab, the order tab included, the press goes through
        // exitApp and is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            //back键
            if (currentTab != 2) {
                exitApp();
            } else {
                if (fragments[currentTab] instanceof OrderFragment) {
                    OrderFragment f = (OrderFragment) fragments[currentTab];
                    exitApp();
                } else {
                    exitApp();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume, which runs after this, read the push extras
        // of the newest launch rather than the first one.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The push extras infotype and infovalue pick the target. Type 1 with value 1 or 2 opens
        // the system or business message center, type 2 opens a web view with infovalue as the
        // URL, and type 3 opens the product page with infovalue as the product id; other values
        // open nothing.
        if (shouldHandleIntent) {
            Intent intent = getIntent();
            if (intent.hasExtra("infotype") && intent.hasExtra("infovalue")) {
                String infotype = intent.getStringExtra("infotype");
                String infovalue = intent.getStringExtra("infovalue");
                if (infotype.equals("1")) {
                    //消息中心
                    if (infovalue.equals("1")) {
                        //系统消息中心
                        Intent sysMessageIntent = new Intent(this, YHBMessageCenterSystemActivity.class);
                        startActivity(sysMessageIntent);
                    } else if (infovalue.equals("2")) {
                        //业务消息
                        Intent businessMessageIntent = new Intent(this, YHBMessageCenterBusinessActivity.class);
                        startActivity(businessMessageIntent);
                    }
                } else if (infotype.equals("2")) {
                    //消息链接
                    Intent webViewIntent = new Intent(this, WebViewActivity.class);
                    webViewIntent.putExtra("url", infovalue);
                    startActivity(webViewIntent);
                } else if (infotype.equals("3")) {
                    //商品ID
                    Intent commodityIntent = new Intent(this, CommodityActivity.class);
                    commodityIntent.putExtra("productid", infovalue);
                    startActivity(commodityIntent);
                }

                // The extras are removed after use so that later resumes, such as returning from
                // the opened screen, do not open it again.
                intent.removeExtra("infotype");
                intent.removeExtra("infovalue");
            }
        }
       // From here on, resumes handle push extras as long as a login exists. Only the first resume
       // after a create without an in-memory login is skipped, through the flag set in onCreate.
       if (BaseApplication.userLoginInfo != null) {
           shouldHandleIntent = true;
       }

        // The push alias is the user id with an empty tag set. It is applied on every resume while
        // logged in and while pushState is not 0.
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null && BaseApplication.pushState != 0) {
            JPushHelper.setPushAliasAndTags(this, BaseApplication.userLoginInfo.getData().getUserId(), new HashSet<String>());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The badge is measured here rather than in onCreate because views are not yet laid out
        // there and would report 0,0; the result is used by AnimBroadcastReceiver.
        if (firstFocus){
            windowLocation = new int[2];
            cartCountLayout.getLocationInWindow(windowLocation);
            firstFocus = false;
        }
    }

    /**
     * Marks one tab's icon and label as selected and clears the other four: 0 home, 1 buy, 2
     * gather, 3 cart, 4 personal. Any other index leaves every tab as it was.
     */
    private void updateTabSelection(int index){
        switch (index){
            case 0:
                homeImage.setSelected(true);
                homeText.setSelected(true);
                buyImage.setSelected(false);
                buyText.setSelected(false);
                gatherImage.setSelected(false);
                gatherText.setSelected(false);
                cartImage.setSelected(false);
                cartText.setSelected(false);
                personalImage.setSelected(false);
                personalText.setSelected(false);
                break;
            case 1:
                homeImage.setSelected(false);
                homeText.setSelected(false);
                buyImage.setSelected(true);
                buyText.setSelected(true);
                gatherImage.setSelected(false);
                gatherText.setSelected(false);
                cartImage.setSelected(false);
                cartText.setSelected(false);
                personalImage.setSelected(false);
                personalText.setSelected(false);
                break;
            case 2:
                homeImage.setSelected(false);
                homeText.setSelected(false);
                buyImage.setSelected(false);
                buyText.setSelected(false);
                gatherImage.setSelected(true);
                gatherText.setSelected(true);
                cartImage.setSelected(false);
                cartText.setSelected(false);
                personalImage.setSelected(false);
                personalText.setSelected(false);
                break;
            case 3:
                homeImage.setSelected(false);
                homeText.setSelected(false);
                buyImage.setSelected(false);
                buyText.setSelected(false);
                gatherImage.setSelected(false);
                gatherText.setSelected(false);
                cartImage.setSelected(true);
                cartText.setSelected(true);
                personalImage.setSelected(false);
                personalText.setSelected(false);
                break;
            case 4:
                homeImage.setSelected(false);
                homeText.setSelected(false);
                buyImage.setSelected(false);
                buyText.setSelected(false);
                gatherImage.setSelected(false);
                gatherText.setSelected(false);
                cartImage.setSelected(false);
                cartText.setSelected(false);
                personalImage.setSelected(true);
                personalText.setSelected(true);
                break;
            default:
                break;
        }

    }
    private void initViews(){
       // Lets other code switch tabs through ListenerManager. Unlike the click handlers below, it
       // reselects even the tab that is already current.
       ListenerManager.setUpdateUIListener(new UpdateUIListener() {
            @Override
            public void updateUI(int index) {
                currentTab = index;
                selectTab(index);
            }
        });

        homeLayout = (LinearLayout) findViewById(R.id.bottom_home_layout);
        homeImage = (ImageView) findViewById(R.id.bottom_home_imageview);
        homeText = (TextView) findViewById(R.id.bottom_home_textview);

        buyLayout = (LinearLayout) findViewById(R.id.bottom_buy_layout);
        buyImage = (ImageView) findViewById(R.id.bottom_buy_imageview);
        buyText = (TextView) findViewById(R.id.bottom_buy_textview);

        gatherLayout = (LinearLayout) findViewById(R.id.bottom_gather_layout);
        gatherImage = (ImageView) findViewById(R.id.bottom_gather_imageview);
        gatherText = (TextView) findViewById(R.id.bottom_gather_textview);

        cartLayout = (RelativeLayout) findViewById(R.id.bottom_cart_layout);
        cartImage = (ImageView) findViewById(R.id.bottom_cart_imageview);
        cartText = (TextView) findViewById(R.id.bottom_cart_textview);
        cartCountLayout = (RelativeLayout) findViewById(R.id.cart_count_layout);
        cartCountText = (TextView) findViewById(R.id.cart_count_textview);

        personalLayout = (LinearLayout) findViewById(R.id.bottom_personal_layout);
        personalImage = (ImageView) findViewById(R.id.bottom_personal_imageview);
        personalText = (TextView) findViewById(R.id.bottom_personal_textview);

        // Each tab click is ignored when its tab is already current, so tapping the visible tab
        // starts no fragment transaction.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentTab != 0){
                    currentTab = 0;
                    selectTab(currentTab);
                }
            }
        });

        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 != currentTab){
                    currentTab = 1;
                    selectTab(currentTab);
                }
            }
        });

        gatherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(2 != currentTab){
                    currentTab = 2;
                    selectTab(currentTab);
                }
            }
        });

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(3 != currentTab){
                    currentTab = 3;
                    selectTab(currentTab);
                }
            }
        });

        personalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(4 != currentTab){
                    currentTab = 4;
                    selectTab(currentTab);
                }
            }
        });

        /**
         * 获取版本信息
         */
        HttpApplicationHelper.getInstance().checkAndroidVersion(MainActivity.this, Integer.parseInt(AppHelper.getVersionCode(MainActivity.this)), new HttpUICallback() {

            @Override
            public void exception(String exception) {

            }

            @Override
            public void failure(int sign, String message, String response) {

            }

            // An emergency response opens EmergencyActivity with its code and message; exception
            // and failure responses are ignored.
            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                Intent intent = new Intent(MainActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", emergencyMessage);
                MainActivity.this.startActivity(intent);
            }

            @Override
            public void success(String json, int sign) {
                // The dialog appears only when success equals "true" and the response carries a
                // non-empty download link. Size, log and version start as empty strings and are
                // appended only when present.
                AppVersionBean bean = new Gson().fromJson(json,AppVersionBean.class);
                if(bean != null && bean.getSuccess().equals("true")){
                    String versionSize = "";
                    String versionLog = "";
                    String version = "";

                    if(!TextUtils.isEmpty("" + bean.getData().getSize())){
                        versionSize += bean.getData().getSize();
                    }

                    if(!TextUtils.isEmpty(bean.getData().getLog())){
                        versionLog += bean.getData().getLog();
                    }

                    if(!TextUtils.isEmpty(bean.getData().getVersion())){
                        version += bean.getData().getVersion();
                    }

                    if(!TextUtils.isEmpty(bean.getData().getLink())){
                        showUpdateDialog(bean.getData().getLink(),versionSize,versionLog,version);
                    }


                }
            }
        });
    }

    /**
     * 根据点击事件切换相应fragment
     * @param index
     */
    public void selectTab(int index){
        // Tab visuals change before the fragment switch. selectTab does not update currentTab, so
        // callers set it first.
        updateTabSelection(index);
        showFragment(index);
    }


    /**
     * Each switch hides all five fragments, then shows the chosen one, adding it to
     * fragment_container on first use. For example, the first tap on cart adds CartFragment, while
     * later returns to it only show it. An index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private void showFragment(int index){
        fragmentTransaction = fragmentManager.beginTransaction()
                .hide(fragments[0])
                .hide(fragments[1])
                .hide(fragments[2])
                .hide(fragments[3])
                .hide(fragments[4]);

        if(fragments[index].isAdded()){
            fragmentTransaction.show(fragments[index])
                    .commit();
        }else{
            fragmentTransaction.add(R.id.fragment_container, fragments[index])
                    .show(fragments[index])
                    .commit();
        }
    }

    private void initFragments() {
        fragments = new Fragment[5];
        fragmentManager = getSupportFragmentManager();
        // After a process restore, the manager may still hold fragments in fragment_container from
        // the previous instance. They are removed so they do not sit under the fresh instances
        // created below.
        List<Fragment> restored = fragmentManager.getFragments();
        if (restored != null && !restored.isEmpty()) {
            FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
            for (Fragment f : restored) {
                if (f != null && f.getId() == R.id.fragment_container) {
                    removeTransaction.remove(f);
                }
            }
            removeTransaction.commit();
        }
        // This order must match the tab indices used by updateTabSelection and the click handlers.
        fragments[0] = new HomeFragment();
        fragments[1] = new ProductFragment();
        fragments[2] = new OrderFragment();
        fragments[3] = new CartFragment();
        fragments[4] = new PersonalFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragments[0]);
    }


    public void showUpdateDialog(final String downloadUrl,String versionSize,String versionLog,String version){
        // The first text joins the version and the size, with an M suffix on the size. The second
        // text prefixes the change log, and the two button labels read update now and later.
        updateDialog = new UpdateVersionDialog(this, R.style.CustomDialog,  "发现新版本：" + version + "\n新版本大小：" + versionSize + "M","更新内容:\n" + versionLog, "立即更新", "以后再说",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the download starts, and the file is saved as
                        // "galdetix.apk". The second button gets no listener.
                        updateDialog.dismiss();
                        DownApkUtils.getInstance().downloadApk(MainActivity.this,downloadUrl,"","galdetix.apk",true);
                    }
                }, null);
        updateDialog.show();
    }
    
    private void exitApp(){
        // A first press, or one more than 2000 ms after the last, only shows the hint and records
        // the time. For example, presses at 10000 and 11500 ms are 1500 apart, so the second one
        // finishes the activity and ends the process.
        if(System.currentTimeMillis()-lastBackPressTime > 2000){
            showToast(getResources().getString(R.string.exit_application_hint));
            lastBackPressTime = System.currentTimeMillis();
        }else{
            this.finish();
            System.exit(0);
            MobclickAgent.onKillProcess(this);
        }
    }

   /**
    * Redraws the badge from the shared CartHelper.cartCount whenever CART_COUNT_CHANGE_ACTION is
    * broadcast; it fetches nothing itself.
    */
   class CartCountChangeBroadcastReceiver extends BroadcastReceiver
   {
        @Override
        public void onReceive(Context context, Intent intent)
        {
           CartHelper.showCartCount(MainActivity.this, cartCountText, cartCountLayout, cartCountLayout);
        }
   }

    /**
     * Refetches the count from the server after LOGIN_SUCCESS_ACTION.
     */
    class LoginSuccessBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            //用户登陆之后，获取用户购物车数量
            fetchCartCount();
        }
    }

    /**
     * Hides the badge with INVISIBLE, which keeps its space in the layout; CartHelper.cartCount is
     * left unchanged.
     */
    class LogoutSuccessBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            //用户退出登录之后，隐藏购物车数量
            cartCountLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the server count in the static CartHelper.cartCount, which the badge receivers and
     * the animation offsets read, then redraws the badge. Emergency responses open
     * EmergencyActivity, and other errors are ignored.
     */
    private void fetchCartCount(){
        HttpCartHelper.getInstance().getCartProductNum("MainActivity", this, new HttpUICallback() {
            @Override
            public void success(String json, int sign) {
                CartCountBean bean = (new Gson()).fromJson(json, CartCountBean.class);
                if(bean != null){
                    CartHelper.cartCount = bean.getData();
                   CartHelper.showCartCount(MainActivity.this, cartCountText,cartCountLayout,cartCountLayout);
                }
            }

            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                Intent intent = new Intent(MainActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", emergencyMessage);
                MainActivity.this.startActivity(intent);
            }

            @Override
            public void failure(int sign, String message, String response) {

            }

            @Override
            public void exception(String exception) {

            }
        });
    }

    /**
     * Animates an item from the broadcast's startLocation to the cart badge and redraws the badge
     * when the animation ends. It relies on windowLocation having been filled by the first focus
     * gain.
     */
    class AnimBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {

            int[] endLocation = new int[2];
            // The end point shifts right with the number of digits in the count: by 7 dp above 99,
            // by 2 dp from 10 to 99, and not at all below 10. For example, a count of 42 lands 2
            // dp right of the badge's recorded position.
            if (CartHelper.cartCount > 99){
                endLocation[0] = windowLocation[0] + UiUtils.dip2px(MainActivity.this, 7.0F);
                endLocation[1] = windowLocation[1];
            } else if (CartHelper.cartCount > 9){
                endLocation[0] = windowLocation[0] + UiUtils.dip2px(MainActivity.this, 2.0F);
                endLocation[1] = windowLocation[1];
            } else{
                endLocation[0] = windowLocation[0];
                endLocation[1] = windowLocation[1];
            }
            CartAddAnimUtils.getInstance().startAnim(MainActivity.this, intent.getIntArrayExtra("startLocation"), endLocation, new CartAddAnimUtils.onAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                   CartHelper.showCartCount(MainActivity.this, cartCountText,cartCountLayout,cartCountLayout);
                }
            },0);
        }
    }
}
