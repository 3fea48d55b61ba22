/*
 * Drives the member area of the app end to end through Robolectric against the test server's
 * store: profile, security centre, login and pay passwords, bound phone, contacts, store-address
 * change requests and merchant data. Each test opens screens from the personal tab through helpers
 * inherited from MemberTestBase, acts on views, and then checks three things: the on-screen text,
 * the toast, and the records that store() and member() expose. Server replies arrive
 * asynchronously, so every step that depends on one is guarded by waitUntil or waitToast before
 * the next tap. The private helpers cover patterns that recur across tests: dialog confirmation,
 * answering startActivityForResult, picking rows of the region popup, and reading a freshly sent
 * SMS code.
 */
package cc.galdetix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import cc.galdetix.app.activity.AccountManageActivity;
import cc.galdetix.app.activity.AddMemberAddressActivity;
import cc.galdetix.app.activity.BindPhoneActivity;
import cc.galdetix.app.activity.CreatePayPasswordActivity;
import cc.galdetix.app.activity.EditMemberAddressActivity;
import cc.galdetix.app.activity.LoginActivity;
import cc.galdetix.app.activity.MainActivity;
import cc.galdetix.app.activity.ModifyPasswordActivity;
import cc.galdetix.app.activity.ModifyPayPasswordActivity;
import cc.galdetix.app.activity.SelectPaymentActivity;
import cc.galdetix.app.activity.YHBBlancePayActivity;
import cc.galdetix.app.activity.YHBAddressChangeActivity;
import cc.galdetix.app.activity.YHBAddressInformationActivity;
import cc.galdetix.app.activity.YHBCommericalChangeActivity;
import cc.galdetix.app.activity.YHBCompanyInformationActivity;
import cc.galdetix.app.activity.YHBMemberAddressManageActivity;
import cc.galdetix.app.activity.YHBSafeManageActivity;
import cc.galdetix.app.beans.UserDataBaseBean;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.db.DbUtils;
import cc.galdetix.app.db.sqlite.Selector;

import static cc.galdetix.app.CartAndPaymentTest.confirm;
import static cc.galdetix.app.CartAndPaymentTest.dialogMessage;
import static cc.galdetix.app.CartAndPaymentTest.order;
import static cc.galdetix.app.CartAndPaymentTest.payment;
import static cc.galdetix.app.CartAndPaymentTest.typePassword;
import static cc.galdetix.app.CartAndPaymentTest.unpaidOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member's profile, security centre, password, bound phone, contacts, store address and merchant data. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode as on a device (a missing file gives no bitmap)
public class MemberTest extends MemberTestBase {

    /** Types into the shown dialog's edit field (if input is given) and presses its confirm button. */
    private static void confirmDialog(String input) {
        // Takes the most recently shown dialog, so the caller must have just opened the one it
        // means to confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null input presses confirm without typing, which suits plain yes/no dialogs such as
        // delete or revoke.
        if (input != null) {
            ((EditText) dialog.findViewById(R.id.editText)).setText(input);
        }
        tap(dialog.findViewById(R.id.dialog_sure_button));
    }

