/*
 * Shows a screen where the user rates a purchased product and writes a comment, then posts both to
 * the server. onCreate reads the product and order IDs, the name and the image from the launching
 * Intent, binds the views, limits the comment to 140 characters and wires up the title bar and
 * rating bar. The rating bar listener keeps the rating field as a one-character string, which
 * starts at "5". Tapping the title bar's right-hand text sends order ID, product ID, comment text
 * and that rating through HttpIndentHelper under a fixed tag string, and onDestroy cancels by the
 * same string.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpIndentHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.widgets.ContainsEmojiEditText;
import cc.galdetix.app.widgets.MyRatingBar;
import cc.galdetix.app.widgets.RoundImageView;

import com.http.okhttp.OkHttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CreateCommodityCommentActivity extends BaseActivity {

    private DisplayImageOptions imageOptions;

    @BindView(R.id.activiy_comment_commodity_shopiv)
    RoundImageView activiyCommentCommodityShopiv;
    @BindView(R.id.activiy_comment_commodity_commentet)
    ContainsEmojiEditText activiyCommentCommodityCommentet;
    @BindView(R.id.activiy_comment_commodity_star1ratingbar)
    MyRatingBar activiyCommentCommodityStar1ratingbar;
    @BindView(R.id.activiy_comment_commodity_nametv)
    TextView activiyCommentCommodityNametv;

    private String productId;
    private String orderId;
    private String productName;
    private String productImage;
    /**
     * Sent as it is when the user never touches the rating bar; otherwise the listener set in
     * initViews replaces it.
     */
    private String rating = "5";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_commodity);
        // Must run after setContentView so the bound views exist, and before any code below
        // touches them.
        ButterKnife.bind(this);
        // Any of these extras may be absent, which leaves the field null; the submit check and
        // initViews test the IDs and name for null.
        productId = getIntent().getStringExtra("productId");
        orderId = getIntent().getStringExtra("orderId");
        productName = getIntent().getStringExtra("productName");
        productImage = getIntent().getStringExtra("productImage");

        ImageLoader.getInstance().displayImage(productImage, activiyCommentCommodityShopiv, imageOptions);
        // Replaces any filters the view had with a single 140-character cap on the comment.
        activiyCommentCommodityCommentet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        setupTitleBar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkHttp requests tagged with this string, the same tag string handed to
        // commitProductComment when submitting.
        OkHttpUtils.getInstance().cancelTag("CreateCommodityCommentActivity");
    }

    private void setupTitleBar() {
        RelativeLayout mTitleLayout = (RelativeLayout) findViewById(R.id.comment_commodity_title_layout);
        ((ImageView) mTitleLayout.findViewById(R.id.left_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) mTitleLayout.findViewById(R.id.title_name)).setText("撰写评论");
        TextView rightTextView = (TextView) mTitleLayout.findViewById(R.id.right_textview);
        rightTextView.setText("发布");
        rightTextView.setBackgroundResource(R.color.transparency);
        rightTextView.setTextColor(getResources().getColor(R.color.white));

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs both IDs from the Intent and a non-empty comment;
                // whitespace-only text still passes, and a missing ID shows the same fill-in
                // prompt as an empty comment.
                if (orderId != null && productId != null
                        && activiyCommentCommodityCommentet.getText().toString().length() > 0) {
                    // The progress dialog opened here is dismissed first in each of the four
                    // callbacks, whatever the outcome.
                    showNormalProgress(CreateCommodityCommentActivity.this);
                    //提交到服务器
                    HttpIndentHelper.getInstance().commitProductComment(
                            "CreateCommodityCommentActivity",
                            CreateCommodityCommentActivity.this, orderId, productId,
                            activiyCommentCommodityCommentet.getText().toString(), rating,
                            new HttpUICallback() {
                                @Override
                                public void success(String result, int id) {
                                    dismissNormalProgress();
                                    showToast("评价已提交");
                                    // Only success closes this screen; the other outcomes leave it
                                    // open with the entered text still in place.
                                    finish();
                                }

                                @Override
                                public void failure(int code, String msg, String response) {
                                    dismissNormalProgress();
                                    // A null or empty message produces no toast, so the user only
                                    // sees the progress dialog close.
                                    if (!TextUtils.isEmpty(msg)) {
                                        showToast(msg);
                                    }
                                }

                                @Override
                                public void exception(String error) {
                                    dismissNormalProgress();
                                    showToast(error);
                                }

                                @Override
                                public void emergency(String emergencyCode, String emergencyMessage) {
                                    dismissNormalProgress();
                                    Intent intent = new Intent(CreateCommodityCommentActivity.this, EmergencyActivity.class);
                                    intent.putExtra("emergencyCode", emergencyCode);
                                    intent.putExtra("emergencyMessage", emergencyMessage);
                                    // The emergency screen opens on top of this one; this activity
                                    // is not finished.
                                    startActivity(intent);
                                }
                            });
                } else {
                    showToast("请填写评论内容");
                }
            }
        });

    }

    private void initViews() {
        imageOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);
        // Turning off indicator mode lets the user tap or drag the bar to change the rating.
        activiyCommentCommodityStar1ratingbar.setIsIndicator(false);
        activiyCommentCommodityStar1ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                activiyCommentCommodityStar1ratingbar.setRating(rating);
                String ratingText = String.valueOf(rating);
                // keep only the first character (the whole-star digit)
                CreateCommodityCommentActivity.this.rating = ratingText.substring(0, 1);
            }
        });
        // Without a name in the Intent, the text view keeps whatever text the layout gives it.
        if (productName != null) {
            activiyCommentCommodityNametv.setText(productName);
        }
    }
}
