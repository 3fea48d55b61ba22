/*
 * Turns a raw JSON response into a call on the caller's HttpUICallback. parseResponse reads the
 * common fields into HttpCommonBean with Gson and then routes the result: a success of "true" goes
 * to callback.success, and anything else goes to callback.failure with the server's error message
 * or a fixed fallback. When the response carries an auth flag other than "true", it sends the user
 * to LoginActivity, closes the other activities and clears local user data instead of calling
 * back.
 */
package cc.galdetix.app.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cc.galdetix.app.activity.LoginActivity;
import cc.galdetix.app.beans.HttpCommonBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.google.gson.Gson;

public class HttpResponseParser {
    private static HttpResponseParser instance=null;
    private HttpResponseParser(){

    }

    public static HttpResponseParser getInstance(){
        if(null==instance){
            instance=new HttpResponseParser();
        }
        return instance;
    }

    /**
     * Does nothing for a null or empty response, or when the parsed bean, callback or context is
     * null; in those cases the callback receives neither success nor failure. id is passed through
     * unchanged so the caller can match responses.
     */
    public void parseResponse(String url,Context context,int id,String response,HttpUICallback callback){
        if(!TextUtils.isEmpty(response)){//非空判断
            HttpCommonBean httpCommonBean=new Gson().fromJson(response,HttpCommonBean.class);
            if(null!=httpCommonBean&&null!=callback&&null!=context){
                // An empty auth flag means no auth check applies, so the code goes straight to the
                // plain success test. Only the exact string "true" counts as passed.
                if(!TextUtils.isEmpty(httpCommonBean.get_AUTH_PASSED_())){//需要验证授权
                    if(httpCommonBean.get_AUTH_PASSED_().equals("true")){//验证通过
                        if(!TextUtil.isEmpty(httpCommonBean.getSuccess())&&httpCommonBean.getSuccess().equals("true")){
                            //请求成功
                            callback.success(response,id);
                        }else{
                            if(!TextUtil.isEmpty(httpCommonBean.get_ERROR_MESSAGE_())){
                                //有错误信息
                                callback.failure(id,httpCommonBean.get_ERROR_MESSAGE_(),response);
                            }else{
                                // Fallback message used when success is not "true" and no error
                                // message is present; the raw response still goes to failure.
                                callback.failure(id,"系统错误",response);
                            }
                        }
                    }else{
                        //验证未通过
                        Toast.makeText(context,"登录信息过期，请重新登录",Toast.LENGTH_LONG).show();
                        // Login is started before the other activities are finished and before the
                        // local user data is cleared. The callback is never invoked on this path.
                        context.startActivity(new Intent(context, LoginActivity.class));
                        BaseActivity.finishAllActivitiesExcept(LoginActivity.class);
                        HttpUserHelper.getInstance().clearLocalUserData(context);
                    }

                }else{//不需要验证授权
                    if(!TextUtil.isEmpty(httpCommonBean.getSuccess())&&httpCommonBean.getSuccess().equals("true")){
                        //请求成功
                        callback.success(response,id);
                    }else{
                        if(!TextUtil.isEmpty(httpCommonBean.get_ERROR_MESSAGE_())){
                            //有错误信息
                            callback.failure(id,httpCommonBean.get_ERROR_MESSAGE_(),response);
                        }else{
                            callback.failure(id,"系统错误",response);
                        }
                    }
                }

            }
        }
    }
}