    /** Answers the activity's last startActivityForResult, as the started screen would. */
    private static void answer(Activity activity, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        // Each call takes the next pending start-for-result, so repeated calls answer requests in
        // the order the activity made them.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // Replies with RESULT_OK and the original request intent, so the activity's
        // onActivityResult sees its own request code.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    /** Picks the row of the region popup's list once the list has arrived. */
    private static void pick(View popup, int listId, int position) {
        ListView list = (ListView) popup.findViewById(listId);
        // Waits for the list to be visible, to have an adapter, and to hold more rows than the
        // index. For position 1, at least two rows must have loaded before the tap.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() > position);
        tapRow(list, position);
    }

    /** The picture is the red one the crop returned (JPEG shifts the colour a little). */
    private static boolean isRed(Bitmap bitmap) {
        // Samples only the centre pixel, which is enough for a bitmap filled with a single colour.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // The bounds let a decoded JPEG pass. Pure red (255,0,0) shifted by a few units, for
        // example (250,5,3), still counts as red.
        return Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16;
    }

    /**
     * Opens the security centre from the personal tab and returns it only after the masked bound
     * phone appears.
     */
    private static YHBSafeManageActivity safeCentre() {
        YHBSafeManageActivity safe = (YHBSafeManageActivity) open(personalTab(), R.id.personal_safe_layout);
        // The masked number shows only once the member's data has loaded, so later steps can rely
        // on that data.
        waitUntil(() -> "138****0001".equals(text(safe, R.id.bind_phone_textview)));
        return safe;
    }

    /** Asks for the SMS code on the screen and types the one the server sent to the mobile. */
    private static void typeSmsCode(Activity activity, int buttonId, String mobile, int editId) {
        // Drops any earlier code for this mobile first. Otherwise a stale code would satisfy the
        // wait below at once, and the wrong code would be typed.
        store().smsCodes.remove(mobile);
        tap(activity.findViewById(buttonId));
        waitUntil(() -> store().smsCodes.containsKey(mobile));
        type(activity, editId, store().smsCodes.get(mobile));
    }

    /** Name edit and a cropped album picture reach the server, the local DB and the "mine" tab. */
    @Test
    public void editProfile() throws Exception {
        MainActivity main = personalTab();
        AccountManageActivity account = (AccountManageActivity) open(main, R.id.personal_head_layout);
        // Waits for the nickname, which proves the profile request has answered before the
        // position label is read directly.
        waitUntil(() -> "建国".equals(text(account, R.id.nick_name_text_view)));
        assertEquals("店主", text(account, R.id.position_text_view));

        tap(account.findViewById(R.id.nick_name_layout));
        confirmDialog("小王");
        waitToast("修改成功");
        assertEquals("小王", text(account, R.id.nick_name_text_view));
        assertEquals("小王", member().get("nickName").getAsString());
        // Reads back the local database row for login id "1" to check that the rename was saved
        // locally as well as on the server.
        UserDataBaseBean row = DbUtils.create(account).findFirst(Selector.from(UserDataBaseBean.class).where("userLoginId", "=", "1"));
        assertEquals("小王", row.getNickName());

        // album -> crop -> upload
        tap(account.findViewById(R.id.modify_head_layout));
        // Chooses the album option in the picture dialog, which starts a request for a result that
        // the following answer() call replies to.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.first_button));
        // The file holds three arbitrary bytes. Under the class's native graphics mode they decode
        // to no bitmap, so the head must come from the cropped result, not from this file.
        File picked = new File(Environment.getExternalStorageDirectory(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3});
        }
        // First answer: the album pick, returning the file URI. The app then starts the crop
        // request, which the next answer() consumes.
        answer(account, new Intent().setData(Uri.fromFile(picked)));
        // A 250 by 250 bitmap filled red stands for the crop's output, passed back in the "data"
        // extra.
        Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        answer(account, new Intent().putExtra("data", cropped));
        waitToast("修改成功");
        // The server's new head-image key must also be a key in the store's uploads and the suffix
        // of the local row's headImg.
        String headImg = member().get("headImg").getAsString();
        assertTrue(store().uploads.containsKey(headImg));
        row = DbUtils.create(account).findFirst(Selector.from(UserDataBaseBean.class).where("userLoginId", "=", "1"));
        assertTrue(row.getHeadImg().endsWith(headImg));
        // The head is cached as a PNG named after the user id "1", the same id the database row is
        // looked up by.
        File cached = new File(Constants.USER_HEAD_DIR + "1.png");
        waitUntil(cached::exists);
        ImageView head = (ImageView) main.findViewById(R.id.personal_head_imageview);
        // The main tab's head view must end up showing a bitmap that isRed accepts. That proves
        // the cropped picture, not the unreadable album file, reached the tab.
        waitUntil(() -> head.getDrawable() instanceof BitmapDrawable && isRed(((BitmapDrawable) head.getDrawable()).getBitmap()));
    }

