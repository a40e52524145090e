/*
 * Turns the xUtils string callback into a typed one. A subclass gives the URL, parses the raw body
 * in decode, and gets the result in onSucc or an error in onFail. Both library hooks are final, so
 * subclasses handle every outcome through these methods.
 */
package net.dorlevik.etrip.http.interaction;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class HttpAction<T> extends RequestCallBack<String> {

    /**
     * HTTP失败回调
     *
     * @param exception 异常
     */
    public abstract void onFail(Exception exception);

    /**
     * HTTP成功回调
     *
     * @param t 返回参数
     */
    public abstract void onSucc(T t);

    /**
     * 解析
     *
     * @param response 响应内容
     * @return 相应的bean
     */
    public abstract T decode(String response);

    /**
     * 返回URL
     *
     * @return URL
     */
    public abstract String getUrl();

    @Override
    public final void onFailure(HttpException cause, String content) {
        onFail(cause);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            T obj = decode(responseInfo.result);
            onSucc(obj);
        } catch (Exception e) {
            // Lands here if decode or onSucc throws, so onFail may run after onSucc has partly
            // run.
            onFail(e);
        }
    }
}
