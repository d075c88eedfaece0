/*
 * Turns Retrofit's two callback methods into outcomes for subclasses: onSuccess with the decoded
 * body, onFailed for server-reported or parse errors, onHttpFailed for transport or HTTP-status
 * errors, and an optional onNoMoreDatas for empty lists. onResponse sorts by HTTP status first,
 * and only a 200 reaches CheckResponse, which reads the code and msg fields of the body bean. An
 * expired login or the ban message also posts a LogoutEvent on the default EventBus after
 * onFailed. Messages come from string resources looked up through a static application context.
 */
package com.fenrimex.team.breathe.api;

import android.content.Context;
import android.util.Log;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.bean.Base;
import com.fenrimex.team.breathe.bean.BaseList;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.bean.WePay;
import com.fenrimex.team.breathe.event.LogoutEvent;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.net.UnknownHostException;
import java.util.zip.DataFormatException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class WrapperCallback<T> implements Callback<T> {

    public abstract void onSuccess(T dao, Response response);

    public abstract void onFailed(String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        showLog(response);
        // Only 404, 408, 500 and 200 have their own branch. Any other status, such as 201 or 401,
        // gets api_unknow. The body is read only for 200.
        if (response.code() == 404) {
            onHttpFailed(getContext().getString(R.string.api_error));
            Log.e("TAG","请求错误");
        } else if (response.code() == 408) {
            Log.e("TAG","请求超时");
            onHttpFailed(getContext().getString(R.string.api_timeout));
        } else if (response.code() == 500) {
            Log.e("TAG","服务器错误");
            onHttpFailed(getContext().getString(R.string.api_server));
        } else if (response.code() == 200) {
            CheckResponse(response);
        } else {
            Log.e("TAG","莫名其妙的错误");
            onHttpFailed(getContext().getString(R.string.api_unknow));
        }
    }

    /**
     * Reads the static SampleApplicationContext.context, which must be set before any callback
     * fires, or every getString call fails.
     */
    public Context getContext(){
        return SampleApplicationContext.context;
    }

    public abstract void onHttpFailed(String msg);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // UnknownHostException, raised when the host name cannot be resolved, goes to
        // onHttpFailed. The parse-type exceptions go to onFailed with api_parse, and
        // DataFormatException goes with api_error. Anything else, such as a socket timeout,
        // reaches onHttpFailed with api_unknow.
        if (t instanceof UnknownHostException) {
            onHttpFailed(getContext().getString(R.string.api_connet));
        } else if (t instanceof DataFormatException) {
            onFailed(getContext().getString(R.string.api_error));
        } else if (t instanceof NumberFormatException) {
            onFailed(getContext().getString(R.string.api_parse));
        } else if (t instanceof IllegalStateException) {
            onFailed(getContext().getString(R.string.api_parse));
        } else if (t instanceof MalformedJsonException) {
            onFailed(getContext().getString(R.string.api_parse));
        } else if (t instanceof JsonSyntaxException) {
            onFailed(getContext().getString(R.string.api_parse));
        } else {
            onHttpFailed(getContext().getString(R.string.api_unknow));
        }
    }


    /**
     * A null body, or a bean that is none of the four checked types, falls through to the last
     * branch and reports api_parse via onHttpFailed.
     */
    private void CheckResponse(Response<T> response){
        T dao = response.body();
        if (dao instanceof Base){
            // Code 1 means success and code 2 means the token expired. Otherwise, a msg exactly
            // equal to the ban text logs the user out, and any other msg is passed to onFailed as
            // is.
            if(((Base) dao).code==1){
                onSuccess(dao, response);
            }else if(((Base) dao).code==2){
                onFailed(getContext().getString(R.string.api_tokenout));
                //这里要登录
                EventBus.getDefault().post(new LogoutEvent());
            }else if((((Base) dao).msg).equals("账号已被封禁")){
                onFailed(getContext().getString(R.string.api_notlogin));
                EventBus.getDefault().post(new LogoutEvent());
            }else{
                onFailed(((Base) dao).msg);
            }
        }else if(dao instanceof BaseList){
            if(((BaseList) dao).code==1){
                // With code 1 and an empty data list, for example a page past the end,
                // onNoMoreDatas runs instead of onSuccess.
                if (((BaseList) dao).data.size()<1){
                    onNoMoreDatas(getContext().getString(R.string.api_notdata));
                }else {
                    onSuccess(dao, response);
                }
            }else if(((BaseList) dao).code==2){
                onFailed(getContext().getString(R.string.api_tokenout));
                //这里要登录
                EventBus.getDefault().post(new LogoutEvent());
            }else if((((BaseList) dao).msg).equals("账号已被封禁")){
                onFailed(getContext().getString(R.string.api_notlogin));
                EventBus.getDefault().post(new LogoutEvent());
            }else{
                onFailed(((BaseList) dao).msg);
            }
        }else if (dao instanceof None){
            // None and WePay follow the same code and msg rules as Base.
            if(((None) dao).code==1){
                onSuccess(dao, response);
            }else if(((None) dao).code==2){
                onFailed(getContext().getString(R.string.api_tokenout));
                EventBus.getDefault().post(new LogoutEvent());
            }else if((((None) dao).msg).equals("账号已被封禁")){
                onFailed(getContext().getString(R.string.api_notlogin));
                EventBus.getDefault().post(new LogoutEvent());
            }else{
                onFailed(((None) dao).msg);
            }
        }else if (dao instanceof WePay){
            if(((WePay) dao).code==1){
                onSuccess(dao, response);
            }else if(((WePay) dao).code==2){
                onFailed(getContext().getString(R.string.api_tokenout));
                EventBus.getDefault().post(new LogoutEvent());
            }else if((((WePay) dao).msg).equals("账号已被封禁")){
                onFailed(getContext().getString(R.string.api_notlogin));
                EventBus.getDefault().post(new LogoutEvent());
            }else{
                onFailed(((WePay) dao).msg);
            }
        }else {
            onHttpFailed(getContext().getString(R.string.api_parse));
        }

    }

    /**
     * Does nothing by default; paging subclasses override it to stop loading.
     */
    public void onNoMoreDatas(String msg) {

    }

    private void showLog(Response<T> response) {
    }
}
