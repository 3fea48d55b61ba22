package cc.galdetix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.galdetix.app.activity.AccountManageActivity;
import cc.galdetix.app.activity.MainActivity;
import cc.galdetix.app.beans.UserDataBaseBean;
import cc.galdetix.app.db.DbUtils;
import cc.galdetix.app.db.sqlite.Selector;
import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 44-54: the member's profile, security, contacts, store address, merchant data, accounts and coupons. */
public class MemberTest extends AppTest {

    /** Logs in as the activated member and shows the "mine" tab. */
    private static MainActivity personalTab() {
        MainActivity main = (MainActivity) login(MEMBER, PASSWORD);
        main.findViewById(R.id.bottom_personal_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the view and follows the screen it opens. */
    private static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return follow();
    }

    private static JsonObject member() {
        return ShopServer.store().member("1");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types into the shown dialog's edit field and presses its confirm button. */
    private static void confirmDialog(String input) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (input != null) {
            ((EditText) dialog.findViewById(R.id.editText)).setText(input);
        }
        dialog.findViewById(R.id.dialog_sure_button).performClick();
    }

    @Test
    public void editProfile() throws Exception {
        MainActivity main = personalTab();
        AccountManageActivity account = (AccountManageActivity) open(main, R.id.personal_head_layout);
        waitUntil(() -> "建国".equals(text(account, R.id.nick_name_text_view)));
        assertEquals("店主", text(account, R.id.position_text_view));

        account.findViewById(R.id.nick_name_layout).performClick();
        confirmDialog("小王");
        waitUntil(() -> "修改成功".equals(toast()));
        assertEquals("小王", text(account, R.id.nick_name_text_view));
        assertEquals("小王", member().get("nickName").getAsString());
        UserDataBaseBean row = DbUtils.create(account).findFirst(Selector.from(UserDataBaseBean.class).where("userLoginId", "=", "1"));
        assertEquals("小王", row.getNickName());
    }
}
