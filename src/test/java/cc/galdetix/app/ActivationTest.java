/*
 * Robolectric tests of account activation that drive the real screens against ShopServer's store.
 * They edit the store's JSON records to stand in for back-office decisions, then reload the
 * screens and assert on views, toasts, started intents and the records the app writes. Gallery
 * stands in for MediaStore so the photo picker finds one real PNG. openForm, fillForm and onMap
 * chain login, form filling and the map round trip for the tests. Helpers such as login, tap,
 * launch and waitUntil come from AppTest.
 */
package cc.galdetix.app;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.http.okhttp.OkHttpUtils;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.Consumer;

import cc.galdetix.app.activity.MainActivity;
import cc.galdetix.app.activity.PicturePreviewActivity;
import cc.galdetix.app.activity.YHBAccountActivateSumbitActivity;
import cc.galdetix.app.activity.YHBActivateAccountActivty;
import cc.galdetix.app.activity.YHBBaiduMapActivity;
import cc.galdetix.app.beans.UserDataBaseBean;
import cc.galdetix.app.photopicker.PhotoPickerActivity;
import cc.galdetix.app.utils.DataBaseHelper;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;
import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activation state, the activation form with its pictures, the map point, customer service. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivationTest extends AppTest {

    /** The device's gallery: one picture, as MediaStore lists it to the photo picker. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; it must be set before the
         * provider is registered and queried.
         */
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns a new one-row cursor with only the DATA column, whatever
            // projection, selection or sort is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Member 2 is the store record of the member whose account is not yet activated, NEW_MEMBER.
     * Each call reads the store again, so changes made through it are seen by the app.
     */
    private static JsonObject newMember() {
        return ShopServer.store().member("2");
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The child view of one form row (rows share child ids). */
    private static View row(Activity form, int rowId, int childId) {
        return form.findViewById(rowId).findViewById(childId);
    }

    /**
     * Sets the EditText of a form row, found by row id and then the shared child id.
     */
    private static void type(Activity form, int rowId, String text) {
        ((EditText) row(form, rowId, R.id.right_edittext)).setText(text);
    }

    /** Waits until no request is running and its answer has been handled. */
    private static void settle() {
        // First waits until OkHttp's dispatcher has no running calls. Idling the main looper then
        // runs the response callbacks posted to the UI thread.
        waitUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the choice dialog with this title, once it shows. */
    private static ListView dialogList(String title) {
        // The title must match and the dialog must be showing, because an earlier dialog can still
        // be the latest one when this is called.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null
                && text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).equals(title));
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
    }

    /** Clicks the list row once the list has loaded. */
    private static void pick(ListView list, int position) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // No view is passed; the id given equals the position.
        list.performItemClick(null, position, position);
    }

    /** Logs in as the member whose store is not yet activated and opens the form from the activation screen. */
    private static YHBActivateAccountActivty openForm() {
        Activity activation = login(NEW_MEMBER, PASSWORD);
        // The top button showing this text shows that the member's state has loaded.
        waitUntil(() -> text(activation.findViewById(R.id.top_button)).equals("立即激活"));
        tap(activation.findViewById(R.id.top_button));
        return (YHBActivateAccountActivty) follow();
    }

    /** Opens the map from the form, lets it centre on the device's position and runs what the test does there;
     *  the point the map returns is handed back to the form. */
    private static void onMap(YHBActivateAccountActivty form, Consumer<YHBBaiduMapActivity> use) {
        tap(row(form, R.id.map_location_layout, R.id.layout));
        // Taken from the form's started-for-result queue so that receiveResult below can answer
        // that exact request.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(YHBBaiduMapActivity.class.getName(), request.intent.getComponent().getClassName());
        YHBBaiduMapActivity map = (YHBBaiduMapActivity) launch(request.intent);
        waitUntil(() -> true);
        use.accept(map);
        // Tapping this image is expected to finish the map with its chosen point, which
        // receiveResult hands to the form's result handling.
        tap(map.findViewById(R.id.location_imageview));
        assertTrue(map.isFinishing());
        shadowOf(form).receiveResult(request.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    /** Fills every field the form requires (the first district, licence type and place; the device's position). */
    private static void fillForm(YHBActivateAccountActivty form) {
        type(form, R.id.contect_people_layout, "李店长");
        type(form, R.id.contect_people_phone_layout, NEW_MEMBER);
        // The district row opens a popup window, not a dialog, so it is found as the application's
        // latest popup.
        tap(row(form, R.id.people_district_layout, R.id.layout));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each pick waits for its list's adapter, so the city and district lists have time to fill
        // after the previous choice.
        pick((ListView) popup.findViewById(R.id.provioce_listview), 0);
        pick((ListView) popup.findViewById(R.id.city_listview), 0);
        pick((ListView) popup.findViewById(R.id.districity_listview), 0);
        type(form, R.id.people_details_address_layout, "望京街20号 李记超市");
        tap(row(form, R.id.licence_type_layout, R.id.layout));
        // Position 1 is used here; the submit test expects it to be stored as licence type id "2".
        pick(dialogList("选择营业执照类型"), 1);
        type(form, R.id.licence_name_layout, "李记超市");
        type(form, R.id.juridicalperson_name_layout, "李明");
        type(form, R.id.juridicalperson_cardnumber_layout, "11010519850202002X");
        tap(row(form, R.id.company_house_type_layout, R.id.layout));
        // Position 1 is used here; the submit test expects it to be stored as the place name it
        // asserts.
        pick(dialogList("选择经营场所"), 1);
        onMap(form, map -> { });
    }

    @Test
    public void activationScreenFollowsReviewStateUntilActivated() {
        login(NEW_MEMBER, PASSWORD);
        // Built directly through a controller so the test can pause and resume the same screen
        // after each store change.
        ActivityController<YHBAccountActivateSumbitActivity> controller =
                Robolectric.buildActivity(YHBAccountActivateSumbitActivity.class).setup();
        Activity screen = controller.get();
        waitUntil(() -> text(screen.findViewById(R.id.top_button)).equals("立即激活"));
        drainCalls(); // the unread count answers too, before the back office acts
        // Waiting to apply: no bottom button and no unread dot.
        assertFalse(screen.findViewById(R.id.bottom_button).isShown());
        assertFalse(screen.findViewById(R.id.red_dot_image_view).isShown());

        // The back office receives the application; a business message arrives.
        newMember().addProperty("registerStateId", "WAITTING_RECEIVE");
        // A deep copy of one of member 2's messages, so the new one has every field. Only its id
        // and type differ, and the original record is not touched.
        JsonObject message = ShopServer.store().find("messages", "memberId", "2").deepCopy();
        message.addProperty("messageId", "99");
        message.addProperty("messageType", "2");
        ShopServer.store().list("messages").add(message);
        // The test relies on a pause and resume to make the screen fetch the member's state again.
        controller.pause().resume();
        waitUntil(() -> screen.findViewById(R.id.bottom_button).isShown());
        assertEquals("撤销申请", text(screen.findViewById(R.id.bottom_button)));
        assertTrue(screen.findViewById(R.id.step1_label_textview).isSelected());
        waitUntil(() -> screen.findViewById(R.id.red_dot_image_view).isShown());

        tap(screen.findViewById(R.id.bottom_button));
        // Confirms in the dialog the bottom button opens; the store is expected to go back to
        // WAITTING_APPLY.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_button));
        waitUntil(() -> !screen.findViewById(R.id.bottom_button).isShown());
        assertEquals("WAITTING_APPLY", newMember().get("registerStateId").getAsString());
        assertEquals("立即激活", text(screen.findViewById(R.id.top_button)));

        newMember().addProperty("registerStateId", "REJECTED");
        newMember().addProperty("registerMemo", "营业执照照片不清晰");
        controller.pause().resume();
        waitUntil(() -> text(screen.findViewById(R.id.message_hint_text_view)).equals("资料审核未通过：营业执照照片不清晰"));
        assertEquals("重新提交", text(screen.findViewById(R.id.top_button)));

        newMember().addProperty("registerStateId", "ACTIVATED");
        // Empties the started-activity queue so the intent checked after the resume is the one the
        // activated state starts.
        while (nextStarted() != null) {
            // drop what earlier steps started
        }
        controller.pause().resume();
        waitUntil(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Activation is also expected to be recorded in the login preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE).getBoolean("isActive", false));
    }

    @Test
    public void activationFormUploadsPictureAndSubmits() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 320x240 PNG, so the picker, upload and preview all work with a decodable
            // image.
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.picture = picture.getAbsolutePath();
        // Registered under MediaStore's authority, so image queries from the picker reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Granted up front, so a runtime check for reading images passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        YHBActivateAccountActivty form = openForm();
        fillForm(form);

        // The licence picture: picked in the photo picker, uploaded with progress, previewed.
        tap(form.findViewById(R.id.licence_textview));
        ShadowActivity.IntentForResult pickRequest = shadowOf(form).getNextStartedActivityForResult();
        PhotoPickerActivity picker = (PhotoPickerActivity) launch(pickRequest.intent);
        AdapterView<?> grid = picker.findViewById(R.id.photo_picker_gridview);
        grid.performItemClick(null, 1, 1);
        tap(picker.findViewById(R.id.photo_picker_done_button));
        shadowOf(form).receiveResult(pickRequest.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Both must hold: the label changes and the store has received the upload.
        waitUntil(() -> text(form.findViewById(R.id.licence_textview)).equals("重新上传") && !ShopServer.store().uploads.isEmpty());
        assertEquals(100, ((ProgressBar) row(form, R.id.licence_layout, R.id.progressbar)).getProgress());

        // Waits until no request is running before reading the upload key.
        settle();
        String upload = ShopServer.store().uploads.keySet().iterator().next();
        tap(row(form, R.id.licence_layout, R.id.imageview));
        Intent preview = shadowOf(form).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<String> pictures = preview.getStringArrayListExtra("1");
        // The failure message is the path itself. The preview must point at the stored upload.
        assertTrue(pictures.get(0), pictures.get(0).endsWith(upload));
        assertTrue(launch(preview).findViewById(R.id.picture_preview_indicator_textview).isShown());

        tap(form.findViewById(R.id.submit_textview));
        waitUntil(form::isFinishing);
        // The toast is read only after the form finishes, so it is the submit's toast.
        assertEquals("提交成功", toast());
        JsonObject company = newMember().getAsJsonObject("company");
        assertEquals("WAITTING_RECEIVE", newMember().get("registerStateId").getAsString());
        assertEquals("李记超市", company.get("companyName").getAsString());
        // These values come from the first province, city and district that fillForm picks.
        assertEquals("110105", company.get("districtId").getAsString());
        assertEquals("北京市 朝阳区", company.get("location").getAsString());
        assertEquals("2", company.get("busiLicenceTypeId").getAsString());
        assertEquals("超市", company.get("placeName").getAsString());
        assertEquals(upload, company.get("busiLicenceImg").getAsString());
        // The map point from onMap is stored as a non-empty coordinate.
        assertFalse(company.get("addrX").getAsString().isEmpty());
    }

    @Test
    public void formRefusesMissingFieldsPrefillsRejectedAndLocksWhileWaiting() {
        YHBActivateAccountActivty form = openForm();
        // An empty form is refused on the first missing field; after contact and phone, the
        // district is the next required field.
        tap(form.findViewById(R.id.submit_textview));
        assertEquals("请输入联系人", toast());
        type(form, R.id.contect_people_layout, "李店长");
        type(form, R.id.contect_people_phone_layout, NEW_MEMBER);
        tap(form.findViewById(R.id.submit_textview));
        assertEquals("请选择所在地区", toast());
        // Refused submits send nothing, so the state is unchanged.
        assertEquals("WAITTING_APPLY", newMember().get("registerStateId").getAsString());

        // A rejected application comes back filled in and editable; it can be sent again.
        JsonObject record = ShopServer.store().member("1").getAsJsonObject("company").deepCopy();
        newMember().add("company", record);
        newMember().addProperty("registerStateId", "REJECTED");
        // The state travels as an intent extra. The same Intent object is reused and its extra
        // overwritten for the waiting case below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YHBActivateAccountActivty.class)
                .putExtra("registerStateId", "REJECTED");
        YHBActivateAccountActivty rejected = (YHBActivateAccountActivty) launch(intent);
        EditText name = (EditText) row(rejected, R.id.licence_name_layout, R.id.right_edittext);
        // Waits for the form to be filled from the stored company record.
        waitUntil(() -> name.getText().toString().equals("建国便利店"));
        assertEquals("北京市 朝阳区", text(row(rejected, R.id.people_district_layout, R.id.middle_textview)));
        assertTrue(name.isEnabled());
        name.setText("建国便利店二店");
        tap(row(rejected, R.id.company_house_type_layout, R.id.layout));
        pick(dialogList("选择经营场所"), 0);
        tap(rejected.findViewById(R.id.submit_textview));
        waitUntil(rejected::isFinishing);
        assertEquals("WAITTING_RECEIVE", newMember().get("registerStateId").getAsString());
        assertEquals("建国便利店二店", newMember().getAsJsonObject("company").get("companyName").getAsString());
        // The licence picture from the copied record is submitted again without a new upload.
        assertEquals(record.get("busiLicenceImg").getAsString(), newMember().getAsJsonObject("company").get("busiLicenceImg").getAsString());

        // While waiting for review the same form is read-only.
        YHBActivateAccountActivty waiting = (YHBActivateAccountActivty) launch(intent.putExtra("registerStateId", "WAITTING_RECEIVE"));
        EditText waitingName = (EditText) row(waiting, R.id.licence_name_layout, R.id.right_edittext);
        waitUntil(() -> waitingName.getText().toString().equals("建国便利店二店"));
        // While the application waits for review, the fields are disabled and the submit button is
        // hidden.
        assertFalse(waitingName.isEnabled());
        assertFalse(waiting.findViewById(R.id.submit_textview).isShown());
    }

    @Test
    public void mapSearchPicksPointReturnedToForm() {
        YHBActivateAccountActivty form = openForm();
        onMap(form, map -> {
            EditText search = map.findViewById(R.id.jujuselect_search_location_et);
            search.setText("北陵");
            // Typing alone is expected to show the suggestion list, with no search tap.
            waitUntil(() -> map.findViewById(R.id.suggest_search_listview).isShown());
            ListView suggestions = map.findViewById(R.id.suggest_search_listview);
            assertEquals("北陵公园", suggestions.getAdapter().getItem(0));

            search.setText("沈阳站");
            tap(map.findViewById(R.id.right_textview));
            // The PullToRefreshListView wraps the ListView that holds the adapter, so rows are
            // read and clicked on its refreshable view.
            ListView pois = ((PullToRefreshListView) map.findViewById(R.id.search_listview)).getRefreshableView();
            waitUntil(() -> pois.isShown() && pois.getAdapter().getCount() > 0);
            pois.performItemClick(null, 0, 0);
            waitUntil(() -> true);
            // Picking a search result is expected to hide the result list again.
            assertFalse(map.findViewById(R.id.list_view_layout).isShown());
        });
        // The centre moved to the picked place and was reverse-geocoded; the form shows that address.
        assertEquals("沈阳市和平区胜利南街2号", text(row(form, R.id.map_location_layout, R.id.middle_textview)));
    }

    @Test
    public void customerServiceGetsMemberDataFromLocalDatabase() {
        Activity activation = login(NEW_MEMBER, PASSWORD);
        // Cleared so the assertions below prove that this tap set it.
        Unicorn.lastOpenedUserInfo = null;
        tap(activation.findViewById(R.id.online_service_tv));
        assertEquals("2", Unicorn.lastOpenedUserInfo.userId);
        assertTrue(Unicorn.lastOpenedUserInfo.data.contains("新用户"));
        // Before any member detail is cached, the data sent has no mobile phone entry.
        assertFalse(Unicorn.lastOpenedUserInfo.data.contains("mobile_phone"));
        assertEquals("账号激活", Unicorn.lastOpenedSource.title);

        // The member detail as the account screen caches it.
        UserDataBaseBean detail = new UserDataBaseBean();
        detail.setId("2");
        detail.setUserLoginId("2");
        detail.setMobile(NEW_MEMBER);
        detail.setSex("1");
        // Saved to the local database; the next tap is expected to read it and send the phone and
        // the sex label the test asserts.
        DataBaseHelper.saveUserDataBase(activation, detail);
        tap(activation.findViewById(R.id.online_service_tv));
        assertTrue(Unicorn.lastOpenedUserInfo.data.contains(NEW_MEMBER));
        assertTrue(Unicorn.lastOpenedUserInfo.data.contains("女士"));
    }
}
