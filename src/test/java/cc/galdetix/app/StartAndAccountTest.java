/*
 * Exercises start-up routing and the account lifecycle: splash routing by saved session and link,
 * login, registration with SMS, two-step password recovery, expired-token handling, maintenance
 * mode and logout. Local helpers read the saved-session preferences, view text, the latest toast
 * and the broadcast actions. restartApp imitates a process restart by clearing the in-memory
 * session while the saved one stays in preferences. Each test then checks the started intents, the
 * static BaseApplication state, the preferences, and the server store reached through
 * ShopServer.store().
 */
package cc.galdetix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cc.galdetix.app.activity.AccountManageActivity;
import cc.galdetix.app.activity.CommodityActivity;
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.activity.FindPasswordActivity;
import cc.galdetix.app.activity.LoginActivity;
import cc.galdetix.app.activity.MainActivity;
import cc.galdetix.app.activity.RegisterActivity;
import cc.galdetix.app.activity.SplashActivity;
import cc.galdetix.app.activity.WebViewActivity;
import cc.galdetix.app.activity.YHBAccountActivateSumbitActivity;
import cc.galdetix.app.common.BaseApplication;
import cn.jpush.android.api.JPushInterface;
import server.ShopServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start routing, log in, register, recover the password, forced re-login, emergency, log out. */
public class StartAndAccountTest extends AppTest {

    private static SharedPreferences session() {
        // The preferences file "userLoginInfo" holds the saved session: the loginInfo string and
        // the isActive flag.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> broadcasts() {
        // Collects the action of every intent broadcast through the application, so a test can
        // check for login or logout broadcasts by name.
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /** The process restarts: the in-memory session is gone, the saved one stays. */
    private static void restartApp() {
        // Clears only the static in-memory session; the saved preferences stay, so the splash must
        // restore the session from them.
        BaseApplication.userLoginInfo = null;
        BaseApplication.isActive = false;
        // Each nextStarted call removes one pending start, so the loop empties the queue and
        // splash() then sees only what the new splash starts.
        while (nextStarted() != null) {
            // drop what the previous run started
        }
    }

    /** The launcher splash, optionally opened by a link; returns what it starts after its 1 s timer. */
    private static Intent splash(Uri link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // A link turns the launch into an ACTION_VIEW with that URI, as an opened link would.
        if (link != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(link);
        }
        Activity splash = launch(intent);
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; the condition both pops
        // and tests it.
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertTrue(splash.isFinishing());
        return next[0];
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void startRoutesBySavedSession() {
        // With no saved session, the splash goes to login.
        assertEquals(LoginActivity.class.getName(), className(splash(null)));

        login(NEW_MEMBER, PASSWORD);
        restartApp();
        // NEW_MEMBER is not yet activated, so the restored session routes to the activation screen
        // and restores user id "2".
        assertEquals(YHBAccountActivateSumbitActivity.class.getName(), className(splash(null)));
        assertEquals("2", BaseApplication.userLoginInfo.getData().getUserId());

        login(MEMBER, PASSWORD);
        restartApp();
        assertEquals(MainActivity.class.getName(), className(splash(null)));
        // For an activated member, the saved isActive flag is restored into the static state.
        assertTrue(BaseApplication.isActive);

        // A product link opens the product over the main screen (both started together).
        restartApp();
        Intent first = splash(Uri.parse("yhb://shop/goods/1003"));
        Intent second = nextStarted();
        // The two starts come in no fixed order, so the product intent is chosen by class name and
        // the other one must be main.
        Intent product = className(first).equals(CommodityActivity.class.getName()) ? first : second;
        Intent main = product == first ? second : first;
        assertEquals(MainActivity.class.getName(), className(main));
        assertEquals(CommodityActivity.class.getName(), className(product));
        // The product id comes from the last segment of the link path.
        assertEquals("1003", product.getStringExtra("productid"));
    }

    @Test
    public void logInSavesSessionAndOpensMain() {
        Activity next = login(MEMBER, PASSWORD);

        assertTrue(next instanceof MainActivity);
        String token = BaseApplication.userLoginInfo.getData().getAuthorization();
        // The issued token maps to user "1" in the store, and the saved loginInfo contains the
        // same token.
        assertEquals("1", ShopServer.store().tokens.get(token));
        assertTrue(session().getString("loginInfo", "").contains(token));
        assertTrue(session().getBoolean("isActive", false));
        assertTrue(broadcasts().contains("LOGIN_SUCCESS_ACTION"));
        // The push alias is set to the user id at login and cleared to "" when the session
        // expires.
        assertEquals("1", JPushInterface.alias);
    }

    @Test
    public void loginScreenRefusesEmptyFieldAndShowsServerMessage() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.login_number_et, MEMBER);
        // The button stays disabled until both number and password are filled.
        assertFalse(login.findViewById(R.id.login_bt).isEnabled());

        type(login, R.id.login_password_et, "wrong-password");
        assertTrue(login.findViewById(R.id.login_bt).isEnabled());
        tap(login.findViewById(R.id.login_bt));
        waitUntil(() -> "用户名或密码错误".equals(toast()));
        assertNull(BaseApplication.userLoginInfo);
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
        // A refused login leaves no token in the store and starts no screen.
        assertTrue(ShopServer.store().tokens.isEmpty());
    }