    /** The security centre shows the masked phone and the pay-password state, and opens the three screens. */
    @Test
    public void securityCentre() {
        YHBSafeManageActivity safe = safeCentre();
        drainCalls(); // the pay-password row acts only once the server's check has answered
        // Before any payPassword is set on the member, the row offers to create a pay password.
        assertEquals("创建支付密码", text(safe, R.id.change_password_text_view));

        tap(safe.findViewById(R.id.modify_password_layout));
        Intent next = nextStarted();
        assertEquals(ModifyPasswordActivity.class.getName(), next.getComponent().getClassName());
        // Both the password and bind-phone screens receive the member's mobile as the "mobile"
        // extra.
        assertEquals(MEMBER, next.getStringExtra("mobile"));
        tap(safe.findViewById(R.id.bind_phone_layout));
        next = nextStarted();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MEMBER, next.getStringExtra("mobile"));
        tap(safe.findViewById(R.id.change_password_layout));
        next = nextStarted();
        assertEquals(CreatePayPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The default of true makes this fail if the extra is missing; the create screen must be
        // told explicitly that this is not the forgotten-password path.
        assertFalse(next.getBooleanExtra("isForgetPayPassword", true));

        // Giving the member a pay password on the server must switch the row to "modify pay
        // password" once the centre is shown again.
        member().addProperty("payPassword", "135790");
        comeBack(safe);
        // Waited for, not asserted, because the label only changes after the centre has asked the
        // server again.
        waitUntil(() -> "修改支付密码".equals(text(safe, R.id.change_password_text_view)));
    }

    /** Enters six digits in the pay password grid and presses the button under it. */
    private static void enterPayPassword(ModifyPayPasswordActivity modify, String digits) {
        typePassword(modify, R.id.modify_pay_password_passwordview, digits);
        tap(modify.findViewById(R.id.modify_pay_password_bottomtv));
    }

    /** With a pay password, its row in the security centre changes it (the old one, then the new one
     *  twice); balance payment then refuses the old one and takes the new one. */
    @Test
    public void changePayPassword() {
        // Sets a pay password before the centre opens, so the row leads to the modify screen
        // instead of the create screen.
        member().addProperty("payPassword", "135790");
        YHBSafeManageActivity safe = safeCentre();
        drainCalls();
        assertEquals("修改支付密码", text(safe, R.id.change_password_text_view));
        ModifyPayPasswordActivity modify = (ModifyPayPasswordActivity) open(safe, R.id.change_password_layout);
        enterPayPassword(modify, "135790");
        // The old password is checked by the server, so the prompt for the new one is awaited.
        waitUntil(() -> "请输入新的支付密码".equals(text(modify, R.id.modify_pay_password_toptv)));
        enterPayPassword(modify, "246802");
        // Checked without waiting: the step from the first to the second new entry does not depend
        // on a server reply in this flow.
        assertEquals("请再次输入新的支付密码", text(modify, R.id.modify_pay_password_toptv));
        enterPayPassword(modify, "246802");
        waitUntil(modify::isFinishing);
        assertEquals("修改支付密码成功", toast());
        // The store now holds the new pay password, which the balance payment below must honour.
        assertEquals("246802", member().get("payPassword").getAsString());

        String orderId = unpaidOrder();
        SelectPaymentActivity payment = payment(orderId);
        tap(payment.findViewById(R.id.account_pay_layout));
        YHBBlancePayActivity balancePay = (YHBBlancePayActivity) follow();
        typePassword(balancePay, R.id.pswView, "135790");
        tap(balancePay.findViewById(R.id.sure_pay));
        // Null and isShowing are checked before dialogMessage is read, so the condition cannot
        // throw while no dialog is up.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && dialogMessage().equals("支付密码错误，请重新输入"));
        // Dismisses the wrong-password dialog so the same payment screen can take the new
        // password.
        confirm();
        typePassword(balancePay, R.id.pswView, "246802");
        tap(balancePay.findViewById(R.id.sure_pay));
        // The success layout appears only after the payment succeeds, and the order's state then
        // reads WAITTING_SEND.
        waitUntil(() -> balancePay.findViewById(R.id.pay_success_layout).getVisibility() == View.VISIBLE);
        assertEquals("WAITTING_SEND", order(orderId).get("stateId").getAsString());
        // Neither the old nor the new pay password may appear anywhere in the store's access log
        // text.
        assertFalse(store().accessLog.toString().matches(".*(135790|246802).*"));
    }

