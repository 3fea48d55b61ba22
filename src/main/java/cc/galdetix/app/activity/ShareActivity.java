/*
 * Shows a share menu that sends a page link, title, summary and thumbnail to a WeChat chat or the
 * timeline, QQ, Qzone or the clipboard, or asks for a refresh. onCreate reads two sets of share
 * data from the launching Intent and fills gaps with defaults; the shareType extra picks the
 * "single" set for the one channel it names. WeChat sharing fills the reused message objects, gets
 * a thumbnail on a worker thread, and sends the request from sendHandler on the main thread. The
 * sharing flag ignores repeat taps until onResume or a QQ/Qzone listener clears it. The pending
 * flags send onActivityResult to the matching QQ listener.
 */
package cc.galdetix.app.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.utils.UserHelper;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.http.okhttp.OkHttpUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * @Description: 分享菜单
 */

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private Button cancelButton;
    private String shareTitle = "";
    private String shareContent = "";
    private String shareUrl = "";
    private String sharePicUrl = "";
    /**
     * Channel name from the Intent. When it equals "weixin", "qq", "qzone" or "link", that channel
     * uses the single* fields below and every other channel uses the general ones.
     */
    private String shareType = "";
    //单分享 分享部分 微信 朋友圈 Qq Qzone 复制链接 刷新界面
    private String singleShareTitle = "";
    private String singleShareContent = "";
    private String singleShareUrl = "";
    private String singleSharePicUrl = "";
    //微信开发信息
    private IWXAPI wxApi;
    /**
     * True sends to the WeChat timeline and false to a chat. onClick sets it just before calling
     * shareToWechat, and sendHandler reads it when building the request.
     */
    private boolean timelineScene;
    private String wxAppId = "YOUR_WECHAT_APP_ID";
    private Tencent tencent;
    private int qqShareType = 6;
    /**
     * Set when a share starts and cleared by onResume or by a listener callback. While it is set,
     * WeChat, QQ and Qzone taps are ignored.
     */
    private boolean sharing = false;
    /**
     * Marks that the next onActivityResult belongs to a QQ share, so that result is handed to
     * qqShareListener.
     */
    private boolean qqSharePending = false;
    private boolean qzoneSharePending = false;
    /**
     * Both objects are reused for every share. shareToWechat overwrites their URL, title and
     * description each time, and the handler sends mediaMessage as it stands.
     */
    WXWebpageObject webpageObject = new WXWebpageObject();
    WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
    private Bitmap thumbBitmap;
    /**
     * Runs on the main thread. shareToWechat's worker posts message 200 once the thumbnail step is
     * done, so the progress dialog closes and the request goes out only after that.
     */
    private Handler sendHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200:
                    dismissNormalProgress();
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The id is the current time in milliseconds followed by the time read again,
                    // so prefix "1000" read at 1002 gives "10001002".
                    req.transaction = createTransactionId(String.valueOf(System
                            .currentTimeMillis()));
                    req.message = mediaMessage;
                    if (timelineScene) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    wxApi.sendReq(req);
                    break;
            }
        }
    };
    private Bitmap downloadedBitmap = null;

    /**
     * Blocking network call; callers run it on a worker thread. Any exception is swallowed and
     * null is returned.
     */
    public Bitmap downloadBitmap(String url) {
        // Reset first so that a failed download returns null instead of the previous image.
        downloadedBitmap = null;
        try {
            URL mUrl = new URL(url);
            URLConnection conn = mUrl.openConnection();
            // A non-HTTP URL fails this cast. The exception is caught below and null is returned.
            // A known length sizes the buffer to hold the whole body.
            int totalLen = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream inputStream = conn.getInputStream();

            // 未知长度时使用默认缓冲区大小
            BufferedInputStream bufferedInputStream = totalLen > 0
                    ? new BufferedInputStream(inputStream, totalLen)
                    : new BufferedInputStream(inputStream);
            downloadedBitmap = BitmapFactory.decodeStream(bufferedInputStream);
            // Decoding gives null for data that is not an image, and compressBitmap passes null
            // through unchanged.
            downloadedBitmap = compressBitmap(downloadedBitmap);

            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadedBitmap;
    }

    /**
     * 用于压缩分享到微信的图片
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        // About 178.9 pixels, the square root of 32000, so a square image at this limit holds
        // roughly 32000 pixels. Images with both sides at or below it are returned as they are.
        double targetWH = Math.sqrt(32000);
        if (bitmap != null && (bitmap.getWidth() > targetWH || bitmap.getHeight() > targetWH)) {
            Matrix matrix = new Matrix();
            // The smaller ratio is used, so the longer side lands on the target and the shorter one
            // stays below it. For example, 800×400 gives ratios 0.224 and 0.447, so it scales by
            // 0.224 to about 179×89.
            double x = Math.min(targetWH / bitmap.getWidth(), targetWH / bitmap.getHeight());
            matrix.postScale((float) x, (float) x);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // This method runs on the download worker thread, so the toast is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("正在压缩图片...");
                }
            });
        }
        return bitmap;
    }

    @Override
    public void finish() {
        // The transition is set after super.finish so the menu leaves with the bottom-push
        // animation instead of the default one.
        super.finish();
        //定义Activity跳转，关闭跳转动画
        overridePendingTransition(R.anim.dialog_push_bottom_in, R.anim.dialog_push_bottom_out);
    }

    private void shareToWechat() {
        sharing = true;
        showNormalProgress(this);
        // The first two checks are implied by the third, so the single fields are used only when
        // shareType is exactly "weixin".
        if (!TextUtils.isEmpty(shareType) && !"all".equals(shareType) && "weixin".equals(shareType)) {
            webpageObject.webpageUrl = singleShareUrl;
            mediaMessage.mediaObject = webpageObject;
            mediaMessage.title = singleShareTitle;
            mediaMessage.description = singleShareContent;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // With no picture URL, the app icon becomes the thumbnail. A null result from
                    // the download skips setThumbImage.
                    if (!TextUtil.isEmpty(singleSharePicUrl)) {
                        thumbBitmap = downloadBitmap(singleSharePicUrl);
                    } else {
                        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                    }
                    if (thumbBitmap != null) {
                        mediaMessage.setThumbImage(thumbBitmap);
                    }
                    thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yhb_default_pic);
                    sendHandler.sendEmptyMessage(200);
                }
            }).start();
        } else {
            webpageObject.webpageUrl = shareUrl;
            mediaMessage.mediaObject = webpageObject;
            mediaMessage.title = shareTitle;
            mediaMessage.description = shareContent;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtil.isEmpty(sharePicUrl)) {
                        thumbBitmap = downloadBitmap(sharePicUrl);
                    } else {
                        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                    }
                    if (thumbBitmap != null) {
                        mediaMessage.setThumbImage(thumbBitmap);
                    }
                    sendHandler.sendEmptyMessage(200);
                }
            }).start();
        }
    }

    /**
     * Reports QQ share results. Every callback clears sharing so the menu accepts another tap. The
     * cancel toast is skipped when qqShareType is 5.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            sharing = false;
            if (qqShareType != 5) {
                showToast("取消分享");
            }
        }

        @Override
        public void onComplete(Object response) {
            sharing = false;
            showToast("分享成功");
        }

        @Override
        public void onError(UiError e) {
            sharing = false;
            showToast("onError: " + e.errorMessage);
        }
    };
    /**
     * Handles Qzone results the same way, except that the cancel toast is shown every time.
     */
    IUiListener qzoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            sharing = false;
            showToast("取消分享 ");
        }

        @Override
        public void onComplete(Object response) {
            sharing = false;
            showToast("分享成功");
        }

        @Override
        public void onError(UiError e) {
            sharing = false;
            showToast("onError: " + e.errorMessage);
        }
    };

    private void shareToQQ(final Bundle bundle) {
        // Posts to the SDK's main-thread handler. The pending flag is set right before the call so
        // onActivityResult knows which listener to use. A null tencent makes the tap do nothing.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (tencent != null) {
                    qqSharePending = true;
                    sharing = true;
                    tencent.shareToQQ(ShareActivity.this, bundle, qqShareListener);
                }
            }
        });
    }

    /**
     * Works like shareToQQ but marks a Qzone share and uses the Qzone listener.
     */
    private void shareToQzone(final Bundle bundle) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (tencent != null) {
                    qzoneSharePending = true;
                    sharing = true;
                    tencent.shareToQzone(ShareActivity.this, bundle, qzoneShareListener);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_item_wechat:
                if (!UserHelper.isWeChatInstalled(this)) {
                    showToast("请先安装微信客户端");
                } else if (!sharing) {
                    timelineScene = false;
                    shareToWechat();
                }
                break;
            case R.id.menu_item_wechat_friend:
                if (!UserHelper.isWeChatInstalled(this)) {
                    showToast("请先安装微信客户端");
                } else if (!sharing) {
                    timelineScene = true;
                    shareToWechat();
                }
                break;
            case R.id.menu_item_sina:
                break;
            case R.id.menu_item_qq:
                if (!UserHelper.isQQInstalled(this)) {
                    showToast("请先安装QQ客户端");
                } else {
                    // The bundle is built on every tap but sent only when no share is in progress.
                    // The imageUrl key is left out when the chosen picture URL is empty.
                    Bundle params = new Bundle();
                    if (TextUtils.isEmpty(shareType) || "all".equals(shareType) || !"qq".equals(shareType)) {
                        params.putString("title", shareTitle);
                        params.putString("targetUrl", shareUrl);
                        params.putString("summary", shareContent);
                        if (!TextUtil.isEmpty(sharePicUrl)) {
                            params.putString("imageUrl", sharePicUrl);
                        }
                    } else {
                        params.putString("title", singleShareTitle);
                        params.putString("targetUrl", singleShareUrl);
                        params.putString("summary", singleShareContent);
                        if (!TextUtil.isEmpty(singleSharePicUrl)) {
                            params.putString("imageUrl", singleSharePicUrl);
                        }
                    }
                    params.putString("appName", getResources().getString(R.string.app_name));
                    if (!sharing) {
                        shareToQQ(params);
                    }
                }
                break;
            case R.id.menu_item_qq_zone:
                if (!UserHelper.isQQInstalled(this)) {
                    showToast("请先安装QQ客户端");
                } else {
                    Bundle params = new Bundle();
                    // Qzone takes its images as a list under imageUrl, which may be empty, rather
                    // than as a single string.
                    params.putInt("req_type", 1);
                    if (TextUtils.isEmpty(shareType) || "all".equals(shareType) || !"qzone".equals(shareType)) {
                        params.putString("title", shareTitle);
                        params.putString("targetUrl", shareUrl);
                        params.putString("summary", shareContent);
                        ArrayList<String> imageUrls = new ArrayList<String>();
                        if (!TextUtil.isEmpty(sharePicUrl)) {
                            imageUrls.add(sharePicUrl);
                        }
                        params.putStringArrayList("imageUrl", imageUrls);
                    } else {
                        params.putString("title", singleShareTitle);
                        params.putString("targetUrl", singleShareUrl);
                        params.putString("summary", singleShareContent);
                        ArrayList<String> imageUrls = new ArrayList<String>();
                        if (!TextUtil.isEmpty(singleSharePicUrl)) {
                            imageUrls.add(singleSharePicUrl);
                        }
                        params.putStringArrayList("imageUrl", imageUrls);
                    }
                    params.putString("appName", getResources().getString(R.string.app_name));
                    if (!sharing) {
                        shareToQzone(params);
                    }
                }
                break;
            case R.id.menu_item_message:
                break;
            case R.id.menu_item_email:
                break;
            case R.id.menu_item_copy_link:
                // Copies singleShareUrl only when shareType is "link", and shareUrl otherwise. The
                // success toast is shown in both cases.
                if (TextUtils.isEmpty(shareType) || "all".equals(shareType) || !"link".equals(shareType)) {
                    // API levels above 11 use the ClipData clipboard; older ones use the text-only
                    // clipboard service.
                    if (Build.VERSION.SDK_INT > 11) {
                        ClipboardManager c = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
                        c.setPrimaryClip(ClipData.newPlainText(null, shareUrl));
                    } else {
                        android.text.ClipboardManager c = (android.text.ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
                        c.setText(shareUrl);
                    }
                } else {
                    if (Build.VERSION.SDK_INT > 11) {
                        ClipboardManager c = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
                        c.setPrimaryClip(ClipData.newPlainText(null, singleShareUrl));
                    } else {
                        android.text.ClipboardManager c = (android.text.ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
                        c.setText(singleShareUrl);
                    }
                }
                showToast(getResources().getString(R.string.copy_content_success));
                break;
            case R.id.menu_item_refresh:
                // Sends the "ShareRefreshBroadcast" action for any receiver registered for it,
                // then closes the menu.
                sendBroadcast(new Intent("ShareRefreshBroadcast"));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the current time alone for null; otherwise returns the given prefix followed by the
     * current time in milliseconds.
     */
    private String createTransactionId(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return type + System.currentTimeMillis();
        }
    }

    /**
     * Creates the QQ client once per activity instance and registers the WeChat API under wxAppId.
     * onCreate calls this last, after the share data has been read.
     */
    private void initShareSdk() {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        //分享
        wxApi = WXAPIFactory.createWXAPI(ShareActivity.this, wxAppId, false);
        wxApi.registerApp(wxAppId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_menu_layout);
        setStatusBarTint(false);
        // Sizes the window to full width and only as tall as its content, so the menu shows as a
        // panel rather than a full screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.menu_item_wechat).setOnClickListener(this);
        findViewById(R.id.menu_item_wechat_friend).setOnClickListener(this);
        findViewById(R.id.menu_item_sina).setOnClickListener(this);
        findViewById(R.id.menu_item_qq).setOnClickListener(this);
        findViewById(R.id.menu_item_qq_zone).setOnClickListener(this);
        findViewById(R.id.menu_item_message).setOnClickListener(this);
        findViewById(R.id.menu_item_email).setOnClickListener(this);
        findViewById(R.id.menu_item_copy_link).setOnClickListener(this);
        findViewById(R.id.menu_item_refresh).setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.cancel_share_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        // Fallbacks: a missing title becomes the app name, missing content becomes the title, and
        // a missing picture becomes the configured default. shareUrl has no fallback and may be
        // null.
        shareTitle = intent.getStringExtra("shareTitle");
        if (TextUtil.isEmpty(shareTitle)) {
            shareTitle = getResources().getString(R.string.app_name);
        }
        shareContent = intent.getStringExtra("shareContent");
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = shareTitle;
        }
        shareUrl = intent.getStringExtra("shareUrl");
        sharePicUrl = intent.getStringExtra("sharePic");
        if (TextUtils.isEmpty(sharePicUrl)) {
            sharePicUrl = Constants.ConfigInfo.defaultSharePicUrl;
        }
        shareType = intent.getStringExtra("shareType");
        // The single set gets the same fallbacks except for the title, so singleShareContent stays
        // null when both single title and content extras are absent.
        singleShareTitle = intent.getStringExtra("singleShareTitle");
        singleShareContent = intent.getStringExtra("singleShareContent");
        if (TextUtils.isEmpty(singleShareContent)) {
            singleShareContent = singleShareTitle;
        }
        singleShareUrl = intent.getStringExtra("singleShareUrl");
        singleSharePicUrl = intent.getStringExtra("singleSharePic");
        if (TextUtils.isEmpty(singleSharePicUrl)) {
            singleSharePicUrl = Constants.ConfigInfo.defaultSharePicUrl;
        }
        //初始化用户 sdk
        initShareSdk();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes, such as taps outside the buttons, close the menu.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Cancels any OkHttp requests tagged with this activity's name.
        OkHttpUtils.getInstance().cancelTag("ShareActivity");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the menu, for example after the share app hands control back, enables the
        // buttons again and frees the last thumbnail bitmap.
        sharing = false;
        if (thumbBitmap != null) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A QQ result is passed on for any request code and clears its flag. A Qzone result is
        // passed on only for request code 10104.
        if (qqSharePending) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
            qqSharePending = false;
        } else if (qzoneSharePending && requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qzoneShareListener);
        }
    }
}
