/*
 * Serializes the runtime subclass's fields into a JSON string using Gson.
 */
package net.dorlevik.etrip.http.bean.request;

import com.google.gson.Gson;

/**
 * HTTP请求
 */
public class HttpRequest {
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
