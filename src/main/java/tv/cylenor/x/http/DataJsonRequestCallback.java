package tv.cylenor.x.http;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Hands the envelope's data to onJsonSuccess as an object of the given class (as text when the
 * class is String); a logic error, a reply that does not parse or a transport failure goes to
 * onJsonFailure.
 */
public abstract class DataJsonRequestCallback<T> extends TextHttpResponseHandler {

    private final Class<T> clazz;

    public DataJsonRequestCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public abstract void onJsonSuccess(T data);

    public abstract void onJsonFailure(Exception e);

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        T data;
        try {
            DataJsonResult result = JSON.parseObject(responseString, DataJsonResult.class);
            if (result == null || !result.isSuccess()) {
                onJsonFailure(new Exception(result == null ? "empty reply" : result.getCode() + " " + result.getMsg()));
                return;
            }
            if (clazz == String.class) {
                data = (T) String.valueOf(result.getData());
            } else {
                data = result.getData() == null ? null : JSON.parseObject(JSON.toJSONString(result.getData()), clazz);
            }
        } catch (RuntimeException e) {
            onJsonFailure(e);
            return;
        }
        onJsonSuccess(data);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (throwable instanceof Exception) {
            onJsonFailure((Exception) throwable);
        } else {
            onJsonFailure(new Exception("HTTP status " + statusCode, throwable));
        }
    }
}
