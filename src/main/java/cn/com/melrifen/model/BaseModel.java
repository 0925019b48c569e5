/*
 * Generic response envelope holding retcode, raw JSON data, a MsgModel and a typed model;
 * FragmentTwo casts model differently for each request.
 */
package cn.com.melrifen.model;

import com.google.gson.JsonElement;

public class BaseModel<T> {

    public int retcode;

    public JsonElement data;

    public MsgModel msg;

    public T model;

}
