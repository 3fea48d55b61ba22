/*
 * Feedback screen that fetches question types from the server and fills a dialog for picking one,
 * preselecting the last type. It then submits the typed opinion, the selected type id and the
 * contact-number text. Type names and ids are kept in two lists that share indexes, so one dialog
 * position picks both. Views are bound in onCreate before loadQuestionTypes runs, because it
 * touches the opinion field. Both requests use the tag "FeedbackActivity", which onDestroy uses to
 * cancel them.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.FeedbackQuestionStyleBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.widgets.QuestionStyleListDialog;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.myidea_selectoe_question_layout)
    RelativeLayout myideaSelectoeQuestionLayout;
    @BindView(R.id.myidea_etuser_idea)
    EditText myideaEtuserIdea;
    @BindView(R.id.myidea_etuser_number)
    EditText myideaEtuserNumber;
    @BindView(R.id.myidea_quetion_style)
    TextView myideaQuetionStyle;

    //存储选中问题类型的Id
    private String selectedTypeId;

    /**
     * Parallel lists where index i of the names list matches index i of the ids list, filled only
     * in the load success callback.
     */
    private ArrayList<String> questionTypeNames = new ArrayList<>();
    private ArrayList<String> questionTypeIds = new ArrayList<>();
    /**
     * Held in a field so the item listener can dismiss the dialog it belongs to.
     */
    private QuestionStyleListDialog questionStyleDialog = null;
    /**
     * Stays null until loading succeeds; onClick checks it to decide whether the picker can open.
     */
    private FeedbackQuestionStyleBean questionStyleBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myidea);
        // Must come before loadQuestionTypes, which sets a filter on the bound opinion field.
        ButterKnife.bind(this);
        initTitleBar();
        //加载问题类型
        loadQuestionTypes();

    }

    //加载问题类型分类
    private void loadQuestionTypes() {
        //限制意见输入最多140个字符
        myideaEtuserIdea.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        // The tag passed here is what onDestroy cancels.
        HttpMallHelper.getInstance().getFeedbackQuestionTypes("FeedbackActivity", this, new HttpUICallback() {
            // Load exceptions are ignored, leaving the lists empty and selectedTypeId null, so a
            // later submit is rejected.
            @Override
            public void exception(String msg) {

            }

            @Override
            public void failure(int failureCode, String msg, String response) {
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }
            }

            @Override
            public void emergency(String code, String message) {
                Intent intent = new Intent(FeedbackActivity.this, EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", message);
                startActivity(intent);
            }

            @Override
            public void success(String data, int code) {
                // Rows are appended without clearing the lists, so a repeated success would add
                // duplicate entries.
                questionStyleBean = new Gson().fromJson(data, FeedbackQuestionStyleBean.class);
                for (int i = 0; i < questionStyleBean.getRows().size(); i++) {
                    questionTypeNames.add(questionStyleBean.getRows().get(i).getQuestionTypeName());
                    questionTypeIds.add(questionStyleBean.getRows().get(i).getQuestionTypeId());
                }

                // With three rows, index 2 is chosen: its id becomes selectedTypeId and its name
                // is shown, so submit works without opening the picker.
                if (questionTypeNames.size() > 0 && questionTypeIds.size() > 0) {
                    //默认选中最后一个类型
                    selectedTypeId = questionTypeIds.get(questionTypeIds.size() - 1);
                    myideaQuetionStyle.setText(questionTypeNames.get(questionTypeNames.size() - 1));
                }

            }
        });
    }

    //初始化顶部Title布局
    private void initTitleBar() {
        // The title bar's child views are looked up inside this layout rather than across the
        // whole activity.
        RelativeLayout rl_base_title_layout = (RelativeLayout) findViewById(
                R.id.myidea_title_layout);
        //返回无提示，直接返回
        ImageView mImgLeft = (ImageView) rl_base_title_layout
                .findViewById(R.id.left_button);
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.finish();
            }
        });
        TextView titleTextView = (TextView) rl_base_title_layout.findViewById(R.id.title_name);
        titleTextView.setText("意见反馈");
        TextView mRightTextView = (TextView) rl_base_title_layout.findViewById(R.id.right_textview);
        mRightTextView.setText("确定");
        mRightTextView.setBackgroundResource(R.color.transparency);
        mRightTextView.setTextColor(getResources().getColor(R.color.white));
        // The submit button requires a selected id, a non-empty type label and a non-empty
        // opinion. The contact number is sent whatever it contains, even when empty.
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //检查问题类型和意见内容是否已填写
                if (selectedTypeId != null && myideaQuetionStyle.getText().toString().length() > 0
                        && myideaEtuserIdea.getText().toString().length() > 0) {
                    // Each of the four callbacks below dismisses this progress dialog first, so
                    // every outcome closes it.
                    showNormalProgress(FeedbackActivity.this);

                    // Arguments are the opinion text, the selected type id and the number text, in
                    // that order, under the same cancel tag.
                    HttpMallHelper.getInstance().addFeedback("FeedbackActivity", FeedbackActivity.this,
                            myideaEtuserIdea.getText().toString(), selectedTypeId,
                            myideaEtuserNumber.getText().toString(), new HttpUICallback() {
                                @Override
                                public void exception(String msg) {
                                    dismissNormalProgress();
                                    showToast(msg);
                                }

                                @Override
                                public void failure(int failureCode, String msg, String response) {
                                    dismissNormalProgress();
                                    if (!TextUtils.isEmpty(msg)) {
                                        showToast(msg);
                                    }
                                }

                                // An emergency response opens EmergencyActivity with the code and
                                // message but leaves this screen open underneath.
                                @Override
                                public void emergency(String code, String message) {
                                    dismissNormalProgress();
                                    Intent intent = new Intent(FeedbackActivity.this, EmergencyActivity.class);
                                    intent.putExtra("emergencyCode", code);
                                    intent.putExtra("emergencyMessage", message);
                                    startActivity(intent);
                                }

                                @Override
                                public void success(String data, int code) {
                                    dismissNormalProgress();
                                    showToast("提交成功");
                                    // The activity closes only after a successful submit; failures
                                    // keep the entered text for another try.
                                    finish();
                                }
                            });
                } else {
                    // Reached when any of the three required values is missing; no request is
                    // sent.
                    Toast.makeText(FeedbackActivity.this, "请填写完善信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * ButterKnife calls this only for the question-type layout, so the switch has a single case.
     */
    @OnClick(R.id.myidea_selectoe_question_layout)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myidea_selectoe_question_layout:
                // If loading failed or returned no rows, the picker cannot be built and the user
                // is told types could not be fetched.
                if (questionStyleBean != null && questionStyleBean.getRows().size() > 0) {
                    // The dialog lists questionTypeNames, so a clicked position indexes both
                    // parallel lists directly.
                    questionStyleDialog = new QuestionStyleListDialog(this, R.style.CustomDialog, "选择问题类型", questionTypeNames, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            questionStyleDialog.dismiss();
                            myideaQuetionStyle.setText(questionTypeNames.get(position));
                            //用来存取选中的ID
                            selectedTypeId = questionTypeIds.get(position);
                            // The dialog is dropped after a pick, and a fresh one is built on the
                            // next click.
                            questionStyleDialog = null;
                        }
                    });
                    questionStyleDialog.show();
                } else {
                    showToast("获取问题类型失败");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        //销毁界面的时候取消当前的网络请求
        OkHttpUtils.getInstance().cancelTag("FeedbackActivity");
        super.onDestroy();
    }
}
