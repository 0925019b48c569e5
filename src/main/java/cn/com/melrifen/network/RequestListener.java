/*
 * Receives RequestCallBack results: accepted replies, Retrofit errors, and replies whose retcode
 * is not positive.
 */
package cn.com.melrifen.network;

import cn.com.melrifen.model.BaseModel;

import retrofit.RetrofitError;

public interface RequestListener {
	void onSuccess(BaseModel<Object> object, String apicode);
	void onError(RetrofitError error);
    void onFailure(BaseModel<Object> object, String apicode);
}