    @Test
    public void registerSendsSmsCreatesAccountAndOpensActivation() {
        LoginActivity login = launch(LoginActivity.class);
        tap(login.findViewById(R.id.login_registered_tv));
        Activity register = follow();
        assertTrue(register instanceof RegisterActivity);

        tap(register.findViewById(R.id.phone_register_protocol_textview));
        Intent agreement = nextStarted();
        assertEquals(WebViewActivity.class.getName(), className(agreement));
        assertEquals(1002, agreement.getIntExtra("type", 0));

        String mobile = "13912345678";
        type(register, R.id.phone_number_edittext, mobile);
        tap(register.findViewById(R.id.get_captcha_button));
        waitUntil(() -> "验证码已发送".equals(toast()));
        // After a successful send, the code button is disabled.
        assertFalse(register.findViewById(R.id.get_captcha_button).isEnabled());
        String code = ShopServer.store().smsCodes.get(mobile);

        type(register, R.id.captcha_edittext, code);
        type(register, R.id.user_login_password_edittext, "abc12345");
        tap(register.findViewById(R.id.read_register_agree_selectiv));
        tap(register.findViewById(R.id.phone_register_next_button));

        // Registration opens the activation screen and finishes both the register and login
        // screens.
        assertTrue(follow() instanceof YHBAccountActivateSumbitActivity);
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
        Store store = ShopServer.store();
        assertEquals("abc12345", store.memberByMobile(mobile).get("password").getAsString());
        // The password reaches the store but never appears in its access log.
        assertFalse(store.accessLog.toString().contains("abc12345"));
        assertEquals("WAITTING_APPLY", store.memberByMobile(mobile).get("registerStateId").getAsString());
        // The default of true makes this pass only if isActive was saved as false.
        assertFalse(session().getBoolean("isActive", true));
    }

    @Test
    public void recoverPasswordInTwoStepsThenLogIn() {
        LoginActivity login = launch(LoginActivity.class);
        tap(login.findViewById(R.id.get_password_tv));
        Activity find = follow();
        assertTrue(find instanceof FindPasswordActivity);

        type(find, R.id.step1_phone_number_edittext, MEMBER);
        tap(find.findViewById(R.id.step1_get_captcha_button));
        waitUntil(() -> ShopServer.store().smsCodes.containsKey(MEMBER));
        type(find, R.id.step1_captcha_code_edittext, ShopServer.store().smsCodes.get(MEMBER));
        tap(find.findViewById(R.id.bottom_button));
        // isShown requires step 2 and all its ancestors to be visible, not only the layout itself.
        waitUntil(() -> find.findViewById(R.id.step2_layout).isShown());

        type(find, R.id.step2_password_edittext, "newpass88");
        type(find, R.id.step2_sure_password_edittext, "newpass88");
        tap(find.findViewById(R.id.bottom_button));
        waitUntil(find::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals(LoginActivity.class.getName(), className(nextStarted()));

        assertTrue(login(MEMBER, "newpass88") instanceof MainActivity);
        assertEquals("newpass88", ShopServer.store().member("1").get("password").getAsString());
    }

    @Test
    public void smsCodesAreCheckedAgainstTheAccount() {
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.phone_number_edittext, NEW_MEMBER);
        tap(register.findViewById(R.id.get_captcha_button));
        waitUntil(() -> "该手机号已注册".equals(toast()));
        // A send refused because the number is already registered stores no code.
        assertFalse(ShopServer.store().smsCodes.containsKey(NEW_MEMBER));

        FindPasswordActivity find = launch(FindPasswordActivity.class);
        type(find, R.id.step1_phone_number_edittext, "13999999999");
        tap(find.findViewById(R.id.step1_get_captcha_button));
        waitUntil(() -> "该手机号未注册".equals(toast()));
        // A refused send still locks the button for 60 s: a person comes back to the screen.
        find.finish();
        find = launch(FindPasswordActivity.class);
        type(find, R.id.step1_phone_number_edittext, MEMBER);
        tap(find.findViewById(R.id.step1_get_captcha_button));
        waitUntil(() -> "验证码已发送".equals(toast()));
        // Types a code that surely differs from the sent one, as in the member tests.
        type(find, R.id.step1_captcha_code_edittext, "000000".equals(ShopServer.store().smsCodes.get(MEMBER)) ? "111111" : "000000");
        tap(find.findViewById(R.id.bottom_button));
        waitUntil(() -> "验证码错误".equals(toast()));
        assertTrue(find.findViewById(R.id.step1_layout).isShown());
        // After the wrong code, step 1 is still shown and the password is unchanged.
        assertEquals(PASSWORD, ShopServer.store().member("1").get("password").getAsString());
    }

