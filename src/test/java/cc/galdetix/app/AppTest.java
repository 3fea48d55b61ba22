/*
 * Gives every test a fresh shop server on a loopback port and helpers that drive the app's screens
 * as a person would. @Before points the app's API at that server and resets the app's static
 * state. @After waits for in-flight HTTP calls before stopping the server. The helpers run the
 * main looper and poll, because HTTP answers arrive on OkHttp threads. Each started activity is
 * taken from Robolectric's queue and built by launch, so tests can follow the app screen by
 * screen.
 */
package cc.galdetix.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.http.okhttp.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cc.galdetix.app.activity.LoginActivity;
import cc.galdetix.app.common.APIContacts;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.utils.CartHelper;
import butterknife.internal.DebouncingOnClickListener;
import server.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: the shop server stand-in on a free loopback port, the app
 * started from its launcher activity, and the activities it starts followed as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the server for any free port; the port it returns is the one the URLs below
        // must use.
        int port = ShopServer.start(0);
        APIContacts.baseUrl = "http://127.0.0.1:" + port;
        // Built from baseUrl, so it must be set after that line or it would still point at the
        // previous test's port.
        APIContacts.emergencyNoteUrl = APIContacts.baseUrl + "/emergency_note.json";
        // The sandbox keeps static state between tests: each test starts logged out.
        BaseApplication.userLoginInfo = null;
        BaseApplication.isActive = false;
        BaseApplication.deviceSid = null;
        CartHelper.cartCount = 0;
        if (BaseActivity.activityStack != null) {
            // Without this, activities from an earlier test's stack would stay in the app's static
            // stack into this one.
            BaseActivity.activityStack.clear();
        }
        // ButterKnife lets one click through until the main looper runs again; a test that ended
        // right after a click would leave it shut for the next one.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServer() {
        // Must come before stop: a call still running when the server goes away would fail and
        // deliver an error callback to this test's screens.
        drainCalls();
        ShopServer.stop();
        // The image loader keeps its cache folders, which the host deletes after each test: the
        // next test's application initialises it again.
        ImageLoader.getInstance().destroy();
    }

    /** Lets the app's calls in flight answer while this test's screens live (a late answer would
     *  otherwise reach the next test's main looper). */
    public static void drainCalls() {
        // Polls OkHttp's dispatcher until no call is running, then runs the main looper once so
        // the callbacks those calls posted are delivered here.
        waitUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activated member of the seeded store, and one whose store is not yet activated. */
    public static final String MEMBER = "13800000001", NEW_MEMBER = "13800000002", PASSWORD = "123456";

    /** Logs in through the login screen as a person would; returns the screen the app opens next. */
    public static Activity login(String mobile, String password) {
        // The login screen is built through the same path as any launched activity: create, start
        // and resume.
        Activity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_number_et)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        tap(login.findViewById(R.id.login_bt));
        // userLoginInfo is set only when the login answer arrives off the main thread, so the test
        // polls for it rather than asserting at once.
        waitUntil(() -> BaseApplication.userLoginInfo != null);
        // The login screen starts its successor; follow takes that intent from the queue and
        // builds the activity.
        Activity next = follow();
        // The next screen fires its own loads on resume; draining here lets tests read it in its
        // loaded state.
        drainCalls();
        return next;
    }

    /** A person's tap: only on a view that is shown and enabled; the main looper runs before and
     *  after it, as between a person's taps (ButterKnife re-enables its clicks by a post). */
    public static void tap(View view) {
        // Runs pending posts first so a click disabled by ButterKnife's debounce is re-enabled
        // before this tap.
        shadowOf(Looper.getMainLooper()).idle();
        // isShown is false if this view or any ancestor is hidden or detached, so a tap on a
        // hidden row fails here instead of clicking silently.
        assertTrue("tapped a view that is not shown", view.isShown());
        assertTrue("tapped a view that is not enabled", view.isEnabled());
        view.performClick();
        // Delivers whatever the click posted, such as a started activity or a dialog, before the
        // test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        // A 10 000 ms deadline; the loop checks the condition at least once, so a condition
        // already true returns with no sleep.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                // Idling before each check lets callbacks posted by HTTP threads change the state
                // the condition reads.
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Checked exceptions from the condition become test failures; an AssertionError thrown
            // inside it is an Error and passes through unwrapped.
            throw new AssertionError(e);
        }
        fail("condition not reached in 10 s");
    }

    /** The next activity the app started, if any, without waiting. */
    public static Intent nextStarted() {
        // Posted startActivity calls are recorded only once the looper runs them.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity, then creates, starts and resumes it. */
    public static Activity follow() {
        final Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda, whose captured locals must
        // stay effectively final.
        waitUntil(() -> (next[0] = nextStarted()) != null);
        return launch(next[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            // An intent with no component, such as an implicit one, throws NullPointerException
            // here; only explicit intents can be launched.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start, post-create, resume and making it
            // visible, as the system does for a started screen.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        // The cast only checks the result; launch(Intent) builds the class named in the intent,
        // which is cls itself.
        return cls.cast(launch(new Intent(RuntimeEnvironment.getApplication(), cls)));
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Walks from the decor view, so the title bar and every other view in the window are
        // included, not only the content layout.
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so the walk stops here without visiting its
        // children.
        if (!view.isShown()) {
            return;
        }
        // EditText extends TextView, so typed input counts as shown text too; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Parents come before their children and children in index order, which gives layout
            // order for a depth-first walk.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
