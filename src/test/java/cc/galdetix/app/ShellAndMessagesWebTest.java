/*
 * Robolectric tests drive the message centre, the feedback form, the H5 web screen, page-image
 * handling and push routing against a local ShopServer, then check both the screens and the
 * server's store. Helpers find a screen's pull-to-refresh list and wait for its rows to be laid
 * out. They send page events through the WebView's "Jockey" JavaScript interface, fetch served
 * pages over HTTP, and mimic a process restart by clearing static session state. Tests read
 * started intents in order through nextStarted(), so leftover intents are drained before the next
 * one is checked.
 */
package cc.galdetix.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import cc.galdetix.app.activity.CommodityActivity;
import cc.galdetix.app.activity.FeedbackActivity;
import cc.galdetix.app.activity.FillIndentActivity;
import cc.galdetix.app.activity.LoginActivity;
import cc.galdetix.app.activity.MainActivity;
import cc.galdetix.app.activity.ShareActivity;
import cc.galdetix.app.activity.WebViewActivity;
import cc.galdetix.app.activity.YHBAccountActivateSumbitActivity;
import cc.galdetix.app.activity.YHBMessageCenterActivity;
import cc.galdetix.app.activity.YHBMessageCenterBusinessActivity;
import cc.galdetix.app.activity.YHBMessageCenterSystemActivity;
import cc.galdetix.app.common.APIContacts;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.utils.DownApkUtils;
import cc.galdetix.app.utils.DownloadUtils;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;
import cn.jpush.android.api.JPushInterface;
import server.ShopServer;

