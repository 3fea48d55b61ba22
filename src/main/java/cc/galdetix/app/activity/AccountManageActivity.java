/*
 * Shows and edits the logged-in user's profile: head image, nickname, name, sex and position, plus
 * logout. onCreate fills the views from the local user row if one exists. loadUserInfo then
 * fetches the member detail, swaps the position id for its name using the shared position list,
 * rewrites local storage and refreshes the views. Field edits go through modifyUserInfo. Head
 * changes run as a chain of activity results: album or camera, then the system crop, then saving
 * the cropped bitmap and uploading it.
 */
package cc.galdetix.app.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.UploadHeadImageResultBean;
import cc.galdetix.app.beans.UserBean;
import cc.galdetix.app.beans.UserDataBaseBean;
import cc.galdetix.app.beans.UserPositionListBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.db.DbException;
import cc.galdetix.app.db.DbUtils;
import cc.galdetix.app.db.sqlite.Selector;
import cc.galdetix.app.http.HttpUserHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.DataBaseHelper;
import cc.galdetix.app.utils.FileUtils;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.utils.JPushHelper;
import cc.galdetix.app.widgets.EditDialog;
import cc.galdetix.app.widgets.ListDialog;
import cc.galdetix.app.widgets.RoundImageView;
import cc.galdetix.app.widgets.TextDialog;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;

/**
 * 账号管理
 */
public class AccountManageActivity extends BaseActivity {
    /**
     * These fields are filled by the view binder during ButterKnife.bind in onCreate and nulled on
     * unbind, so they are null before bind runs.
     */
    @BindView(R.id.title_name)
    TextView titleName;//标题
    @BindView(R.id.head_icon_imageview)
    RoundImageView headIconImageView;//头像
    @BindView(R.id.name_text_view)
    TextView nameTextView;//姓名
    @BindView(R.id.nick_name_text_view)
    TextView nickNameTextView;//昵称
    @BindView(R.id.sex_textview)
    TextView sexTextView;//性别
    @BindView(R.id.position_text_view)
    TextView positionTextView;//职位
    @BindView(R.id.logout_button)
    TextView logoutButton;//退出登录按钮
    private TextDialog logoutDialog;//退出登录对话框
    private EditDialog editDialog = null;
    private Dialog sexDialog = null;
    private ListDialog positionDialog = null;
    /**
     * Starts as the row read from the local database in onCreate and is replaced by server data in
     * loadUserInfo. It stays null when no one is logged in, or when there is no cached row and no
     * response yet.
     */
    private UserDataBaseBean userInfo = null;//用户实体
    private DisplayImageOptions headIconOptions;//头像设置
    /**
     * Blocks a second logout dialog while a logout request is in flight. Every logout callback
     * except emergency resets it, and so does onResume.
     */
    private boolean isLoggingOut = false;//是否退出登录中
    private Dialog headSelectDialog = null;//设置头像对话框
    /**
     * Reused at each head-image stage: the picked album file, then the camera file, then the saved
     * crop file that uploadHeadImage reads.
     */
    private String cropImagePath = "";//裁剪后的头像路径
    /**
     * Request codes for startActivityForResult. They must stay distinct because onActivityResult
     * routes on them alone. TAKE_PHOTO is the camera request.
     */
    private static final int TAKE_PHOTO = 1001;
    /**
     * Set by takePhoto before the camera starts. It is saved in onSaveInstanceState and restored
     * in onCreate, so the path survives if the activity is recreated while the camera is in front.
     */
    private String cameraPhotoPath = null;//相机拍照的路径
    private static final int CROP = 1002;
    private static final int SELECT_ALBUM = 1003;//相册选择标志
    /**
     * Sent in the head-change broadcast so that receivers know whether the image came from the
     * camera or the album.
     */
    private boolean isFromCamera = false;//是否来自拍照
    /**
     * Decoded from the crop file after a successful upload and recycled in onDestroy.
     */
    private Bitmap headBitmap = null;//头像Bitmap

