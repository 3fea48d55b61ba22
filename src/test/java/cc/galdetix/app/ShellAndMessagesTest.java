/*
 * Exercises the app shell and the surrounding system plumbing against the in-process ShopServer:
 * MainActivity's start-up calls, the location helper and city screen, the update dialog with its
 * download and install receivers, the tab bar, and the settings and debug screens. Static state in
 * LocationHelper, DownApkUtils and DownloadUtils, and system properties read through
 * StandInSettings, are reset around each test because they outlive a single test. The public
 * static helpers are shared with a companion web test: settle advances the main looper,
 * tapAndFollow and followController turn a tap into a running next screen, and awaitServerConfig
 * and awaitUpdateDialog wait for the asynchronous server calls that the shell makes on start.
 */
package cc.galdetix.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.StandInSettings;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.List;

import cc.galdetix.app.activity.DebugActivity;
import cc.galdetix.app.activity.LocationActivity;
import cc.galdetix.app.activity.MainActivity;
import cc.galdetix.app.activity.SettingActivity;
import cc.galdetix.app.activity.WebViewActivity;
import cc.galdetix.app.broadcast.InstallCompleteReceiver;
import cc.galdetix.app.common.APIContacts;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.fragments.CartFragment;
import cc.galdetix.app.utils.CartHelper;
import cc.galdetix.app.utils.DownApkUtils;
import cc.galdetix.app.utils.DownloadUtils;
import cc.galdetix.app.utils.LocationHelper;
import cc.galdetix.app.widgets.UpdateVersionDialog;
import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main shell, locating and choosing the city, updates and the
 * download/install receivers, the settings and debug screens. The application starts lazily, after
 * the server is up, so its /getApiPropertyForAPP call reaches this test's server.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShellAndMessagesTest extends AppTest {

    /**
     * Static fields keep their values from one test to the next, so a location, city list or
     * download id left by an earlier test would change what the shell does on start.
     */
    @Before
    public void resetProcessState() {
        LocationHelper.location = null;
        LocationHelper.locationState = -1;
        LocationHelper.selectedCity = null;
        LocationHelper.availableCities = null;
        // -1 marks that no download has been enqueued; the download tests later read the id that
        // DownApkUtils sets.
        DownApkUtils.getInstance().downloadId = -1;
        DownloadUtils.downloadList.clear();
    }

    /**
     * Tests that steer the location result set these system properties; clearing them keeps the
     * next test from inheriting a city or fix type.
     */
    @After
    public void resetLocation() {
        System.clearProperty(StandInSettings.CITY);
        System.clearProperty(StandInSettings.CITY_CODE);
        System.clearProperty(StandInSettings.LOC_TYPE);
    }

    // ---- helpers shared with ShellAndMessagesWebTest ----

    public static MainActivity main() {
        // Logs in as the seeded member and returns the main screen the login lands on.
        return (MainActivity) login(MEMBER, PASSWORD);
    }

    /** Runs the main looper a little ahead, so layout passes and delayed posts happen. */
    public static void settle() {
        // Advancing the looper clock by 100 ms also runs posts delayed up to that long, which an
        // idle call alone would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * follow waits for the next started screen and runs it, so the caller gets a live Activity,
     * not just its Intent.
     */
    public static Activity tapAndFollow(View view) {
        tap(view);
        return follow();
    }

    /** Opens the personal tab and taps one of its rows. */
    public static Activity fromPersonal(MainActivity main, int id) {
        tap(main.findViewById(R.id.bottom_personal_layout));
        settle();
        // fragments[4] is the personal tab's fragment; its rows are found through that fragment's
        // view, not the activity's.
        return tapAndFollow(main.fragments[4].getView().findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the next started activity and keeps its controller (for pause/resume/destroy). */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> followController() {
        // A one-element array carries the intent out of the lambda, since a lambda can only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        try {
            // The class is loaded by the component name in the intent, so any screen can be
            // followed without naming it at the call site.
            Class<Activity> cls = (Class<Activity>) Class.forName(next[0].getComponent().getClassName());
            // setup moves the screen through create, start and resume; the returned controller
            // lets a test pause, stop or destroy it later.
            return Robolectric.buildActivity(cls, next[0]).setup();
        } catch (ClassNotFoundException e) {
            // A started component whose class cannot be loaded fails the test outright.
            throw new AssertionError(e);
        }
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The config the application fetched from this test's server. */
    public static void awaitServerConfig() {
        // The application is created lazily, so this call makes sure it exists and has begun
        // fetching its config.
        app();
        // Waits until the about-us link points at this test's server, which shows the config
        // response has been applied.
        waitUntil(() -> Constants.ConfigInfo.ABOUT_US_URL.startsWith(APIContacts.baseUrl));
    }

    public static UpdateVersionDialog awaitUpdateDialog() {
        // Both conditions matter: an update dialog that was created but not yet shown, or one
        // already dismissed, does not count.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog && ShadowDialog.getLatestDialog().isShowing());
        return (UpdateVersionDialog) ShadowDialog.getLatestDialog();
    }

    /** The system's package installer, which opens downloaded APKs. */
    private static void installPackageInstaller() {
        // Registers an activity in the package manager so the install intent started after a
        // download has an activity to resolve to.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // Only an ACTION_VIEW intent with the APK MIME type matches this filter.
            filter.addDataType("application/vnd.android.package-archive");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(installer, filter);
    }

    // ---- tests ----

    /** The shell registers the device, shows the cart badge (again after a log-in) and caches positions. */
    @Test
    public void mainShellBootstrapsDeviceCartAndPositions() {
        MainActivity main = main();
        // The device is registered asynchronously; the sid appears in the deviceInfo preferences
        // once the server has answered.
        waitUntil(() -> !app().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE).getString("sid", "").isEmpty());
        String sid = app().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE).getString("sid", "");
        // The stored sid must match a record on the server whose device id is the app's own.
        JsonObject device = ShopServer.store().find("devices", "deviceSid", sid);
        assertEquals(Constants.deviceId, device.get("deviceId").getAsString());
        assertEquals("android", device.get("devicePlatform").getAsString());

        waitUntil(() -> BaseApplication.userPositionList != null);
        // The cached positions must match the server's positions list one for one.
        assertEquals(ShopServer.store().list("positions").size(), BaseApplication.userPositionList.getRows().size());

        TextView badge = main.findViewById(R.id.cart_count_textview);
        // The badge shows the total number of units, not the number of cart lines; for example,
        // lines of 2 and 3 units show "5".
        waitUntil(() -> String.valueOf(cartUnits()).equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cart_count_layout).getVisibility());

        // Logging in again (LOGIN_SUCCESS) refreshes the badge from the server.
        JsonObject line = ShopServer.store().where("cartLines", "memberId", "1").get(0).getAsJsonObject();
        // Adding 5 units on the server alone does not change the badge; only the refresh that a
        // log-in triggers picks it up.
        line.addProperty("productCount", line.get("productCount").getAsInt() + 5);
        // Clearing the cached login forces login to go through the log-in flow again instead of
        // reusing the current session.
        BaseApplication.userLoginInfo = null;
        login(MEMBER, PASSWORD);
        waitUntil(() -> String.valueOf(cartUnits()).equals(badge.getText().toString()));
    }

    /** Units in member 1's cart on the server. */
    private static int cartUnits() {
        int units = 0;
        // Sums productCount over every line whose memberId is "1".
        for (JsonElement line : ShopServer.store().where("cartLines", "memberId", "1")) {
            units += line.getAsJsonObject().get("productCount").getAsInt();
        }
        return units;
    }

    /** A failed fix leaves the state -1; the city screen locates again and shows the new fix. */
    @Test
    public void locatingReportsTheCityToHomeAndTheCityScreen() {
        // The first fix type makes the location attempt fail: the helper still stores a location
        // but leaves the state at -1.
        System.setProperty(StandInSettings.LOC_TYPE, "167");
        MainActivity main = main();
        // Both conditions are needed, because a failed attempt that has not reported yet would
        // also leave the state at -1.
        waitUntil(() -> LocationHelper.locationState == -1 && LocationHelper.location != null);

        // The properties are changed before the city screen opens, so the locate call that screen
        // makes gets a fix for the given city.
        System.setProperty(StandInSettings.LOC_TYPE, "161");
        System.setProperty(StandInSettings.CITY, "北京市");
        System.setProperty(StandInSettings.CITY_CODE, "131");
        Activity cities = tapAndFollow(main.findViewById(R.id.home_city_textview));
        assertTrue(cities instanceof LocationActivity);
        waitUntil(() -> "北京市".equals(text(cities, R.id.location_city_textview)));
        // A successful fix sets the state to 1.
        assertEquals(1, LocationHelper.locationState);
        assertEquals("网络定位", text(cities, R.id.location_way_textview));
        // The city reached the home screen as well as the city screen.
        assertEquals("北京市", text(main, R.id.home_city_textview));
        waitUntil(() -> LocationHelper.availableCities != null);
        // The city code is taken from the server's list of available cities, which is why that
        // list is awaited first.
        assertEquals("110100", LocationHelper.getInstance().getCityCode());
    }

    /** The served cities in a grid; a tap returns the city and home shows its page, the locate row returns
     *  to the located one. */
    @Test
    public void choosingACityReturnsItToHome() {
        MainActivity main = main();
        // Waits for the first fix to succeed before opening the city screen.
        waitUntil(() -> LocationHelper.locationState == 1);
        tap(main.findViewById(R.id.home_city_textview));
        Intent request = nextStarted();
        // The city screen is built from the captured intent rather than followed, so its result
        // can later be passed back to main by hand.
        ActivityController<LocationActivity> cities = Robolectric.buildActivity(LocationActivity.class, request).setup();
        GridView grid = cities.get().findViewById(R.id.location_cityname_gridview);
        waitUntil(() -> grid.getAdapter() != null);
        settle();
        // Each served city gets a grid cell, so the number of laid-out children equals the
        // server's city count.
        assertEquals(ShopServer.store().list("cities").size(), grid.getChildCount());
        assertTrue(visibleTexts(cities.get()).containsAll(java.util.Arrays.asList("北京市", "上海市", "广州市", "深圳市")));

        // 深圳市 is not served: its cell does nothing.
        tap(cellNamed(grid, "深圳市"));
        assertFalse(cities.get().isFinishing());
        tap(cellNamed(grid, "上海市"));
        assertTrue(cities.get().isFinishing());
        // Robolectric does not return results between screens built separately, so the result code
        // and intent are delivered to main explicitly.
        shadowOf(main).receiveResult(request, shadowOf(cities.get()).getResultCode(), shadowOf(cities.get()).getResultIntent());
        assertEquals("上海市", text(main, R.id.home_city_textview));
        assertEquals("310100", LocationHelper.getInstance().getCityCode());
        // The home page content is reloaded for the chosen city.
        waitUntil(() -> visibleTexts(main).contains("上海精选"));
        assertFalse(visibleTexts(main).contains("热销推荐"));

        // The locate row drops the choice: home follows the located city again.
        tap(main.findViewById(R.id.home_city_textview));
        request = nextStarted();
        LocationActivity again = Robolectric.buildActivity(LocationActivity.class, request).setup().get();
        // Tapping the locate row clears the chosen city rather than picking one from the grid.
        tap(again.findViewById(R.id.location_layout));
        shadowOf(main).receiveResult(request, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertNull(LocationHelper.selectedCity);
        // With no chosen city, home shows the city the location settings report.
        assertEquals(StandInSettings.city(), text(main, R.id.home_city_textview));
        waitUntil(() -> visibleTexts(main).contains("热销推荐"));
    }

    /**
     * Returns the name label of the cell with that exact text, or fails the test. Tapping the
     * label is enough for the tests to trigger the cell's action.
     */
    private static View cellNamed(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = grid.getChildAt(i).findViewById(R.id.location_city_name_textview);
            if (name.equals(cell.getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    /** A newer server version is offered, downloaded and handed to the installer. */
    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        installPackageInstaller();
        main();
        // The update dialog opens on its own after start-up because the server offers a newer
        // version.
        UpdateVersionDialog dialog = awaitUpdateDialog();
        String title = ((TextView) dialog.findViewById(R.id.dialog_title_textview)).getText().toString();
        // The title must name both the offered version and its size.
        assertTrue(title, title.contains("1.1.0") && title.contains("12.6M"));

        // Accepting closes the dialog and enqueues the download through the system
        // DownloadManager.
        tap(dialog.findViewById(R.id.dialog_sure_button));
        assertFalse(dialog.isShowing());
        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        long id = DownApkUtils.getInstance().downloadId;
        // The shadow request exposes the URI and destination that the app gave to the system.
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(manager).getRequest(id));
        assertEquals(APIContacts.baseUrl + "/download/galdetix-1.1.0.apk", request.getUri().toString());
        // The file is saved under a fixed yhb folder, which the install-cleanup test below relies
        // on.
        assertTrue(request.getDestination().getPath().endsWith("/yhb/galdetix.apk"));

        // The system downloads the link's package and announces it.
        HttpURLConnection link = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        assertEquals(200, link.getResponseCode());
        assertEquals("application/vnd.android.package-archive", link.getContentType());
        try (InputStream in = link.getInputStream()) {
            Files.copy(in, new File(request.getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The completion receiver checks the download's status, so it is marked successful before
        // the broadcast.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries the id the app enqueued, so the app's receiver matches it to its
        // own download.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent install = nextStarted();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install screen is opened for the APK MIME type, which matches the installer
        // registered at the start.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** After the install the APK of that package is deleted; other APKs stay. */
    @Test
    public void installedApkIsDeleted() throws Exception {
        // Marks external storage as mounted so the yhb folder sits on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "yhb");
        dir.mkdirs();
        File ours = new File(dir, "galdetix.apk");
        File other = new File(dir, "other.apk");
        for (File file : new File[]{ours, other}) {
            // Empty files are enough; the package manager is told what each archive contains just
            // after.
            new FileOutputStream(file).close();
            PackageInfo info = new PackageInfo();
            // Only the first file is declared as this app's package; the other belongs to a
            // different package.
            info.packageName = file == ours ? app().getPackageName() : "org.example.other";
            shadowOf(app().getPackageManager()).setPackageArchiveInfo(file.getPath(), info);
        }
        // The system delivers PACKAGE_ADDED to the manifest receivers whose filter matches its
        // package: data (Robolectric registers manifest receivers by action only, so the delivery
        // to the resolved receiver is done here as the system would, on a fresh instance).
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app().getPackageName()));
        List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(added, 0);
        // Exactly one manifest receiver must match the package-added broadcast, and it must be
        // InstallCompleteReceiver.
        assertEquals(1, receivers.size());
        assertEquals(InstallCompleteReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new InstallCompleteReceiver().onReceive(app(), added);
        // Only the APK whose package was just installed is deleted.
        assertFalse(ours.exists());
        assertTrue(other.exists());
        assertEquals("安装成功，已为您自动删除安装文件", ShadowToast.getTextOfLatestToast());
    }

    /** The five tabs, CartFragment switching back home, and Back twice to exit. */
    @Test
    public void tabsSwitchAndBackTwiceExits() {
        MainActivity main = main();
        // The second bottom entry opens tab 1.
        tap(main.findViewById(R.id.bottom_buy_layout));
        settle();
        assertEquals(1, main.currentTab);
        // Switching hides the old tab's fragment and shows the new one, rather than replacing it.
        assertTrue(main.fragments[1].isVisible() && main.fragments[0].isHidden());
        assertTrue(main.findViewById(R.id.bottom_buy_textview).isSelected());
        assertFalse(main.findViewById(R.id.bottom_home_textview).isSelected());

        // An empty cart offers the way back home through ListenerManager.
        ShopServer.store().where("cartLines", "memberId", "1").forEach(ShopServer.store().list("cartLines")::remove);
        tap(main.findViewById(R.id.bottom_cart_layout));
        settle();
        assertTrue(main.fragments[3] instanceof CartFragment && main.fragments[3].isVisible());
        View empty = main.fragments[3].getView().findViewById(R.id.empty_cart_layout);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The empty cart's button switches main back to the home tab.
        tap(main.findViewById(R.id.cartempty_gotohome_tv));
        settle();
        assertEquals(0, main.currentTab);
        assertTrue(main.fragments[0].isVisible() && main.fragments[3].isHidden());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back only shows the exit hint; the screen stays open.
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.exit_application_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        // System.exit would end the test JVM, so a SecurityManager is installed that turns exit
        // into an exception carrying the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Allowing every other permission keeps the manager from blocking unrelated calls,
            // including restoring the previous manager in the finally block.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.dispatchKeyEvent(back);
            fail("the process should exit");
        } catch (SecurityException exit) {
            // An exit status of 0 means a normal exit on the second Back.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The previous manager is put back even if the assertion fails, so later tests can
            // exit normally.
            System.setSecurityManager(previous);
        }
        // The activity is also finishing after the second Back.
        assertTrue(main.isFinishing());
    }

    /** Cache size and clearing, terms and about pages from the server config, the version. */
    @Test
    public void settingsShowCacheClearItAndOpenPages() throws Exception {
        // Waits for the server config first, so the terms and about links below already point at
        // this test's server.
        awaitServerConfig();
        File cached = new File(app().getCacheDir(), "pages.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 5 MiB, that is 5 × 1024 × 1024 bytes, is what the settings screen shows as "5.00M".
            out.write(new byte[5 * 1024 * 1024]); // beside the pictures the image loader caches
        }
        MainActivity main = main();
        Activity setting = fromPersonal(main, R.id.personal_setting_layout);
        assertTrue(setting instanceof SettingActivity);
        // Only the 5 MiB file is in the cache at this point, so the size reads exactly 5.00M.
        assertEquals("5.00M", text(setting, R.id.clear_cache_textview));
        assertEquals("V 1.0", text(setting, R.id.version_code_textview));

        tap(setting.findViewById(R.id.clear_cache_layout));
        // Clearing the cache asks for confirmation in a dialog first.
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.dialog_sure_button));
        waitUntil(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
        // After clearing, the size shows as "0M".
        assertEquals("0M", text(setting, R.id.clear_cache_textview));

        WebViewActivity terms = (WebViewActivity) tapAndFollow(setting.findViewById(R.id.service_terms_layout));
        assertEquals("服务条款", text(terms, R.id.title_name));
        // The web view loaded the terms page from the server config.
        assertEquals(APIContacts.baseUrl + "/h5/terms.html", shadowOf(terms.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
        WebViewActivity about = (WebViewActivity) tapAndFollow(setting.findViewById(R.id.about_us_layout));
        assertEquals("关于我们", text(about, R.id.title_name));
        assertEquals(APIContacts.baseUrl + "/h5/about.html", shadowOf(about.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Five taps on the version open the debug screen: a URL in the web view, the switch, a new base URL. */
    @Test
    public void debugScreenSetsBaseUrlAndOpensUrls() {
        MainActivity main = main();
        // The update dialog from start-up is dismissed so that it does not sit over the settings
        // screen.
        awaitUpdateDialog().dismiss();
        Activity setting = fromPersonal(main, R.id.personal_setting_layout);
        // Four taps are one short of the count that opens the debug screen, so nothing starts yet.
        for (int i = 0; i < 4; i++) {
            tap(setting.findViewById(R.id.version_code_textview));
        }
        assertNull(nextStarted());
        tap(setting.findViewById(R.id.version_code_textview));
        // The controller is kept because the host change takes effect only when the debug screen
        // is destroyed.
        ActivityController<Activity> debug = followController();
        assertTrue(debug.get() instanceof DebugActivity);
        // The host field starts out with the current base URL.
        assertEquals(APIContacts.baseUrl, text(debug.get(), R.id.host_edittext));

        boolean initialized = BaseApplication.isInitialized;
        tap(debug.get().findViewById(R.id.http_toggle_button));
        // The toggle flips the application's initialized flag whichever way it stood.
        assertEquals(!initialized, BaseApplication.isInitialized);

        String page = APIContacts.baseUrl + "/h5/help.html";
        ((EditText) debug.get().findViewById(R.id.webview_edittext)).setText(page);
        WebViewActivity web = (WebViewActivity) tapAndFollow(debug.get().findViewById(R.id.start_webview_button));
        android.webkit.WebView view = web.findViewById(R.id.webview);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The web view loads the page with no extra headers.
        assertTrue(shadowOf(view).getLastAdditionalHttpHeaders() == null || shadowOf(view).getLastAdditionalHttpHeaders().isEmpty());

        // The host is applied when the debug screen closes; the next call goes there.
        String newBase = APIContacts.baseUrl.replace("127.0.0.1", "localhost");
        ((EditText) debug.get().findViewById(R.id.host_edittext)).setText(" " + newBase + " ");
        // Nothing changes until the screen goes through pause, stop and destroy.
        debug.pause().stop().destroy();
        assertEquals(newBase, APIContacts.baseUrl);
        tap(setting.findViewById(R.id.check_update_layout));
        tap(awaitUpdateDialog().findViewById(R.id.dialog_sure_button));
        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(manager).getRequest(DownApkUtils.getInstance().downloadId));
        // The next update download is built from the new base URL, so later calls really go to the
        // new host.
        assertTrue(request.getUri().toString().startsWith(newBase + "/download/"));
    }

    /** Rules: an up-to-date app gets the server's message in Settings; Main stays silent. */
    @Test
    public void updateCheckWhenCurrentShowsServerMessage() {
        // A served versionCode of 1 makes the app count as current, so no update dialog is offered
        // at start-up.
        ShopServer.store().obj("appVersion").addProperty("versionCode", 1);
        MainActivity main = main();
        Activity setting = fromPersonal(main, R.id.personal_setting_layout);
        // On start-up, main shows no update dialog and no message.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
        tap(setting.findViewById(R.id.check_update_layout));
        // An explicit check from Settings shows the server's message as a toast, and no update
        // dialog appears.
        waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
    }
}
