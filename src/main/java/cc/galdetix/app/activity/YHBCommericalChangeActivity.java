/*
 * Shows the merchant-information change screen, which tells the user that changes need a fresh
 * review and gives a phone number. onCreate inflates the layout, binds hbCommericalchangeTv
 * through ButterKnife, sets up the title bar, then writes the notice text, so the bind must come
 * before the setText.
 */
package cc.galdetix.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.config.Constants;

/**
 * 商户信息变更界面
 */

public class YHBCommericalChangeActivity extends BaseActivity {

    @BindView(R.id.hb_commericalchange_tv)
    TextView hbCommericalchangeTv;

    private void initTitleBar(){
        // The back button and title are found inside the title layout rather than the whole
        // window.
        RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.yhb_commericalchange_title_layout);
        ImageView leftImg=(ImageView)relativeLayout.findViewById(R.id.left_button);
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this screen and returns to the previous activity.
                YHBCommericalChangeActivity.this.finish();
            }
        });
        TextView titleTv=(TextView) relativeLayout.findViewById(R.id.title_name);
        titleTv.setText("商户信息变更");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_commericalchange);
        // Must run after setContentView so the bound view exists, and before the notice text is
        // set, or the field is still null.
        ButterKnife.bind(this);
        initTitleBar();
        // The phone number is read from Constants.ConfigInfo.servicePhone each time the screen is
        // created.
        hbCommericalchangeTv.setText("商户基本信息变更，需要对您的资料重新审核，如果您确认办理变更业务，请与我们的业务专员联系，联系电话："+Constants.ConfigInfo.servicePhone+" 。");
    }

}