import static cc.galdetix.app.ShellAndMessagesTest.app;
import static cc.galdetix.app.ShellAndMessagesTest.awaitServerConfig;
import static cc.galdetix.app.ShellAndMessagesTest.followController;
import static cc.galdetix.app.ShellAndMessagesTest.fromPersonal;
import static cc.galdetix.app.ShellAndMessagesTest.main;
import static cc.galdetix.app.ShellAndMessagesTest.settle;
import static cc.galdetix.app.ShellAndMessagesTest.tapAndFollow;
import static cc.galdetix.app.ShellAndMessagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre and message lists, feedback, the H5 page screen and its
 * page events, pushes, and saved images completing. The application starts lazily, after the
 * server is up, so its /getApiPropertyForAPP call reaches this test's server.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShellAndMessagesWebTest extends AppTest {

    /**
     * downloadId and downloadList are static, so they outlive activities and tests in the same
     * process. Resetting them keeps pageImageIsReadAndSaved's downloadList.get(0) and its isEmpty
     * check tied to its own download only.
     */
    @Before
    public void resetProcessState() {
        DownApkUtils.getInstance().downloadId = -1;
        DownloadUtils.downloadList.clear();
    }

    /**
     * The screen's PullToRefreshListView wraps the real ListView; getRefreshableView returns that
     * inner list, which holds the adapter and the row views.
     */
    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
    }

    /** The list's row at position, once laid out. */
    private static View row(ListView list, int position) {
        // Rows arrive after an asynchronous server load, so this waits until the adapter holds
        // more than position items; settle() then lets layout run so the child views exist.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        settle();
        // getChildAt counts visible children, not adapter positions, so the first visible position
        // is subtracted: with first visible 0, position 1 is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void tapRow(ListView list, int position) {
        // Passes position as both the position and the id, so a listener that reads either
        // argument sees the same number.
        list.performItemClick(row(list, position), position, position);
    }

    /**
     * The tests treat a visible dot_textview on a row as that row's unread mark.
     */
    private static boolean dotShown(ListView list, int position) {
        return row(list, position).findViewById(R.id.dot_textview).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads a field straight from the server's store, so assertions compare screen text and read
     * status with the stored record rather than with fixed strings.
     */
    private static String message(String id, String field) {
        return ShopServer.store().find("messages", "messageId", id).get(field).getAsString();
    }

    /** What the page's script does: Jockey.send("galdetix_event", JSON.stringify({type, data})). */
    private static void pageEvent(Activity web, String type, String data) throws Exception {
        // Robolectric's WebView shadow records each object registered with addJavascriptInterface;
        // "Jockey" is the name the page's script uses.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("Jockey");
        // The bridge's class is not visible here, so send is found and called by reflection;
        // setAccessible allows the call even if that class is not public.
        Method send = bridge.getClass().getMethod("send", String.class, String.class);
        send.setAccessible(true);
        // data goes in unquoted, so callers must pass JSON text: type "close" with data "{}" gives
        // {"type":"close","data":{}}.
        send.invoke(bridge, "galdetix_event", "{\"type\":\"" + type + "\",\"data\":" + data + "}");
        // Event handlers may post work to the main looper; settling runs it before the caller
        // asserts.
        settle();
    }

    /**
     * This is the last URL handed to loadUrl, as recorded by the shadow, not a rendered page.
     */
    private static String loadedUrl(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Fails the test on any status other than 200 before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            // Lines are joined with "\n", so callers only search for text and line endings do not
            // matter.
            return in.lines().collect(Collectors.joining("\n"));
        }
    }

    /** The host's part of a push: the JPush broadcast of an opened notification. */
    private static void push(String t, String v) {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // The package category is added so the broadcast reaches this app's own receiver for
        // opened notifications.
        push.addCategory(app().getPackageName());
        // The values are inserted without escaping, so they must not contain quotes.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"t\":\"" + t + "\",\"v\":\"" + v + "\"}");
        app().sendBroadcast(push);
        settle();
    }

    /** The process ends: the next push finds only what was saved. */
    private static void processRestarts() {
        // Only in-memory state is cleared; SharedPreferences are kept, so the next push must
        // rebuild the session from what was saved.
        BaseApplication.userLoginInfo = null;
        BaseApplication.isActive = false;
        BaseActivity.activityStack.clear();
        // Drains intents queued by screens of the "old process", so nextStarted() afterwards
        // returns only what the push starts.
        while (nextStarted() != null) {
            // drop what the old process started
        }
    }

    /** The centre lists a row per type with its unread dot and newest text. */
    @Test
    public void messageCentreShowsUnreadPerType() {
        MainActivity main = main();
        Activity centre = fromPersonal(main, R.id.right_button);
        assertTrue(centre instanceof YHBMessageCenterActivity);
        ListView rows = list(centre);
        // Waits for the second row before counting, since getCount() could still be 0 while the
        // list loads.
        row(rows, 1);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("系统公告", ((TextView) row(rows, 0).findViewById(R.id.title_textview)).getText().toString());
        assertEquals("业务消息", ((TextView) row(rows, 1).findViewById(R.id.title_textview)).getText().toString());
        // The business row's preview must match message "3" as stored, the newest business message
        // in the server's data.
        assertEquals(message("3", "messageContent"), ((TextView) row(rows, 1).findViewById(R.id.content_textview)).getText().toString());
        assertTrue(dotShown(rows, 0) && dotShown(rows, 1));

        tapRow(rows, 1);
        assertTrue(follow() instanceof YHBMessageCenterBusinessActivity);
    }

    /** A tap marks a message read and opens its page; "mark all read"; the centre's dots fall. */
    @Test
    public void readingMessagesMarksThemRead() {
        MainActivity main = main();
        // Reaches the centre from the cart's title bar instead of the personal page, covering a
        // second entry point.
        tap(main.findViewById(R.id.bottom_cart_layout));
        settle();
        tap(main.findViewById(R.id.cart_title_layout).findViewById(R.id.right_first_button));
        // Keeps the controller so the centre can be paused and resumed at the end to make it
        // reload.
        ActivityController<Activity> centre = followController();
        ListView types = list(centre.get());

        // System: the unread notice opens its H5 page and is marked read.
        tapRow(types, 0);
        Activity system = follow();
        assertTrue(system instanceof YHBMessageCenterSystemActivity);
        ListView notices = list(system);
        assertTrue(dotShown(notices, 0));
        tapRow(notices, 0);
        WebViewActivity page = (WebViewActivity) follow();
        assertEquals("系统消息", text(page, R.id.title_name));
        assertEquals(APIContacts.baseUrl + "/h5/message.html", loadedUrl(page));
        // Marking read is a server call made in the background, so the test waits on the store
        // rather than asserting at once.
        waitUntil(() -> "1".equals(message("1", "messageReadStatus")));
        // The notice list refreshes on its own after the page opens; the wait passes once its dot
        // is gone.
        waitUntil(() -> !dotShown(notices, 0));

        // Business: mark all read, then a tap opens the product.
        tapRow(types, 1);
        Activity business = follow();
        ListView news = list(business);
        assertEquals(message("3", "messageTitle"), ((TextView) row(news, 0).findViewById(R.id.title_textview)).getText().toString());
        TextView markAll = business.findViewById(R.id.title_layout).findViewById(R.id.right_textview);
        // The "mark all read" control appears only once the list has loaded unread messages, and
        // goes GONE once none are left.
        waitUntil(() -> markAll.getVisibility() == View.VISIBLE);
        tap(markAll);
        waitUntil(() -> markAll.getVisibility() == View.GONE);
        assertEquals("1", message("3", "messageReadStatus"));
        assertFalse(dotShown(news, 0));
        tapRow(news, 0);
        // nextStarted() only inspects the product intent without launching CommodityActivity.
        Intent product = nextStarted();
        assertEquals(CommodityActivity.class.getName(), product.getComponent().getClassName());
        // "1006" is the product id carried by message "3" in the store.
        assertEquals("1006", product.getStringExtra("productid"));

        centre.pause().resume();
        // After pause and resume the centre reloads its rows; both dots must be gone because each
        // type's messages were read above.
        waitUntil(() -> !dotShown(list(centre.get()), 0) && !dotShown(list(centre.get()), 1));
    }

    /** A question type from the dialog and the text go to the server; the screen closes. */
    @Test
    public void feedbackIsSent() {
        MainActivity main = main();
        Activity feedback = fromPersonal(main, R.id.personal_feedback_layout);
        assertTrue(feedback instanceof FeedbackActivity);
        // Waits for the default question type to load before opening the dialog, so the selection
        // below replaces a known value.
        waitUntil(() -> "其他".equals(text(feedback, R.id.myidea_quetion_style)));

        tap(feedback.findViewById(R.id.myidea_selectoe_question_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView typeList = dialog.findViewById(R.id.dialog_listview);
        // Taps list position 1 with no row view; the dialog must close and the chosen label must
        // replace the default.
        typeList.performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());
        assertEquals("配送问题", text(feedback, R.id.myidea_quetion_style));

        ((EditText) feedback.findViewById(R.id.myidea_etuser_idea)).setText("周末能否加一趟配送？");
        ((EditText) feedback.findViewById(R.id.myidea_etuser_number)).setText("13800000001");
        tap(feedback.findViewById(R.id.myidea_title_layout).findViewById(R.id.right_textview));
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = ShopServer.store().list("feedbacks").get(0).getAsJsonObject();
        assertEquals("1", sent.get("memberId").getAsString());
        // Position 1 was chosen but "2" is stored, so here the stored type id is one above the
        // list index.
        assertEquals("2", sent.get("questionType").getAsString());
        assertEquals("周末能否加一趟配送？", sent.get("content").getAsString());
        assertEquals("13800000001", sent.get("contact").getAsString());
    }

    /** Rules: empty feedback is refused by the screen; a message gone from the server stays unread with its error. */
    @Test
    public void emptyFeedbackAndVanishedMessageAreRefused() {
        MainActivity main = main();
        Activity feedback = fromPersonal(main, R.id.personal_feedback_layout);
        // Waits for the question type so the refusal below comes from the empty text fields alone.
        waitUntil(() -> text(feedback, R.id.myidea_quetion_style).length() > 0);
        tap(feedback.findViewById(R.id.myidea_title_layout).findViewById(R.id.right_textview));
        settle();
        assertEquals("请填写完善信息", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // The refusal happens on the screen: nothing reached the server's feedbacks list.
        assertEquals(0, ShopServer.store().list("feedbacks").size());

        Activity centre = fromPersonal(main, R.id.right_button);
        tapRow(list(centre), 1);
        Activity business = follow();
        ListView news = list(business);
        row(news, 0);
        // The message is removed after the row is shown, so the row is on screen but the server no
        // longer knows it when tapped.
        ShopServer.store().list("messages").remove(ShopServer.store().find("messages", "messageId", "3"));
        tapRow(news, 0);
        waitUntil(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A failed read leaves the message unread, so its dot stays.
        assertTrue(dotShown(news, 0));
    }

    /** Titles by type, pages served by the stand-in, the page events (open with log-in, share, settings, buyNow, close) and history. */
    @Test
    public void h5PageShowsTitleAndHandlesPageEvents() throws Exception {
        // APIContacts.baseUrl comes from the server's config call, so every URL built below needs
        // that call to have finished.
        awaitServerConfig();
        Activity login = launch(LoginActivity.class);
        Activity register = tapAndFollow(login.findViewById(R.id.login_registered_tv));
        WebViewActivity web = (WebViewActivity) tapAndFollow(register.findViewById(R.id.phone_register_protocol_textview));
        assertEquals("注册协议", text(web, R.id.title_name));
        assertEquals(APIContacts.baseUrl + "/h5/agreement.html", loadedUrl(web));
        // The served page must contain the agreement body from the store's h5Pages, showing the
        // page came from this server.
        assertTrue(get(loadedUrl(web)).contains(ShopServer.store().obj("h5Pages").getAsJsonObject("agreement").get("body").getAsString()));

        // open with auth while logged out: log in first, then the page loads with the token.
        String help = APIContacts.baseUrl + "/h5/help.html";
        // With auth "true" while logged out, the screen must send the user to log in before
        // loading the url.
        pageEvent(web, "open", "{\"target\":\"this\",\"auth\":\"true\",\"url\":\"" + help + "\"}");
        Activity loginAgain = follow();
        assertTrue(loginAgain instanceof LoginActivity);
        ((EditText) loginAgain.findViewById(R.id.login_number_et)).setText(MEMBER);
        ((EditText) loginAgain.findViewById(R.id.login_password_et)).setText(PASSWORD);
        tap(loginAgain.findViewById(R.id.login_bt));
        // After log-in, the waiting web screen loads the help page itself; the test waits for that
        // load.
        waitUntil(() -> help.equals(loadedUrl(web)));
        Map<String, String> headers = shadowOf((WebView) web.findViewById(R.id.webview)).getLastAdditionalHttpHeaders();
        assertEquals(BaseApplication.userLoginInfo.getData().getAuthorization(), headers.get(BaseApplication.authorizationHeader));
        // The header sent with the page must be a token the server really issued at this log-in.
        assertTrue(ShopServer.store().tokens.containsKey(headers.get(BaseApplication.authorizationHeader)));
        while (nextStarted() != null) {
            // the log-in screen also opened the main screen
        }

        // target "blank" opens the url in a new web screen; model "close" makes its title-bar
        // button a close button.
        pageEvent(web, "open", "{\"target\":\"blank\",\"auth\":\"false\",\"model\":\"close\",\"url\":\"" + APIContacts.baseUrl + "/h5/about.html\"}");
        Activity blank = follow();
        assertEquals(APIContacts.baseUrl + "/h5/about.html", loadedUrl(blank));
        View close = blank.findViewById(R.id.webview_title_layout).findViewById(R.id.right_button);
        assertEquals(View.VISIBLE, close.getVisibility());
        tap(close);
        assertTrue(blank.isFinishing());

        // The share settings are only stored; nothing opens until the "more" button appears and is
        // tapped.
        pageEvent(web, "share_settings", "{\"title\":\"采购指南\",\"desc\":\"三步下单\",\"link\":\"" + help + "\"}");
        pageEvent(web, "webview_settings", "{\"model\":\"more\"}");
        View more = web.findViewById(R.id.webview_title_layout).findViewById(R.id.right_button);
        assertEquals(View.VISIBLE, more.getVisibility());
        tap(more);
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("采购指南", share.getStringExtra("shareTitle"));
        assertEquals(help, share.getStringExtra("shareUrl"));
        // The event gave no picture, so the share uses an icon under the base URL.
        assertEquals(APIContacts.baseUrl + "/img/share-icon.png", share.getStringExtra("sharePic"));

        // partyProducts is itself a JSON string inside the event's JSON, hence the double
        // escaping: one product "1001" with count 2.
        pageEvent(web, "buyNow", "{\"partyProducts\":\"[{\\\"productId\\\":\\\"1001\\\",\\\"productCount\\\":2}]\"}");
        Intent order = follow().getIntent();
        assertEquals(FillIndentActivity.class.getName(), order.getComponent().getClassName());
        // The order screen is marked as coming from a direct purchase, not from the cart.
        assertTrue(order.getBooleanExtra("isFromBuyNow", false));

        // Back walks the page history, then leaves; a page's close event closes at once.
        WebView view = web.findViewById(R.id.webview);
        // Two history entries are pushed, so Back should step from help back to agreement instead
        // of leaving the screen.
        shadowOf(view).pushEntryToHistory(APIContacts.baseUrl + "/h5/agreement.html");
        shadowOf(view).pushEntryToHistory(help);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        web.dispatchKeyEvent(back);
        assertEquals(APIContacts.baseUrl + "/h5/agreement.html", view.getUrl());
        assertFalse(web.isFinishing());
        pageEvent(web, "close", "{}");
        assertTrue(web.isFinishing());
    }

    /** image_handle: a QR code in a page image is read; a saved image completes without an installer. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageImageIsReadAndSaved() throws Exception {
        // A fixed text: zxing 3.3.3 fails to read back some of its own codes, and the port changes.
        String target = "https://shop.example/h5/about.html";
        // Encodes target into a 240 by 240 QR matrix; each set bit is painted black and each clear
        // bit white to make a readable PNG.
        BitMatrix matrix = new QRCodeWriter().encode(target, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // saveUpload returns a path on the server, so the image src is the base URL plus that
        // path.
        String src = APIContacts.baseUrl + ShopServer.store().saveUpload("qr.png", png.toByteArray());

        // type 1000 with a url opens the web screen straight on that page, without a log-in screen
        // before it.
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("type", 1000).putExtra("url", APIContacts.baseUrl + "/h5/help.html");
        Activity web = launch(intent);
        pageEvent(web, "image_handle", "{\"src\":\"" + src + "\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("图片操作", ((TextView) dialog.findViewById(R.id.title_text_view)).getText().toString());
        View readQr = dialog.findViewById(R.id.second_button);
        // The read button shows only after the image has been fetched and a code found in it, so
        // the test waits for it.
        waitUntil(() -> readQr.getVisibility() == View.VISIBLE);
        tap(readQr);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(target, browser.getDataString());

        // The first dialog closed when the QR button was tapped, so a second event is sent to
        // reach the save button.
        pageEvent(web, "image_handle", "{\"src\":\"" + src + "\"}");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.first_button));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片保存至："));
        // The download id is kept as a string in the entry's map, so it is parsed back to the long
        // the DownloadManager uses.
        long id = Long.parseLong(DownloadUtils.downloadList.get(0).get("downloadId"));
        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(manager).getRequest(id));
        // The queued request must fetch exactly the page image's src.
        assertEquals(src, request.getUri().toString());

        // The system announces the finished download: the entry is done, no installer opens.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The download is marked successful before the completion broadcast, so the receiver sees
        // a finished download.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();
        // A finished image download is removed from downloadList, and no installer intent follows,
        // unlike an APK download.
        assertTrue(DownloadUtils.downloadList.isEmpty());
        assertNull(nextStarted());
    }

    /** A push to an active member after a restart registers the device, restores the session and opens its target. */
    @Test
    public void pushOpensItsTargetAfterRestart() {
        main();
        processRestarts();
        // Clearing deviceInfo forces the push to register the device again, which the sid wait
        // below checks.
        app().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE).edit().clear().commit();

        push("1", "2");
        Intent mainIntent = nextStarted();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertEquals("1", mainIntent.getStringExtra("infotype"));
        // The session was restored from saved data: the restored user id maps to the test member
        // in the store.
        assertEquals(MEMBER, ShopServer.store().member(BaseApplication.userLoginInfo.getData().getUserId()).get("mobile").getAsString());
        // The sid is written after the device registers with the server, so the test waits for it
        // to be non-empty.
        waitUntil(() -> !app().getSharedPreferences("deviceInfo", Context.MODE_PRIVATE).getString("sid", "").isEmpty());
        assertTrue(ShopServer.store().find("devices", "deviceSid", BaseApplication.deviceSid) != null);

        launch(mainIntent);
        Intent next = nextStarted();
        // The main screen may start other screens first; intents are skipped until the business
        // message centre appears, and a null here makes the launch below fail.
        while (next != null && !next.getComponent().getClassName().equals(YHBMessageCenterBusinessActivity.class.getName())) {
            next = nextStarted();
        }
        assertTrue(launch(next) instanceof YHBMessageCenterBusinessActivity);
    }

    /** Rules of push routing: an inactive member goes to the activation screen, a logged-out one to log in. */
    @Test
    public void pushRoutesByLoginState() {
        // NEW_MEMBER logs in but is not active, which drives the push to the activation screen
        // below.
        login(NEW_MEMBER, PASSWORD);
        processRestarts();
        // a push without its extra opens nothing
        Intent bare = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "");
        bare.addCategory(app().getPackageName());
        app().sendBroadcast(bare);
        assertNull(nextStarted());
        push("1", "2");
        Intent activate = nextStarted();
        assertEquals(YHBAccountActivateSumbitActivity.class.getName(), activate.getComponent().getClassName());
        assertEquals("2", activate.getStringExtra("infovalue"));
        // Routing to activation leaves isActive false instead of treating the member as active.
        assertFalse(BaseApplication.isActive);

        processRestarts();
        // Removing the saved log-in leaves nothing to restore, so the next push must lead to
        // LoginActivity and userLoginInfo stays null.
        app().getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE).edit().clear().commit();
        push("3", "1006");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(BaseApplication.userLoginInfo);
    }
}