    /** Refusals: a wrong old pay password is refused by the server and asked for again; two new ones
     *  that differ are refused on the screen; the pay password stays as it was. */
    @Test
    public void changePayPasswordRefusals() {
        member().addProperty("payPassword", "135790");
        login(MEMBER, PASSWORD);
        // Launches the modify screen directly after logging in, skipping the security centre.
        ModifyPayPasswordActivity modify = launch(ModifyPayPasswordActivity.class);
        enterPayPassword(modify, "000000");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && dialogMessage().equals("原支付密码错误"));
        confirm();
        // After the server refuses, the screen returns to asking for the old pay password.
        assertEquals("请输入原支付密码", text(modify, R.id.modify_pay_password_toptv));
        // The bottom button is disabled again, so a full six-digit entry is needed before the next
        // attempt.
        assertFalse(modify.findViewById(R.id.modify_pay_password_bottomtv).isEnabled());

        enterPayPassword(modify, "135790");
        waitUntil(() -> "请输入新的支付密码".equals(text(modify, R.id.modify_pay_password_toptv)));
        enterPayPassword(modify, "111111");
        enterPayPassword(modify, "222222");
        // The mismatch is caught on the screen. Its dialog is read without waiting, and nothing
        // reaches the server.
        assertEquals("两次密码输入不一致", dialogMessage());
        assertFalse(modify.isFinishing());
        // The store still holds the original pay password after both refusals.
        assertEquals("135790", member().get("payPassword").getAsString());
    }

    /** SMS code, then old and new password: the session ends and only the new password logs in. */
    @Test
    public void changeLoginPassword() {
        YHBSafeManageActivity safe = safeCentre();
        ModifyPasswordActivity modify = (ModifyPasswordActivity) open(safe, R.id.modify_password_layout);
        assertEquals("138****0001", text(modify, R.id.vertified_phonenumber_textview));
        typeSmsCode(modify, R.id.step1_get_captcha_button, MEMBER, R.id.step1_captcha_code_edittext);
        // The SMS code is checked before step 2 shows, hence the wait for the step-2 layout.
        tap(modify.findViewById(R.id.bottom_button));
        waitUntil(() -> modify.findViewById(R.id.step2_layout).getVisibility() == View.VISIBLE);

        type(modify, R.id.step2_old_password_edittext, PASSWORD);
        type(modify, R.id.step2_new_password_edittext, "654321");
        type(modify, R.id.step2_sure_password_edittext, "654321");
        tap(modify.findViewById(R.id.bottom_button));
        waitToast("修改成功");
        // A successful change starts the login screen and closes both the modify screen and the
        // security centre.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(modify.isFinishing() && safe.isFinishing());
        // The in-memory login is cleared, and no token in the store still maps to user "1".
        assertNull(BaseApplication.userLoginInfo);
        assertEquals("654321", member().get("password").getAsString());
        assertFalse(store().tokens.containsValue("1"));

        // Logging in with the new password gives back user id "1".
        login(MEMBER, "654321");
        assertEquals("1", BaseApplication.userLoginInfo.getData().getUserId());
    }

    /** The old phone's code, then the new phone and its code: the member's mobile (login name) changes. */
    @Test
    public void changeBoundPhone() {
        YHBSafeManageActivity safe = safeCentre();
        BindPhoneActivity bind = (BindPhoneActivity) open(safe, R.id.bind_phone_layout);
        typeSmsCode(bind, R.id.step1_get_captcha_button, MEMBER, R.id.step1_captcha_code_edittext);
        // Step 1 verifies the code sent to the current mobile; only then does step 2 ask for the
        // new phone.
        tap(bind.findViewById(R.id.bottom_button));
        waitUntil(() -> bind.findViewById(R.id.step2_layout).getVisibility() == View.VISIBLE);

        String newPhone = "13912345678";
        type(bind, R.id.step2_phone_number_edittext, newPhone);
        // The second code is requested for the new phone. typeSmsCode clears and awaits the entry
        // under that number.
        typeSmsCode(bind, R.id.step2_get_captcha_button, newPhone, R.id.step2_captcha_code_edittext);
        tap(bind.findViewById(R.id.bottom_button));
        waitUntil(bind::isFinishing);
        // After binding, the app starts the account screen, and the store finds the member by its
        // new mobile.
        assertEquals(AccountManageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(newPhone, member().get("mobile").getAsString());
        assertEquals(member(), store().memberByMobile(newPhone));

        comeBack(safe);
        // The mask keeps the first three and last four digits: 13912345678 shows as 139****5678.
        waitUntil(() -> "139****5678".equals(text(safe, R.id.bind_phone_textview)));
    }

    /** The contact list with the shop's address; add (a bad number refused on screen), make default, delete. */
    @Test
    public void manageContacts() {
        YHBMemberAddressManageActivity manage = (YHBMemberAddressManageActivity) open(personalTab(), R.id.personal_address_layout);
        ListView list = list(manage.getWindow().getDecorView(), R.id.yhb_useraddress_Manader_listview);
        // Waits until both the contact's name and the shop's address are among the rendered rows.
        waitUntil(() -> rows(list).contains("李秀兰") && rows(list).contains("北京市朝阳区望京街10号"));

        tap(manage.findViewById(R.id.add_people));
        AddMemberAddressActivity add = (AddMemberAddressActivity) follow();
        type(add, R.id.addaddress_people_name, "赵六");
        type(add, R.id.addaddress_people_number, "13900");
        // A five-digit number fails the screen's own check, so the toast is read without waiting.
        tap(add.findViewById(R.id.right_textview));
        assertEquals("联系电话不合理", toast());
        type(add, R.id.addaddress_people_number, "13900000022");
        tap(add.findViewById(R.id.right_textview));
        waitToast("添加成功");
        assertTrue(add.isFinishing());
        // Keeps a reference to the stored record; the later default check reads this same object,
        // so it relies on the store updating it in place.
        JsonObject added = store().find("addresses", "receiver", "赵六");
        assertEquals("13900000022", added.get("mobile").getAsString());
        // A newly added contact is not the default address.
        assertEquals("false", added.get("isDefaultAddress").getAsString());

        comeBack(manage);
        waitUntil(() -> rows(list).contains("赵六"));
        // Row 3 is where the test expects the new contact after the list reloads.
        tapRow(list, 3);
        EditMemberAddressActivity edit = (EditMemberAddressActivity) follow();
        assertEquals("赵六", text(edit, R.id.editaddress_people_name));
        tap(edit.findViewById(R.id.set_defult_tv));
        waitToast("设置成功");
        assertEquals("true", added.get("isDefaultAddress").getAsString());
        // Making the new contact default clears the flag on address "1".
        assertEquals("false", store().find("addresses", "addressId", "1").get("isDefaultAddress").getAsString());

        tap(edit.findViewById(R.id.delate_people_tv));
        confirmDialog(null);
        waitToast("删除联系人成功");
        assertNull(store().find("addresses", "receiver", "赵六"));
        // After the default contact is deleted, address "1" becomes the default again.
        assertEquals("true", store().find("addresses", "addressId", "1").get("isDefaultAddress").getAsString());
    }

    /** Apply for a new store address (region popup, map pick), see it pending, then revoke it. */
    @Test
    public void applyStoreAddressChange() {
        YHBMemberAddressManageActivity manage = (YHBMemberAddressManageActivity) open(personalTab(), R.id.personal_address_layout);
        // Waits for the "apply for change" label, which shows that no application is pending.
        YHBAddressChangeActivity change = (YHBAddressChangeActivity) open(manage, R.id.change_adress);
        waitUntil(() -> "申请变更".equals(text(change, R.id.addresschagne_write_tv)));
        YHBAddressInformationActivity info = (YHBAddressInformationActivity) open(change, R.id.addresschagne_write_tv);

        tap(info.findViewById(R.id.address_district_layout));
        // The region picker is a popup window, taken from the application shadow as the latest one
        // shown.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Province 0, city 0 and district 1 give the district text checked below and districtId
        // 110108 in the filed application.
        pick(popup, R.id.provioce_listview, 0);
        pick(popup, R.id.city_listview, 0);
        pick(popup, R.id.districity_listview, 1);
        assertEquals("北京市北京市海淀区", text(info, R.id.address_district_tv));
        type(info, R.id.address_detailsaddress_tv, "中关村大街1号 建国便利店");

        tap(info.findViewById(R.id.address_have_maplocation_layout));
        // Captures the map request, runs that intent as a real activity, and then hands the map's
        // own result code and intent back to the form.
        ShadowActivity.IntentForResult mapIntent = shadowOf(info).getNextStartedActivityForResult();
        Activity map = launch(mapIntent.intent);
        tap(map.findViewById(R.id.location_imageview));
        shadowOf(info).receiveResult(mapIntent.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        String mapAddress = text(info, R.id.address_have_maplocation_tv);
        // The map pick must fill in a non-empty location text, which has to be filed unchanged as
        // xyDetailAddress.
        assertFalse(mapAddress.isEmpty());

        tap(info.findViewById(R.id.right_textview));
        waitUntil(info::isFinishing);
        JsonObject apply = member().getAsJsonObject("addressApply");
        // A freshly filed application carries approve "3"; refiling after a rejection expects the
        // same value.
        assertEquals("3", apply.get("approve").getAsString());
        assertEquals("110108", apply.get("districtId").getAsString());
        assertEquals(mapAddress, apply.get("xyDetailAddress").getAsString());

        comeBack(change);
        // With an application on file, the revoke link appears and the step text says the request
        // awaits handling.
        waitUntil(() -> change.findViewById(R.id.addresschagne_cancel_tv_tv).getVisibility() == View.VISIBLE);
        assertEquals("地址变更申请已提交，等待受理。", text(change, R.id.addresschagne_steptv));
        tap(change.findViewById(R.id.addresschagne_cancel_tv_tv));
        confirmDialog(null);
        waitToast("撤销申请地址成功");
        // Revoking removes addressApply from the member, and the screen offers "apply for change"
        // again.
        assertFalse(member().has("addressApply"));
        waitUntil(() -> "申请变更".equals(text(change, R.id.addresschagne_write_tv)));
    }

    /** Rejected: the reason is shown; the filed address is edited and filed again. */
    @Test
    public void editRejectedAddressChange() {
        JsonObject apply = new JsonObject();
        for (String[] field : new String[][]{{"districtId", "110108"}, {"detailAddress", "中关村大街1号"}, {"addrX", "39.98"},
                {"addrY", "116.31"}, {"xyDetailAddress", "北京市海淀区中关村大街"}, {"approve", "2"}, {"memo", "门牌号不清楚"},
                {"createdStamp", "2024-05-06 10:00:00"}}) {
            // Every field is stored as a string property, including the coordinates.
            apply.addProperty(field[0], field[1]);
        }
        // Placed on the member before any screen opens, so the change screen loads it on first
        // display.
        member().add("addressApply", apply);
        YHBMemberAddressManageActivity manage = (YHBMemberAddressManageActivity) open(personalTab(), R.id.personal_address_layout);
        YHBAddressChangeActivity change = (YHBAddressChangeActivity) open(manage, R.id.change_adress);
        // The rejection text is a fixed prefix followed by the memo from the application.
        waitUntil(() -> "地址变更申请未通过：门牌号不清楚".equals(text(change, R.id.addresschagne_steptv)));
        YHBAddressInformationActivity info = (YHBAddressInformationActivity) open(change, R.id.addresschagne_write_tv);
        // Opened from a rejected application, the form is in edit mode and is pre-filled from it.
        assertTrue(info.getIntent().getBooleanExtra("isEditAddress", false));
        waitUntil(() -> "北京市北京市海淀区".equals(text(info, R.id.address_district_tv)));
        assertEquals("中关村大街1号", text(info, R.id.address_detailsaddress_tv));

        type(info, R.id.address_detailsaddress_tv, "中关村大街1号院3号楼");
        tap(info.findViewById(R.id.right_textview));
        waitUntil(info::isFinishing);
        // Reads the object put into the member earlier, so these checks rely on the store editing
        // it in place. The district stays 110108 because only the detail changed.
        assertEquals("3", apply.get("approve").getAsString());
        assertEquals("中关村大街1号院3号楼", apply.get("detailAddress").getAsString());
        assertEquals("110108", apply.get("districtId").getAsString());
    }

    /** The merchant data; contact name and phone edited through the dialog; the change screen names the service phone. */
    @Test
    public void merchantData() {
        // The app loads its settings (service phone) at start, before the test server was set: load them again.
        ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication(), "loadServerConfig");
        YHBCompanyInformationActivity company = (YHBCompanyInformationActivity) open(personalTab(), R.id.personal_company_layout);
        // The merchant code appears once the company request answers; the other fields are read
        // after that wait.
        waitUntil(() -> "C0001".equals(text(company, R.id.yhb_company_information_comerical_number_tv)));
        assertEquals("王建国", text(company, R.id.yhb_company_information_contectpeople_tv));
        assertEquals("便利店", text(company, R.id.yhb_company_information_busiss_place_tv));

        tap(company.findViewById(R.id.yhb_company_information_contectpeople_layout));
        confirmDialog("李四");
        waitToast("修改成功");
        assertEquals("李四", text(company, R.id.yhb_company_information_contectpeople_tv));
        tap(company.findViewById(R.id.yhb_company_information_contectpeople_phone_layout));
        confirmDialog("13911112222");
        waitToast("修改成功");
        // Both dialog edits land on the member's company record as keyman and mobile.
        JsonObject record = member().getAsJsonObject("company");
        assertEquals("李四", record.get("keyman").getAsString());
        assertEquals("13911112222", record.get("mobile").getAsString());

        YHBCommericalChangeActivity changeInfo = (YHBCommericalChangeActivity) open(company, R.id.yhb_company_information_chagnge_infoemation_tv);
        // The change screen's text must contain the service phone taken from the reloaded server
        // config.
        assertTrue(text(changeInfo, R.id.hb_commericalchange_tv).contains("400-800-0000"));
    }

    // ---- rules and error paths ----

    /** Profile: a one-letter nickname is refused by the screen; an ended session sends the screen to login. */
    @Test
    public void profileRules() {
        MainActivity main = personalTab();
        AccountManageActivity account = (AccountManageActivity) open(main, R.id.personal_head_layout);
        waitUntil(() -> "建国".equals(text(account, R.id.nick_name_text_view)));
        tap(account.findViewById(R.id.nick_name_layout));
        confirmDialog("王");
        // A single character fails the screen's 2 to 10 character rule, so nothing is sent and the
        // nickname on the server is unchanged.
        assertEquals("昵称长度为2-10个字", toast());
        assertEquals("建国", member().get("nickName").getAsString());

        // Drops user 1's tokens, so the next authenticated call fails as an expired session.
        store().dropTokens("1");
        idle();
        tap(account.findViewById(R.id.sex_layout));
        // Choosing the sex option triggers a call that the server refuses. The app then clears the
        // login, shows the expired toast and starts login, while sex stays "0".
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.second_button));
        waitUntil(() -> BaseApplication.userLoginInfo == null);
        assertEquals("登录信息过期，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("0", member().get("sex").getAsString());
    }

    /** Password and phone: a wrong SMS code, a wrong old password and a phone of another member are refused by the server. */
    @Test
    public void securityRules() {
        YHBSafeManageActivity safe = safeCentre();
        ModifyPasswordActivity modify = (ModifyPasswordActivity) open(safe, R.id.modify_password_layout);
        tap(modify.findViewById(R.id.step1_get_captcha_button));
        waitUntil(() -> store().smsCodes.containsKey(MEMBER));
        // Picks a code that surely differs from the real one: if the real code is "000000" it
        // types "111111", otherwise "000000".
        type(modify, R.id.step1_captcha_code_edittext, "000000".equals(store().smsCodes.get(MEMBER)) ? "111111" : "000000");
        tap(modify.findViewById(R.id.bottom_button));
        waitToast("验证码错误");
        // A wrong code keeps step 2 hidden. The correct code is then typed in the same field.
        assertEquals(View.GONE, modify.findViewById(R.id.step2_layout).getVisibility());
        type(modify, R.id.step1_captcha_code_edittext, store().smsCodes.get(MEMBER));
        tap(modify.findViewById(R.id.bottom_button));
        waitUntil(() -> modify.findViewById(R.id.step2_layout).getVisibility() == View.VISIBLE);
        type(modify, R.id.step2_old_password_edittext, "999999");
        type(modify, R.id.step2_new_password_edittext, "654321");
        type(modify, R.id.step2_sure_password_edittext, "654321");
        tap(modify.findViewById(R.id.bottom_button));
        waitToast("原密码错误");
        // A wrong old password leaves both the stored password and user 1's tokens as they were.
        assertEquals(PASSWORD, member().get("password").getAsString());
        assertTrue(store().tokens.containsValue("1"));

        BindPhoneActivity bind = (BindPhoneActivity) open(safe, R.id.bind_phone_layout);
        typeSmsCode(bind, R.id.step1_get_captcha_button, MEMBER, R.id.step1_captcha_code_edittext);
        tap(bind.findViewById(R.id.bottom_button));
        waitUntil(() -> bind.findViewById(R.id.step2_layout).getVisibility() == View.VISIBLE);
        // NEW_MEMBER already belongs to another account. The server refuses to send a code to it,
        // so no code is stored for that number.
        type(bind, R.id.step2_phone_number_edittext, NEW_MEMBER);
        tap(bind.findViewById(R.id.step2_get_captcha_button));
        waitToast("该手机号已被使用");
        assertFalse(store().smsCodes.containsKey(NEW_MEMBER));
    }

    /** Contacts and store address: an empty name and a malformed number are refused; a form without region is not sent. */
    @Test
    public void addressRules() {
        YHBMemberAddressManageActivity manage = (YHBMemberAddressManageActivity) open(personalTab(), R.id.personal_address_layout);
        AddMemberAddressActivity add = (AddMemberAddressActivity) open(manage, R.id.add_people);
        type(add, R.id.addaddress_people_number, "13900000022");
        tap(add.findViewById(R.id.right_textview));
        // With the name empty the screen refuses at once, before any server call.
        assertEquals("请输入完整信息", toast());
        type(add, R.id.addaddress_people_name, "赵六");
        type(add, R.id.addaddress_people_number, "abc-defg");
        tap(add.findViewById(R.id.right_textview));
        waitToast("联系电话格式不正确");
        assertFalse(add.isFinishing());
        // Neither refused form added a contact: member "1" still has two addresses.
        assertEquals(2, store().where("addresses", "memberId", "1").size());

        YHBAddressChangeActivity change = (YHBAddressChangeActivity) open(manage, R.id.change_adress);
        waitUntil(() -> "申请变更".equals(text(change, R.id.addresschagne_write_tv)));
        YHBAddressInformationActivity info = (YHBAddressInformationActivity) open(change, R.id.addresschagne_write_tv);
        type(info, R.id.address_detailsaddress_tv, "中关村大街1号");
        tap(info.findViewById(R.id.right_textview));
        // Without a region the form is refused on screen, and no addressApply is created.
        assertEquals("请选择所在地区", toast());
        assertFalse(member().has("addressApply"));
    }
}