    @Test
    public void expiredTokenClearsSessionAndReturnsToLogin() {
        login(NEW_MEMBER, PASSWORD);
        restartApp();
        // Drops user 2's tokens after the restart, so the session restored from preferences is
        // already invalid on the server.
        ShopServer.store().dropTokens("2");

        ActivityController<YHBAccountActivateSumbitActivity> activation = Robolectric.buildActivity(
                YHBAccountActivateSumbitActivity.class).setup();
        // The activation screen's first authenticated call fails, and the screen finishes.
        waitUntil(() -> activation.get().isFinishing());

        assertEquals("登录信息过期，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), className(nextStarted()));
        assertNull(BaseApplication.userLoginInfo);
        // The expired session clears the saved loginInfo and the push alias, not just the static
        // state.
        assertEquals("", session().getString("loginInfo", ""));
        assertEquals("", JPushInterface.alias);
    }

    @Test
    public void maintenanceOpensEmergencyUntilServiceIsBack() {
        LoginActivity login = launch(LoginActivity.class);
        // Maintenance is turned on after the login screen is up, so the login request itself is
        // the one refused.
        ShopServer.store().maintenance = true;
        type(login, R.id.login_number_et, MEMBER);
        type(login, R.id.login_password_et, PASSWORD);
        tap(login.findViewById(R.id.login_bt));

        Activity emergency = follow();
        assertTrue(emergency instanceof EmergencyActivity);
        // The screen shows the emergencyMessage from the store's emergencyNote record.
        assertEquals(ShopServer.store().obj("emergencyNote").get("emergencyMessage").getAsString(),
                text(emergency, R.id.error_tv));
        assertNull(BaseApplication.userLoginInfo);

        // Still under maintenance: the probe and the note it fetches again leave the screen open.
        tap(emergency.findViewById(R.id.system_update_layout));
        // Waits 1.5 s of wall time so the probe and its repeated note fetch have time to answer
        // before checking that the screen stayed open.
        long until = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > until);
        assertFalse(emergency.isFinishing());

        ShopServer.store().maintenance = false;
        tap(emergency.findViewById(R.id.system_update_layout));
        // Once maintenance is off, the same probe closes the emergency screen.
        waitUntil(emergency::isFinishing);
    }

    @Test
    public void logOutClearsSessionAndReturnsToLogin() {
        MainActivity main = (MainActivity) login(MEMBER, PASSWORD);
        String token = BaseApplication.userLoginInfo.getData().getAuthorization();
        AccountManageActivity account = launch(AccountManageActivity.class);

        tap(account.findViewById(R.id.logout_button));
        // Confirms the logout dialog; nothing is cleared until it is confirmed.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_button));
        waitUntil(account::isFinishing);

        assertEquals(LoginActivity.class.getName(), className(nextStarted()));
        // Logout finishes the main screen too, so only the newly started login screen remains.
        assertTrue(main.isFinishing());
        assertTrue(broadcasts().contains("LOGOUT_SUCCESS_ACTION"));
        assertNull(BaseApplication.userLoginInfo);
        assertEquals("", session().getString("loginInfo", ""));
        // The logout removes the session's token from the store.
        assertFalse(ShopServer.store().tokens.containsKey(token));
    }
}
