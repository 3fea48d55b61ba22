/*
 * Shows a web page in a MyWebView under a native title bar and acts on "galdetix_event" messages
 * the page sends through Jockey. onCreate reads the page type, URL and share defaults from the
 * launching Intent, builds the title bar, installs the Jockey handler and the chrome client, loads
 * the start URL, and then registers two broadcast receivers that onDestroy unregisters. Page
 * messages can open a link here, in a new instance or in another app, hold a link until login,
 * show an image dialog that saves the picture or opens a URL read from a QR code, set the share
 * data used by the title bar's more button, change the title bar layout, start an order, or close
 * the page. The chrome client drives the progress bar, fullscreen video in videoContainer and
 * image picking, and the picked file comes back through onActivityResult.
 */
package cc.galdetix.app.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpIndentHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.DownloadUtils;
import cc.galdetix.app.utils.FileUtils;
import cc.galdetix.app.widgets.MyWebView;
import cc.galdetix.app.widgets.RGBLuminanceSource;

import com.google.gson.internal.LinkedTreeMap;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.http.okhttp.OkHttpUtils;
import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Map;

public class WebViewActivity extends BaseActivity {
    private RelativeLayout titleLayout;
    private ProgressBar progressBar;
    private MyWebView webView;
    /**
     * Last "model" value from a webview_settings message. It is empty until one arrives, and
     * updateTitleBar hides both the left2 and right buttons for an empty model.
     */
    private String titleBarModel = "";
    private Jockey jockey;
    /**
     * URL from an auth-required open message, kept while LoginActivity is shown. The login
     * receiver loads it and clears it, so an empty string means nothing is pending.
     */
    private String pendingLoginUrl = "";
    private LoginSuccessBroadcastReceiver loginSuccessReceiver;
    /**
     * Set only from the debugAddToken extra in onCreate, where it chooses which load method the
     * start URL goes through.
     */
    private boolean addTokenEnabled = false;

    private PopupWindow popupWindow = null;

    private ImageView left1Button;
    private ImageView left2Button;
    private ImageView rightButton;
    private TextView titleTextView;

    private String startUrl;
    /**
     * From the "type" extra, default 1000. onCreate uses it to pick the title text, and onKeyDown
     * uses it to decide where back goes once history runs out.
     */
    private int pageType;

    private String qrCodeText = "";