    @OnClick({R.id.left_button, R.id.modify_head_layout, R.id.nick_name_layout, R.id.name_layout, R.id.sex_layout, R.id.position_layout, R.id.logout_button})
    public void onClick(View view) {
        // Each id listed in @OnClick has a case here. left_button closes the screen and
        // logout_button opens a confirmation; the others open an editor.
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.modify_head_layout:
                showHeadSelectDialog();
                break;
            case R.id.nick_name_layout:
                showNickNameDialog();
                break;
            case R.id.name_layout:
                showNameDialog();
                break;
            case R.id.sex_layout:
                showSexDialog();
                break;
            case R.id.position_layout:
                showPositionDialog();
                break;
            case R.id.logout_button:
                showLogoutDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a camera result arriving after recreation still
        // finds its file path.
        if (null != savedInstanceState) {
            cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
        }
        // The layout must be inflated before ButterKnife.bind looks up the views in it.
        setContentView(R.layout.activity_account_manage);
        ButterKnife.bind(this);
        titleName.setText("帐号管理");
        headIconOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.user_default_head);
        // Without a login session there is no user id to query, so the logout button is hidden and
        // nothing is loaded.
        if (null == BaseApplication.userLoginInfo || null == BaseApplication.userLoginInfo.getData()) {
            logoutButton.setVisibility(View.GONE);
        } else {
            logoutButton.setVisibility(View.VISIBLE);
            DbUtils db = DbUtils.create(this);
            try {
                // Creating the table first means findFirst queries an existing table even on a
                // first run.
                db.createTableIfNotExist(UserDataBaseBean.class);
                userInfo = db.findFirst(Selector.from(UserDataBaseBean.class)
                        .where("userLoginId", "=", BaseApplication.userLoginInfo.getData().getUserId()));
                // The cached row is shown at once, before any network reply arrives.
                if (null != userInfo)
                    refreshUserViews();
                loadUserInfo();
                // The position list is shared process-wide in BaseApplication and is fetched only
                // while it is null. Its success callback calls loadUserInfo again so the position
                // id can be shown as a name.
                if (null == BaseApplication.userPositionList) {
                    loadPositionList();
                }
            } catch (DbException e) {
                // A database error also skips the server refresh and the position fetch in this
                // call, but onResume still calls loadUserInfo.
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求职位信息
     */
    private void loadPositionList() {
        // The "AccountManageActivity" tag is passed with every request here so that onDestroy can
        // cancel all pending ones with cancelTag.
        HttpUserHelper.getInstance().loadMemberPositionList("AccountManageActivity", this, new HttpUICallback() {

            // If the fetch fails, userPositionList stays null. The next onCreate retries, and
            // showPositionDialog shows its error toast meanwhile.
            @Override
            public void exception(String message) {

            }

            @Override
            public void success(String json, int id) {
                // Stored for the whole process; rerunning loadUserInfo lets the user's position id
                // be translated now that the list exists.
                BaseApplication.userPositionList = new Gson().fromJson(json, UserPositionListBean.class);
                loadUserInfo();
            }

            @Override
            public void failure(int errorCode, String message, String result) {

            }

            @Override
            public void emergency(String emergencyCode, String message) {

            }
        });
    }

    /**
     * 修改用户信息
     *
     * @param modifyFlag   1 姓名, 2 性别, 3 职位, 4 昵称
     * @param modifyValues
     */
    private void modifyUserInfo(final int modifyFlag, final String... modifyValues) {
        showNormalProgress(this);
        // Only the parameter selected by modifyFlag is filled, and the rest are sent as empty
        // strings. For example, flag 2 with "1" sends only sex "1". A flag outside 1 to 4 sends
        // all four parameters empty.
        String paramName = "";
        String paramSex = "";
        String paramPositionId = "";
        String paramNickName = "";
        switch (modifyFlag) {
            case 1:
                paramName = modifyValues[0];
                break;
            case 2:
                paramSex = modifyValues[0];
                break;
            case 3:
                paramPositionId = modifyValues[0];
                break;
            case 4:
                paramNickName = modifyValues[0];
                break;
        }
        HttpUserHelper.getInstance().modifyMember("AccountManageActivity", this, paramName, paramSex, paramPositionId, paramNickName, new HttpUICallback() {

            @Override
            public void exception(String message) {
                dismissNormalProgress();
                showToast(getResources().getString(R.string.modify_failed));
            }

            @Override
            public void success(String json, int id) {
                dismissNormalProgress();
                // On success the view is updated from the values passed in, not from the response
                // json.
                switch (modifyFlag) {
                    case 1:
                        nameTextView.setText(modifyValues[0]);
                        break;
                    case 2:
                        // Sex values are "0" for male and "1" for female, as showSexDialog passes
                        // them; any other number leaves the text unchanged.
                        switch (Integer.valueOf(modifyValues[0])) {
                            case 0:
                                sexTextView.setText(getResources().getString(R.string.sex_male));
                                break;
                            case 1:
                                sexTextView.setText(getResources().getString(R.string.sex_female));
                                break;
                        }
                        break;
                    case 3:
                        positionTextView.setText(modifyValues[1]);
                        break;
                    case 4:
                        nickNameTextView.setText(modifyValues[0]);
                        break;
                }
                // For a position, the name in modifyValues[1] is stored locally instead of the id
                // sent to the server. This matches loadUserInfo, which swaps the id for the name
                // before saving. modifyUserInfo(3, id, name) stores {name}.
                if (3 == modifyFlag) {
                    DataBaseHelper.updateUserDataField(AccountManageActivity.this, modifyFlag, new String[]{modifyValues[1]});
                } else {
                    DataBaseHelper.updateUserDataField(AccountManageActivity.this, modifyFlag, modifyValues);
                }
                showToast(getResources().getString(R.string.modify_success));
            }

            @Override
            public void failure(int errorCode, String message, String result) {
                dismissNormalProgress();
                // The failure toast appears only when the server supplied a message.
                if (!TextUtils.isEmpty(message)) showToast(message);
            }

            @Override
            public void emergency(String emergencyCode, String message) {
                dismissNormalProgress();
                // The emergency callback hands its code and message to EmergencyActivity. The
                // other request callbacks in this class do the same.
                Intent intent = new Intent(AccountManageActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", message);
                startActivity(intent);
            }
        });
    }

    /**
     * 处理从相册选取的照片
     *
     * @param data
     */
    private void handlePickedImage(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // The resolved path is used only for the extension check; the crop is started on
                // the original Uri. Because contains is used, "/a/b.PNG" passes while "/a/b.gif"
                // gets the toast. A null or empty path does nothing.
                cropImagePath = FileUtils.getPathFromUri(this, uri);
                if (cropImagePath != null && !"".equals(cropImagePath)) {
                    if (cropImagePath.contains(".jpg") || cropImagePath.contains(".png")
                            || cropImagePath.contains(".jpeg") || cropImagePath.contains(".PNG")
                            || cropImagePath.contains(".JPG") || cropImagePath.contains(".JPEG")) {
                        cropImage(data.getData());
                    } else {
                        showToast("请选择JPG或PNG格式的图片");
                    }
                }
            }
        }
    }

    /**
     * 存储裁剪后的图片
     *
     * @param data
     */
    private String saveCropBitmap(Intent data) {
        // This local shadows the field; the caller assigns the field from the return value.
        // Returns "" when the crop result has no bitmap.
        String cropImagePath = "";
        // A plain file sitting at the temp directory path is removed, and a missing directory is
        // created.
        String newPath = Constants.CROP_TEMP_DIR;
        File pathFile = new File(newPath);
        if (pathFile.exists()) {
            if (pathFile.isFile()) {
                pathFile.delete();
            }
        } else {
            pathFile.mkdirs();
        }
        Bundle extras = data.getExtras();
        // A bitmap is expected in the "data" extra because cropImage asks for return-data. When
        // there is none, the method returns "" and onActivityResult skips the upload.
        if (extras != null && extras.getParcelable("data") != null) {
            Bitmap bitmap = extras.getParcelable("data");
            File cropFile = null;
            FileOutputStream fos = null;
            try {
                // The file name is fixed, so each crop overwrites the previous one.
                cropFile = new File(newPath + "tempcutpicture.jpg");
                cropFile.createNewFile();
                fos = new FileOutputStream(cropFile);
                // The bitmap is written as JPEG at quality 60.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // The bitmap is recycled once written, because only the file is used
                    // afterwards.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            cropImagePath = cropFile.getAbsolutePath();
        }
        return cropImagePath;
    }


    /**
     * 显示头像选择对话框
     */
    private void showHeadSelectDialog() {
        // A new dialog is built on every tap. The same layout also serves the sex dialog with
        // different labels.
        headSelectDialog = new Dialog(this, R.style.CustomDialog);
        headSelectDialog.setContentView(R.layout.head_upload_select_layout);
        headSelectDialog.setCanceledOnTouchOutside(true);// 外部点击取消
        // 设置窗口的大小及透明度
        WindowManager.LayoutParams lp = headSelectDialog.getWindow().getAttributes();
        // Together with the next lines, this makes a full-width sheet docked at the bottom, with
        // the background dimmed to 0.7.
        lp.dimAmount = 0.7f;
        headSelectDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        headSelectDialog.getWindow().setGravity(Gravity.BOTTOM);
        headSelectDialog.getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
        TextView tvTitle = (TextView) headSelectDialog.findViewById(R.id.title_text_view);
        tvTitle.setText("更换头像");
        TextView tvContent = (TextView) headSelectDialog.findViewById(R.id.content_text_view);
        tvContent.setText("请选择图片来源：");

        Button firstBtn = headSelectDialog.findViewById(R.id.first_button);
        firstBtn.setText("相册");
        firstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The source flag is set before launching so that the later broadcast reports
                // where the image came from.
                isFromCamera = false;
                pickFromAlbum();
                if (null != headSelectDialog && headSelectDialog.isShowing()) {
                    headSelectDialog.dismiss();
                }
            }
        });
        Button secondBtn = headSelectDialog.findViewById(R.id.second_button);
        secondBtn.setText("拍照");
        secondBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromCamera = true;
                takePhoto();
                if (null != headSelectDialog && headSelectDialog.isShowing()) {
                    headSelectDialog.dismiss();
                }
            }
        });
        Button cancelBtn = headSelectDialog.findViewById(R.id.cancel_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != headSelectDialog && headSelectDialog.isShowing()) {
                    headSelectDialog.dismiss();
                }
            }
        });
        headSelectDialog.show();
    }

    /**
     * 显示昵称更改对话框
     */
    private void showNickNameDialog() {
        editDialog = new EditDialog(this, R.style.CustomDialog, 10, false, 1, true, true,
                "修改昵称", "请输入您将要修改的昵称", null, null, "请输入昵称",
                nickNameTextView.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = editDialog.getEditContent();
                // Length is checked here, and the dialog stays open on invalid input so the user
                // can correct it. "A" is rejected and "Ab" is accepted.
                if (nickName.length() < 2 || nickName.length() > 10) {
                    showToast(getResources().getString(R.string.nickname_limit));
                } else {
                    // The dialog closes at once; success or failure is reported by the toasts in
                    // modifyUserInfo.
                    modifyUserInfo(4, editDialog.getEditContent());
                    editDialog.dismiss();
                    editDialog = null;
                }
            }
        }, null);
        editDialog.show();
    }

    /**
     * 显示姓名更改对话框
     */
    private void showNameDialog() {
        editDialog = new EditDialog(this, R.style.CustomDialog, 10, false, 1, true, true,
                "修改姓名", "请输入您将要修改的姓名", null, null, "请输入姓名",
                nameTextView.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editDialog.getEditContent();
                // Uses the same 2 to 10 rule as the nickname, but with a fixed toast text.
                if (name.length() < 2 || name.length() > 10) {
                    showToast("姓名为2~10个字符");
                } else {
                    modifyUserInfo(1, editDialog.getEditContent());
                    editDialog.dismiss();
                    editDialog = null;
                }
            }
        }, null);
        editDialog.show();
    }

    /**
     * 显示性别选择对话框
     */
    private void showSexDialog() {
        sexDialog = new Dialog(this, R.style.CustomDialog);
        sexDialog.setContentView(R.layout.head_upload_select_layout);
        sexDialog.setCanceledOnTouchOutside(true);// 外部点击取消
        // 设置窗口的大小及透明度
        WindowManager.LayoutParams lp = sexDialog.getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        sexDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sexDialog.getWindow().setGravity(Gravity.BOTTOM);
        sexDialog.getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
        TextView tvTitle = (TextView) sexDialog.findViewById(R.id.title_text_view);
        tvTitle.setText("性别选择");
        TextView tvContent = (TextView) sexDialog.findViewById(R.id.content_text_view);
        tvContent.setVisibility(View.GONE);

        Button firstBtn = sexDialog.findViewById(R.id.first_button);
        firstBtn.setText("男");
        firstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends "0" for male; the success handler maps it back to the male string.
                modifyUserInfo(2, 0 + "");
                if (null != sexDialog && sexDialog.isShowing()) {
                    sexDialog.dismiss();
                }
            }
        });
        Button secondBtn = sexDialog.findViewById(R.id.second_button);
        secondBtn.setText("女");
        secondBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyUserInfo(2, 1 + "");
                if (null != sexDialog && sexDialog.isShowing()) {
                    sexDialog.dismiss();
                }
            }
        });
        Button cancelBtn = sexDialog.findViewById(R.id.cancel_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != sexDialog && sexDialog.isShowing()) {
                    sexDialog.dismiss();
                }
            }
        });
        sexDialog.show();
    }

    /**
     * 显示职位选择对话框
     */
    private void showPositionDialog() {
        // The list must be non-null, have rows and report a total above zero; otherwise only a
        // toast is shown.
        if (null != BaseApplication.userPositionList && null != BaseApplication.userPositionList.getRows() && BaseApplication.userPositionList.getTotal() > 0) {
            positionDialog = new ListDialog(this, R.style.CustomDialog, "选择职位", BaseApplication.userPositionList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The clicked position i is used directly as an index into rows. The id is
                    // sent to the server, and the name is shown and stored.
                    modifyUserInfo(3,
                            BaseApplication.userPositionList.getRows().get(i).getMemPositionId(),
                            BaseApplication.userPositionList.getRows().get(i).getMemPositionName());
                    positionDialog.dismiss();
                    positionDialog = null;
                }
            });
            positionDialog.show();
        } else {
            showToast("获取职位信息失败");
        }
    }

    /**
     * 显示退出登录对话框
     */
    private void showLogoutDialog() {
        // While a logout is in flight, tapping the button does nothing.
        if (!isLoggingOut) {
            logoutDialog = new TextDialog(this, R.style.CustomDialog, "退出登录", getResources().getString(R.string.logout_sure_hint_content),
                    getResources().getString(R.string.confirm), getResources().getString(R.string.cancel_button_text), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming logs out only when a session exists, and the dialog closes either
                    // way.
                    if (BaseApplication.userLoginInfo != null) logout();
                    logoutDialog.dismiss();
                }
            }, null);
            logoutDialog.show();
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        showNormalProgress(this);
        // The flag is set before the request so that a second tap during the request is ignored.
        isLoggingOut = true;
        HttpUserHelper.getInstance().requestLogout("AccountManageActivity", this, new HttpUICallback() {

            @Override
            public void exception(String message) {
                dismissNormalProgress();
                isLoggingOut = false;
            }

            @Override
            public void success(String json, int id) {
                dismissNormalProgress();
                // The local session is cleared first. Then the login screen opens and both this
                // screen and MainActivity are finished.
                HttpUserHelper.getInstance().logout(AccountManageActivity.this);
                isLoggingOut = false;
                openActivity(LoginActivity.class);
                finish();
                MainActivity.instance.finish();
            }

            @Override
            public void failure(int errorCode, String message, String result) {
                dismissNormalProgress();
                isLoggingOut = false;
                showToast(getResources().getString(R.string.logout_failed));
            }

            @Override
            public void emergency(String emergencyCode, String message) {
                dismissNormalProgress();
                Intent intent = new Intent(AccountManageActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", message);
                startActivity(intent);
            }
        });
    }

    /**
     * 更新用户信息从服务
     */
    private void loadUserInfo() {
        // A progress indicator is shown, and every callback below dismisses it.
        showNormalProgress(this);
        HttpUserHelper.getInstance().queryMemberDetail("AccountManageActivity", this, new HttpUICallback() {

            @Override
            public void exception(String message) {
                dismissNormalProgress();
                showToast(getResources().getString(R.string.get_user_info_failed));
            }

            @Override
            public void success(String json, int id) {
                dismissNormalProgress();
                UserBean userBean = new Gson().fromJson(json, UserBean.class);
                // userInfo is replaced by the server data. When getData is null, the views keep
                // their current values.
                userInfo = userBean.getData();
                // The local row is rewritten and the push alias updated only when the position
                // list is available. Without the list, the views still refresh below but storage
                // keeps the old row.
                if (null != userInfo && BaseApplication.userPositionList != null &&
                        BaseApplication.userPositionList.getRows() != null &&
                        BaseApplication.userPositionList.getTotal() > 0) {
                    List<UserPositionListBean.RowsBean> positions = BaseApplication.userPositionList.getRows();
                    // The loop is bounded by the size of rows. On a match the position id is
                    // replaced by its name; with no match the id stays.
                    for (int i = 0; i < positions.size(); i++) {
                        if (null != userInfo.getPosition() && userInfo.getPosition().equals(positions.get(i).getMemPositionId())) {
                            userInfo.setPosition(positions.get(i).getMemPositionName());
                            break;
                        }
                    }
                    // Stored user data is cleared before the new record is saved.
                    DataBaseHelper.clearUserDataBase(AccountManageActivity.this);
                    DataBaseHelper.saveUserDataBase(AccountManageActivity.this, userInfo);
                    // When pushState is non-zero, the push alias is set to the user id with an
                    // empty tag set.
                    if (BaseApplication.pushState != 0) {//更新JPush别名
                        JPushHelper.setPushAliasAndTags(AccountManageActivity.this, String.valueOf(userInfo.getId()), new HashSet<String>());
                    }
                }
                if (null != userInfo) {
                    refreshUserViews();
                    ImageLoader.getInstance().displayImage(userInfo.getHeadImg(), headIconImageView, headIconOptions);
                    // Exceptions from downloadUserImage are caught so that a failed image download
                    // does not stop the refresh.
                    try {
                        DataBaseHelper.downloadUserImage(AccountManageActivity.this, userInfo.getHeadImg(), userInfo.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(int errorCode, String message, String result) {
                dismissNormalProgress();
                if (!TextUtils.isEmpty(message)) showToast(message);
            }

            @Override
            public void emergency(String emergencyCode, String message) {
                dismissNormalProgress();
                Intent intent = new Intent(AccountManageActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", message);
                startActivity(intent);
            }
        });
    }

    /**
     * 更新视图信息
     */
    private void refreshUserViews() {
        if (null != userInfo) {
            // The cached head image is read from USER_HEAD_DIR by user id: id 42 maps to
            // USER_HEAD_DIR + "42.png". It is shown only if the file exists.
            File file = new File(Constants.USER_HEAD_DIR + userInfo.getId() + ".png");
            if (file.exists()) {
                headIconImageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            }
            nickNameTextView.setText(TextUtils.isEmpty(userInfo.getNickName()) ? "" : userInfo.getNickName());
            nameTextView.setText(TextUtils.isEmpty(userInfo.getName()) ? "" : userInfo.getName());
            // The sex string is parsed as a number: 0 shows male, 1 shows female, and any other
            // value leaves the previous text.
            switch (Integer.valueOf(userInfo.getSex())) {
                case 0:
                    sexTextView.setText(getResources().getString(R.string.sex_male));
                    break;
                case 1:
                    sexTextView.setText(getResources().getString(R.string.sex_female));
                    break;
            }
            // An empty position shows the sex_unselect string instead.
            positionTextView.setText(TextUtils.isEmpty(userInfo.getPosition()) ? getResources().getString(R.string.sex_unselect) : userInfo.getPosition());
        }
    }

    /**
     * 上传头像
     */
    private void uploadHeadImage() {
        showNormalProgress(this);
        // The file uploaded is whatever cropImagePath holds, which is the saved crop when called
        // from onActivityResult.
        HttpUserHelper.getInstance().uploadMemberPicture("AccountManageActivity", this, new File(cropImagePath), new HttpUICallback() {
            @Override
            public void exception(String message) {
                dismissNormalProgress();
            }

            @Override
            public void success(String json, int id) {
                dismissNormalProgress();
                if (!TextUtils.isEmpty(json)) {
                    UploadHeadImageResultBean resultBean = new Gson().fromJson(json, UploadHeadImageResultBean.class);
                    if (null != resultBean) {
                        // The stored user data is updated with field flag 5 and the returned image
                        // value. The image is then downloaded under the returned login id.
                        DataBaseHelper.updateUserDataField(AccountManageActivity.this, 5, new String[]{resultBean.getData().getUserImg()});
                        DataBaseHelper.downloadUserImage(AccountManageActivity.this, resultBean.getData().getUserImg(), resultBean.getData().getUserLoginId());
                    }
                }
                Toast.makeText(AccountManageActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                // The crop file is decoded before the temp directory is deleted. Its path is still
                // sent in the broadcast afterwards.
                headBitmap = BitmapFactory.decodeFile(cropImagePath);
                if (headBitmap != null) headIconImageView.setImageBitmap(headBitmap);

                // 上传完成后清空文件夹内的图片
                FileUtils.deleteFileOrDirectory(Constants.CROP_TEMP_DIR);

                // Other screens learn of the new head image through this action. It carries the
                // crop path, the camera path and the source flag.
                Intent headChageIntent = new Intent("UserHeadChangeBroadcastReceiver");
                headChageIntent.putExtra("tempPhotoPath", cropImagePath);
                headChageIntent.putExtra("picFilePath", cameraPhotoPath);
                headChageIntent.putExtra("isFromCamera", isFromCamera);
                AccountManageActivity.this.sendBroadcast(headChageIntent);
            }

            @Override
            public void failure(int errorCode, String message, String result) {
                dismissNormalProgress();
            }

            @Override
            public void emergency(String emergencyCode, String message) {
                dismissNormalProgress();
                Intent intent = new Intent(AccountManageActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", emergencyCode);
                intent.putExtra("emergencyMessage", message);
                startActivity(intent);
            }
        });
    }

    /**
     * 处理拍照返回的图像
     */
    private void handleCameraResult() {
        // The camera wrote to cameraPhotoPath through EXTRA_OUTPUT. A null path is ignored.
        cropImagePath = cameraPhotoPath;
        // Fewer extensions are accepted than for the album, so ".jpeg" is rejected here. takePhoto
        // always names its file ".jpg", so camera shots pass.
        if (cropImagePath != null && !"".equals(cropImagePath)) {
            if (cropImagePath.contains(".jpg") || cropImagePath.contains(".png") || cropImagePath.contains(".PNG") || cropImagePath.contains(".JPG")) {
                cropImage(Uri.fromFile(new File(cropImagePath)));
            } else {
                Toast.makeText(this, "请选择JPG或PNG格式的图片", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 从相册中挑选图片
     */
    private void pickFromAlbum() {
        try {
            // 调系统图库
            Intent albumIntent = new Intent();
            albumIntent.setType("image/*");
            albumIntent.setAction(Intent.ACTION_PICK);
            startActivityForResult(
                    Intent.createChooser(albumIntent, "浏览相册"), SELECT_ALBUM);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        try {
            // 设置拍照照片保存路径
            long dateTaken = System.currentTimeMillis();
            // The file is named by the current time in milliseconds in the external storage root,
            // giving "<millis>.jpg". Any file already at that path is deleted first.
            cameraPhotoPath = Environment.getExternalStorageDirectory() + "/"
                    + String.valueOf(dateTaken) + ".jpg";
            File photoFile = new File(cameraPhotoPath);
            if (photoFile.isFile()) {
                photoFile.delete();
            }
            Uri fileUri = Uri.fromFile(photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full image to this file Uri, so handleCameraResult reads the
            // path instead of the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

            startActivityForResult(intent, TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * crop the image
     */
    public void cropImage(Uri uri) {
        // The crop intent asks for a 1:1 aspect at 250 by 250 pixels. return-data makes the crop
        // activity return the bitmap in extras, which saveCropBitmap reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results skip the switch. Album and camera both lead to cropImage, and only
        // the crop result triggers the upload.
        if (resultCode == RESULT_OK) {
            // Each stage runs inside its own try, so an exception in one stage is logged and does
            // not end the activity.
            switch (requestCode) {
                case SELECT_ALBUM:
                    try {
                        handlePickedImage(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CROP:
                    try {
                        // The upload starts only when a crop file was actually saved.
                        cropImagePath = saveCropBitmap(data);
                        if (!TextUtils.isEmpty(cropImagePath)) uploadHeadImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case TAKE_PHOTO:
                    try {
                        handleCameraResult();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        // This broadcast is sent for every result, including cancelled ones, and carries no file
        // Uri.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera path is saved so onCreate can restore it if the activity is recreated before
        // the camera returns.
        outState.putString("cameraPhotoPath", cameraPhotoPath);
    }

    @Override
    protected void onDestroy() {
        // Pending requests with this tag are cancelled before teardown so their callbacks do not
        // touch destroyed views.
        OkHttpUtils.getInstance().cancelTag("AccountManageActivity");
        super.onDestroy();
        // The head bitmap is recycled after super.onDestroy, once nothing will draw it.
        if (null != headBitmap && !headBitmap.isRecycled()) {
            headBitmap.recycle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including a return from the camera, album or crop, clears the logout flag
        // and reloads user info from the server.
        isLoggingOut = false;
        loadUserInfo();
    }
}
