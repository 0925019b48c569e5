/*
 * Retrofit callback that parses the JSON reply into a BaseModel, decodes its data field into
 * typeOfT and stores the result in model, then reports to the RequestListener. A positive retcode
 * goes to onSuccess, any other to onFailure, and transport or HTTP errors go to onError.
 */
package cn.com.melrifen.network;

import cn.com.melrifen.com.DTLog;
import cn.com.melrifen.model.BaseModel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RequestCallBack<T> implements Callback<JsonElement> {
	protected RequestListener listener;
	protected String apicode;

	@Override
	public void failure(RetrofitError error) {
		DTLog.e("retrofit", error.getMessage());
		listener.onError(error);
	}

	private Class<?> typeOfT;

	@Override
	public void success(JsonElement jsonElement, Response response) {
		// A body that is not a JSON object makes getAsJsonObject throw IllegalStateException.
		final JsonObject jsonObject = jsonElement.getAsJsonObject();
		BaseModel<Object> object;
		object = new Gson().fromJson(jsonObject, BaseModel.class);
		object.model = new Gson().fromJson(object.data, typeOfT);
		// A retcode of zero or below counts as a failure.
		if (object.retcode > 0) {
			listener.onSuccess(object, apicode);
		} else {
			listener.onFailure(object, apicode);
		}
	}

	public RequestCallBack(RequestListener listener, String apicode,
			Class<?> typeOfT) {
		this.listener = listener;
		this.apicode = apicode;
		this.typeOfT = typeOfT;
	}

}