    /**
     * Registered for "LOGIN_SUCCESS_ACTION". It loads a link that an auth-required open message
     * deferred.
     */
    class LoginSuccessBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing after the load means a second login broadcast does nothing. The deferred
            // URL always loads in this WebView, even if the message's target was "blank" or
            // "native".
            if(!TextUtils.isEmpty(pendingLoginUrl)) {
                webView.loadUrlWithHeaders(pendingLoginUrl);
                pendingLoginUrl = "";
            }
        }
    }

    /**
     * On "ShareRefreshBroadcast" it clears the WebView cache, disk files included, and reloads the
     * current URL through loadUrlWithHeaders.
     */
    class ShareRefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            webView.clearCache(true);
            webView.loadUrlWithHeaders(webView.getUrl());
        }
    }

    // 存放网页Video view
    private FrameLayout videoContainer;
    /**
     * Non-null exactly while a fullscreen view from onShowCustomView is attached to
     * videoContainer. onHideCustomView, isCustomViewShowing and the back handlers all test it.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Only one of the two callbacks is set for a given picker request: this one by the
     * openFileChooser overloads, the array form by onShowFileChooser. onActivityResult answers
     * whichever is set and nulls it.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathsCallback;

    /**
     * Chrome client installed by initWebView and also reached through the chromeClient field for
     * hiding fullscreen video from the back handlers.
     */
    public class MyChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Landscape is forced and the WebView hidden before the duplicate check. If a view is
            // already showing, the new one is refused through its callback and the existing one
            // stays. onConfigurationChanged hides the title bar once landscape takes effect.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 强制为横屏
            webView.setVisibility(View.GONE);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            videoContainer.addView(view);
            customView = view;
            customViewCallback = callback;
            videoContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // The guard makes a second hide a no-op, so the back key and the WebView can both ask
            // to leave fullscreen.
            if (customView == null) {
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 退出横屏
            customView.setVisibility(View.GONE);
            videoContainer.removeView(customView);
            customView = null;
            videoContainer.setVisibility(View.GONE);
            // The callback is told only after the view is removed and the container hidden, and
            // the WebView is shown again last.
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is made visible on every update and hidden at 100. For example, updates of
            // 10, 60 and 100 show it twice and then hide it.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only the first non-empty document title is kept, and only when pageTitle is still
            // empty. A non-empty shareTitle extra set in onCreate therefore wins over the page's
            // own title.
            if(!TextUtils.isEmpty(title) && TextUtils.isEmpty(pageTitle)) {
                pageTitle = title;
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "选择以下方式"), 1000);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            filePathCallback = uploadFile;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "选择以下方式"), 1000);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            filePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "选择以下方式"), 1000);
        }

        /**
         * Returning true means this activity must call uploadMsgs. onActivityResult does so even
         * on cancel, passing null, so that the page can open the picker again.
         */
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> uploadMsgs, FileChooserParams fileChooserParams) {
            filePathsCallback = uploadMsgs;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "选择以下方式"), 1000);
            return true;
        }


    }
    public boolean isCustomViewShowing() {
        return customView != null;
    }

    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }

    /**
     * Assigned in initWebView. hideCustomView and onBackPressed dereference it, so they rely on
     * onCreate having finished.
     */
    private WebChromeClient chromeClient = null;

    /**
     * Registers a single handler for "galdetix_event". Each message has a "type" string and a
     * "data" map, and the handler branches on the type. Any type it does not recognise is ignored.
     */
    public void initJockeyEvents() {

        webView.setJockeyEvents(jockey, "galdetix_event", new JockeyHandler() {

            @Override
            public void doPerform(Map<Object, Object> data) {
                String type = data.get("type").toString();
                LinkedTreeMap dataObj = (LinkedTreeMap)data.get("data");
                if(!TextUtils.isEmpty(type)) {
                    // "target", "auth" and "url" are read unconditionally; "model" is optional and
                    // defaults to empty.
                    if("open".equals(type)) {
                        String target = dataObj.get("target").toString();
                        String auth = dataObj.get("auth").toString();
                        String linkUrl = dataObj.get("url").toString();
                        String titleModel = "";
                        if (dataObj.containsKey("model")) {
                            titleModel = dataObj.get("model").toString();
                        }
                        // Only auth exactly "true" checks login; any other value opens directly.
                        // Example: auth "true" with userLoginInfo null starts LoginActivity and
                        // stores linkUrl, which the login receiver later loads in this page. With
                        // a logged-in user, openTarget runs at once.
                        if (!TextUtils.isEmpty(auth)) {
                            if ("true".equals(auth)) {
                                if (BaseApplication.userLoginInfo == null) {
                                    Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    pendingLoginUrl = linkUrl;
                                } else {
                                    openTarget(target, linkUrl, titleModel);
                                }
                            } else {
                                openTarget(target, linkUrl, titleModel);
                            }
                        } else {
                            openTarget(target, linkUrl, titleModel);
                        }
                    }
                    else if("image_handle".equals(type)) {
                        // Builds a bottom sheet dialog for the tapped image. The save button is
                        // always shown, and the QR button appears only after decoding succeeds.
                        final String src = dataObj.get("src").toString();
                        imageDialog = new Dialog(WebViewActivity.this,
                                R.style.CustomDialog);
                        imageDialog.setContentView(R.layout.head_upload_select_layout);
                        imageDialog.setCanceledOnTouchOutside(true);
                        WindowManager.LayoutParams lp = imageDialog.getWindow()
                                .getAttributes();
                        // The background is dimmed to 0.7, the padding is removed, and the window
                        // is laid out full width at the bottom with a slide animation.
                        lp.dimAmount = 0.7f;
                        imageDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        imageDialog.getWindow().setGravity(Gravity.BOTTOM);
                        imageDialog.getWindow().setWindowAnimations(R.style.BottomDialogAnimation);

                        TextView titleTextView = (TextView) imageDialog
                                .findViewById(R.id.title_text_view);
                        titleTextView.setText("图片操作");

                        TextView contentTextView = (TextView) imageDialog
                                .findViewById(R.id.content_text_view);
                        contentTextView.setVisibility(View.GONE);

                        Button saveButton = (Button) imageDialog
                                .findViewById(R.id.first_button);
                        saveButton.setText("保存图片");
                        saveButton
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (imageDialog != null
                                                && imageDialog.isShowing()) {
                                            imageDialog.dismiss();
                                            // Dropping the reference on dismiss means a decode
                                            // that finishes later cannot reveal a button in a
                                            // closed dialog.
                                            qrScanButton = null;
                                        }
                                        if (!TextUtils.isEmpty(src)) {
                                            // 保存图片
                                            String saveImageDir = android.os.Environment
                                                    .getExternalStorageDirectory()
                                                    + "/yhb/saveImage/";
                                            // The directory is created under external storage, and
                                            // the download is then given the "saveImage" name and
                                            // a time-stamped file name.
                                            FileUtils.createDir(saveImageDir);
                                            // Produces a name such as "yhb" + "yyyyMMdd-HHmmss" +
                                            // ".png" with a 24-hour clock, so two saves in the
                                            // same second get the same name.
                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
                                            Date curDate = new Date(System.currentTimeMillis());
                                            //获取当前时间
                                            String saveImageName = "yhb" + formatter.format(curDate) + ".png";
                                            DownloadUtils.getInstance().download(WebViewActivity.this, src, "saveImage", saveImageName);
                                            showToast("图片保存至：" + saveImageDir);
                                        }
                                    }
                                });

                        qrScanButton = (Button) imageDialog
                                .findViewById(R.id.second_button);
                        qrScanButton.setText("识别二维码");
                        // Starts hidden; decodeQrCode shows it when the loaded image holds
                        // readable QR text.
                        qrScanButton.setVisibility(View.GONE);
                        qrScanButton
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (imageDialog != null
                                                && imageDialog.isShowing()) {
                                            imageDialog.dismiss();
                                            qrScanButton = null;
                                        }
                                        // Text that is not an http or https link is ignored, and
                                        // the dialog is simply closed.
                                        if(!TextUtils.isEmpty(qrCodeText) && (qrCodeText.startsWith("http://") || qrCodeText.startsWith("https://"))) {
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url = Uri.parse(qrCodeText);
                                            intent.setData(content_url);
                                            startActivity(intent);
                                        }
                                    }
                                });

                        Button cancelButton = (Button) imageDialog
                                .findViewById(R.id.cancel_button);
                        cancelButton
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (imageDialog != null
                                                && imageDialog.isShowing()) {
                                            imageDialog.dismiss();
                                        }
                                    }
                                });

                        // The dialog is shown before the image loads. The decode runs only when
                        // ImageLoader reports completion, so the QR button can appear a moment
                        // after the sheet opens.
                        imageDialog.show();
                        ImageLoader.getInstance().loadImage(src, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                decodeQrCode(loadedImage);
                            }
                        });
                    } else if ("share_settings".equals(type)) {
                        // Turns on page-supplied sharing for the rest of this instance. "title"
                        // and "link" are required. A missing "type" or "desc" becomes empty, and a
                        // missing "img_url" becomes the configured default picture.
                        shareEnabled = true;
                        if(dataObj.containsKey("type")) {
                            shareType = dataObj.get("type").toString();
                        } else {
                            shareType = "";
                        }

                        shareTitle = dataObj.get("title").toString();
                        if(dataObj.containsKey("desc")) {
                            shareContent = dataObj.get("desc").toString();
                        } else {
                            shareContent = "";
                        }
                        shareUrl = dataObj.get("link").toString();
                        if(dataObj.containsKey("img_url")) {
                            sharePicUrl = dataObj.get("img_url").toString();
                        } else {
                            sharePicUrl = Constants.ConfigInfo.defaultSharePicUrl;
                        }
                    } else if ("webview_settings".equals(type)) {
                        // Only a message that carries "model" changes the title bar; without it,
                        // the current layout stays.
                        if (dataObj.containsKey("model")) {
                            titleBarModel = dataObj.get("model").toString();
                            updateTitleBar(titleBarModel);
                        }
                    } else if("buyNow".equals(type)) {
                        // Passes the "partyProducts" value through as a string to commitOrder. A
                        // message without that key does nothing.
                        if(dataObj.containsKey("partyProducts")) {
                            String commitIDS = dataObj.get("partyProducts").toString();
                            commitOrder(commitIDS);
                        }
                    } else if("close".equals(type)) {
                        finish();
                    }
                }
            }
        });
    }

    // 解析二维码图片
    private void decodeQrCode(Bitmap qrCodeBitmap) {
        // Wraps the bitmap in RGBLuminanceSource, binarizes it with HybridBinarizer and reads it
        // with QRCodeReader. The three ZXing exceptions are printed and swallowed, so a failed
        // decode leaves qrCodeText as it was and the button hidden.
        Hashtable hints = new Hashtable();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
        RGBLuminanceSource source = new RGBLuminanceSource(qrCodeBitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            Result result = reader.decode(binaryBitmap, hints);
            qrCodeText = result.getText();
            // The button may already be null if the dialog was dismissed by the save or QR button,
            // and in that case nothing is shown.
            if(!TextUtils.isEmpty(qrCodeText) && qrScanButton != null) {
                qrScanButton.setVisibility(View.VISIBLE);
            }

        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Written by share_settings messages and read by shareClickListener. shareEnabled is set only
     * there and never reset.
     */
    private boolean shareEnabled = false;
    private String shareType = "";
    private String shareTitle = "";
    private String shareContent = "";
    private String shareUrl = "";
    private String sharePicUrl = "";

    /**
     * Comes from a non-empty shareTitle extra or the page's first title. Both fields are passed on
     * to pages opened with target "blank".
     */
    private String pageTitle = "";
    private String pageSharePic = "";

    private Dialog imageDialog = null;

    private Button qrScanButton = null;

    /**
     * "close" turns the right button into a close button. "more" makes it open sharing.
     * "close\|more" or "more\|close" shows left2 as close, with the listener set in initTitleBar,
     * plus the right button for sharing. Any other non-empty model leaves the buttons unchanged,
     * and an empty one hides both.
     */
    private void updateTitleBar(String titleModel) {
        if (!TextUtils.isEmpty(titleModel)) {
            if (titleModel.equals("close")) {
                left2Button.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setImageResource(R.drawable.webview_close_icon);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closePage();
                    }
                });
            } else if (titleModel.equals("more")) { //显示分享菜单
                left2Button.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setImageResource(R.drawable.title_more_icon);
                rightButton.setOnClickListener(shareClickListener);
            } else if(titleModel.equals("close|more") || titleModel.equals("more|close")) {
                left2Button.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                left2Button.setImageResource(R.drawable.webview_close_icon);
                rightButton.setImageResource(R.drawable.title_more_icon);
                rightButton.setOnClickListener(shareClickListener);
            }
        } else {
            left2Button.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            rightButton.setOnClickListener(shareClickListener);
        }
    }

    /**
     * "this" loads in the current WebView. "blank" starts a new instance with type 1000 and this
     * page's title, picture and model. "native" hands the URL to ACTION_VIEW. An unknown target or
     * an empty URL does nothing.
     */
    private void openTarget(String target, String linkUrl, String titleModel) {
        if(!TextUtils.isEmpty(target)) {
            if("this".equals(target)) {
                if(!TextUtils.isEmpty(linkUrl)) {
                    webView.loadUrlWithHeaders(linkUrl);
                }
            } else if("blank".equals(target)) {
                if(!TextUtils.isEmpty(linkUrl)) {
                    Intent webviewIntent = new Intent(WebViewActivity.this, WebViewActivity.class);
                    webviewIntent.putExtra("type", 1000);
                    webviewIntent.putExtra("url", linkUrl);
                    webviewIntent.putExtra("shareTitle", pageTitle);
                    webviewIntent.putExtra("sharePic", pageSharePic);
                    if(!TextUtils.isEmpty(titleModel)) {
                        webviewIntent.putExtra("titleModel", titleModel);
                    }
                    startActivity(webviewIntent);
                }
            } else if("native".equals(target)) {
                if (!TextUtils.isEmpty(linkUrl)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(linkUrl);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * The request is tagged "WebViewActivity" so that onDestroy's cancelTag can cancel it. Every
     * callback dismisses the progress dialog first. Success opens FillIndentActivity with the same
     * product string, emergency opens EmergencyActivity with the code and message, and failure
     * shows a toast only for a non-empty msg.
     */
    private void commitOrder(String partyProducts) {
        showNormalProgress(this);
        HttpIndentHelper.getInstance().loadBuyNowProductInfo("WebViewActivity", this, partyProducts, "","",
                new HttpUICallback() {
                    @Override
                    public void success(String data, int event) {
                        dismissNormalProgress();
                        Intent intent = new Intent(WebViewActivity.this, FillIndentActivity.class);
                        intent.putExtra("isFromBuyNow", true);
                        intent.putExtra("commitIDS", partyProducts);
                        startActivity(intent);
                    }

                    @Override
                    public void emergency(String code, String msg) {
                        dismissNormalProgress();
                        Intent intent = new Intent(WebViewActivity.this, EmergencyActivity.class);
                        intent.putExtra("emergencyCode", code);
                        intent.putExtra("emergencyMessage", msg);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(int event, String msg, String reason) {
                        dismissNormalProgress();
                        if(!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }
                    }

                    @Override
                    public void exception(String msg) {
                        dismissNormalProgress();
                    }

                    public void dataEmpty(int event) {
                        dismissNormalProgress();
                    }
                });
    }

    private String wxAppId = "YOUR_WECHAT_APP_ID";
    private boolean shareRegistered = false;

    /**
     * With no share settings, ShareActivity gets type "all" and this page's title, start URL and
     * the default picture. With settings and an empty or "all" type, it gets the page-supplied
     * values. For any other type, such as "x", the general extras use the page defaults and the
     * single* extras carry the page-supplied values.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent shareIntent = new Intent(WebViewActivity.this, ShareActivity.class);
            if (shareEnabled) {
                shareIntent.putExtra("shareType", shareType);
                if(TextUtils.isEmpty(shareType) || "all".equals(shareType)) {
                    shareIntent.putExtra("shareTitle", shareTitle);
                    shareIntent.putExtra("shareContent", shareContent);
                    shareIntent.putExtra("shareUrl", shareUrl);
                    shareIntent.putExtra("sharePic", sharePicUrl);
                } else {
                    shareIntent.putExtra("shareTitle", pageTitle);
                    shareIntent.putExtra("shareContent", "");
                    shareIntent.putExtra("shareUrl", startUrl);
                    shareIntent.putExtra("sharePic", Constants.ConfigInfo.defaultSharePicUrl);

                    shareIntent.putExtra("singleShareTitle", shareTitle);
                    shareIntent.putExtra("singleShareContent", shareContent);
                    shareIntent.putExtra("singleShareUrl", shareUrl);
                    shareIntent.putExtra("singleSharePic", sharePicUrl);

                }
            } else {
                shareIntent.putExtra("shareType", "all");

                shareIntent.putExtra("shareTitle", pageTitle);
                shareIntent.putExtra("shareContent", "");
                shareIntent.putExtra("shareUrl", startUrl);
                shareIntent.putExtra("sharePic", Constants.ConfigInfo.defaultSharePicUrl);
            }
            startActivity(shareIntent);
            overridePendingTransition(R.anim.dialog_push_bottom_in, R.anim.dialog_push_bottom_out);
        }
    };


    private void closePage() {
        finish();
    }

    /**
     * left1 steps back through WebView history and closes only when there is none; left2 always
     * closes. Because titleBarModel is still empty when this runs, updateTitleBar hides left2 and
     * the right button at first.
     */
    private void initTitleBar() {
        titleLayout = (RelativeLayout) findViewById(R.id.webview_title_layout);
        left1Button = (ImageView)titleLayout.findViewById(R.id.left1_button);
        left2Button = (ImageView)titleLayout.findViewById(R.id.left2_button);
        left2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        rightButton = (ImageView)titleLayout.findViewById(R.id.right_button);
        titleTextView = (TextView)titleLayout.findViewById(R.id.title_name);

        left1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    closePage();
                }
            }
        });

        titleTextView.setText(getResources().getString(R.string.app_name));
        updateTitleBar(titleBarModel);
    }

    private void initViews() {
        // The title bar listeners read webView only when clicked, so it is fine that webView is
        // looked up after them.
        initTitleBar();

        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);

        videoContainer = (FrameLayout) findViewById(R.id.video_view);

        webView = (MyWebView) findViewById(R.id.webview);
    }

    private void initWebView() {
        // Needs webView from initViews. The Jockey handler and chrome client are installed before
        // onCreate loads the start URL, so early page messages are handled.
        jockey = webView.getJockey();
        initJockeyEvents();

        chromeClient = new MyChromeClient();
        webView.setWebChromeClient(chromeClient);
    }


    /**
     * Called at the end of onCreate and undone in onDestroy. The null checks in the unregister
     * methods keep a receiver from being unregistered twice.
     */
    private void registerLoginReceiver() {
        loginSuccessReceiver = new LoginSuccessBroadcastReceiver();
        IntentFilter loginInfoFilter = new IntentFilter("LOGIN_SUCCESS_ACTION");
        registerReceiver(loginSuccessReceiver, loginInfoFilter);
    }

    private void unregisterLoginReceiver() {
        if(loginSuccessReceiver != null) {
            unregisterReceiver(loginSuccessReceiver);
            loginSuccessReceiver = null;
        }
    }

    private ShareRefreshBroadcastReceiver shareRefreshReceiver;

    private void registerShareReceiver() {
        shareRefreshReceiver = new ShareRefreshBroadcastReceiver();
        IntentFilter shareInfoFilter = new IntentFilter("ShareRefreshBroadcast");
        registerReceiver(shareRefreshReceiver, shareInfoFilter);
    }

    private void unregisterShareReceiver() {
        if(shareRefreshReceiver != null) {
            unregisterReceiver(shareRefreshReceiver);
            shareRefreshReceiver = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleLayout.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent intent = getIntent();
        if(intent != null){
            // A missing type gives 1000, which falls to the default title below. shareTitle
            // replaces pageTitle only when it is non-empty, while pageSharePic may be null.
            pageType = intent.getIntExtra("type", 1000);
            startUrl = intent.getStringExtra("url");
            if(!TextUtils.isEmpty(intent.getStringExtra("shareTitle"))) {
                pageTitle = intent.getStringExtra("shareTitle");
            }
            pageSharePic = intent.getStringExtra("sharePic");
        }
        initViews();
        // Each listed type gets a fixed title, and all of them except 1008 hide the right button.
        // Unlisted types, 1000 included, use the default title.
        switch (pageType) {
            case 1005:
                titleTextView.setText("优惠券使用说明");
                rightButton.setVisibility(View.GONE);
                break;
            case 1004:
                titleTextView.setText("服务条款");
                rightButton.setVisibility(View.GONE);
                break;
            case 1007:
                titleTextView.setText("扫描结果");
                rightButton.setVisibility(View.GONE);
                break;
            case 1001:
                titleTextView.setText(getResources().getString(R.string.about_us));
                rightButton.setVisibility(View.GONE);
                break;
            case 1002:
                titleTextView.setText(getResources().getString(R.string.register_protocol));
                rightButton.setVisibility(View.GONE);
                break;
            case 1003:
                titleTextView.setText("使用帮助");
                rightButton.setVisibility(View.GONE);
                break;
            case 1009:
                titleTextView.setText("发起聚会");
                rightButton.setVisibility(View.GONE);
                break;
            case 1010: // 帮助
                titleTextView.setText("帮助");
                rightButton.setVisibility(View.GONE);
                break;
            case 1011:// 商户入驻服务合同
                titleTextView.setText("商户入驻服务合同");
                rightButton.setVisibility(View.GONE);
                break;
            case 1008:
                titleTextView.setText("系统消息");
                break;
            default:
                titleTextView.setText("乐购通");
                rightButton.setVisibility(View.GONE);
                break;
        }
        // A page opened by another page's "blank" open event brings that event's title bar model.
        if (getIntent().hasExtra("titleModel")) {
            // This runs after the switch, so a model can show the right button again. For example,
            // type 1000 with titleModel "more" ends with the right button visible for sharing.
            updateTitleBar(getIntent().getStringExtra("titleModel"));
        }

        initWebView();

        // With the extra present and true, or absent, the URL loads through loadUrlWithHeaders.
        // Only an explicit false uses loadUrlWithoutToken.
        if (getIntent().hasExtra("debugAddToken")) {
            addTokenEnabled = getIntent().getBooleanExtra("debugAddToken", false);
            if(addTokenEnabled){
                webView.loadUrlWithHeaders(startUrl);
            } else {
                webView.loadUrlWithoutToken(startUrl);
            }
        } else {
            webView.loadUrlWithHeaders(startUrl);
        }

        registerLoginReceiver();
        registerShareReceiver();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 is shared by every picker entry. A cancelled pick or a missing Intent
        // gives a null result. The array callback then gets null rather than an empty array, and
        // each callback is answered once and cleared.
        if(requestCode == 1000) {
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (filePathsCallback != null) {
                filePathsCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                filePathsCallback = null;
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen video and only then falls to the default behaviour.
        if(customView == null) {
            super.onBackPressed();
        } else {
            chromeClient.onHideCustomView();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a buy-now request still in flight, using the tag from commitOrder. Loading
        // about:blank stops the current page before the receivers are unregistered.
        OkHttpUtils.getInstance().cancelTag("WebViewActivity");
        super.onDestroy();
        webView.loadUrl("about:blank");
        unregisterLoginReceiver();
        unregisterShareReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back press, the order is: leave fullscreen, then go back in history, then open
        // MainActivity for type 1006, then finish. The last two branches do not return, so the
        // event still reaches super.onKeyDown.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if(isCustomViewShowing()) {
                    hideCustomView();
                    return true;
                } else if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else if (1006 == pageType) {
                    openActivity(MainActivity.class);
                    finish();
                } else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
