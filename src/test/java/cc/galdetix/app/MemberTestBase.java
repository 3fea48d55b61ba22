/*
 * Test helpers for member screens, all static and run on the main looper. They log in and open the
 * "mine" tab, tap views and follow the screen that opens, and read label texts, toasts and the
 * shared server store. They also flatten a list's rows into their visible texts and replay a pause
 * and resume on a screen. Several calls end with idle() so queued main-thread work has run before
 * a test reads anything.
 */
package cc.galdetix.app;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import cc.galdetix.app.activity.MainActivity;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;
import server.ShopServer;
import server.Store;

import static org.robolectric.Shadows.shadowOf;

/** What the member tests share: the "mine" tab of a logged-in member, screens, lists and toasts. */
public abstract class MemberTestBase extends AppTest {

    /** Logs in as the activated member and shows the "mine" tab. */
    static MainActivity personalTab() {
        MainActivity main = (MainActivity) login(MEMBER, PASSWORD);
        tap(main.findViewById(R.id.bottom_personal_layout));
        // The tab switch is posted to the main looper, so without this the caller could see the
        // previous tab.
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and follows the screen it opens. */
    static Activity open(Activity from, int id) {
        tap(from.findViewById(id));
        return follow();
    }

    static Store store() {
        return ShopServer.store();
    }

    static JsonObject member() {
        return store().member("1");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast; the next wait can then tell a new one with the same text. */
    static void waitToast(String text) {
        // Without the reset below, a later wait for the same text would pass at once on this stale
        // toast.
        waitUntil(() -> text.equals(toast()));
        ShadowToast.reset();
    }

    /** The texts of the rows the list's adapter makes, headers included. */
    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Passing null as the recycled view makes the adapter build a fresh row for every
        // position, so rows scrolled off screen are read too.
        for (int i = 0; i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, list), texts);
        }
        return texts;
    }

    static void collect(View view, List<String> texts) {
        // INVISIBLE and GONE both stop the walk, so nothing inside a hidden container is
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty labels are dropped; EditText and Button are TextViews, so their text counts as
        // well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps a row (position counts header rows) as a person would. */
    static void tapRow(ListView list, int position) {
        // A freshly built row is passed as the clicked view, and the position doubles as the row
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The screen comes to the front again, as when the one it opened has finished. */
    static void comeBack(Activity activity) {
        // The activity's own lifecycle methods are called by reflection so its pause and resume
        // code runs without a new screen being started.
        ReflectionHelpers.callInstanceMethod(activity, "performPause");
        ReflectionHelpers.callInstanceMethod(activity, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
    }

    static ListView list(View root, int pullToRefreshId) {
        return ((PullToRefreshListView) root.findViewById(pullToRefreshId)).getRefreshableView();
    }
}
