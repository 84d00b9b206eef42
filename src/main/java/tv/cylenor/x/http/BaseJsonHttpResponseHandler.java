package tv.cylenor.x.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reads the reply envelope ({@link DataJsonResult}) for the JSON handlers: code 200 goes to the
 * subclass's onLogicSuccess with the parsed data, any other code to onLogicFail, a reply that does
 * not parse to onFailure with status -1, and transport or HTTP errors to onFailure (status 0 when
 * the server could not be reached).
 */
public abstract class BaseJsonHttpResponseHandler extends TextHttpResponseHandler {

    private static final String TAG = "HttpApi";

    /** Turns the envelope's data into what onLogicSuccess receives. */
    abstract Object parseData(Object data);

    /** Calls the subclass's onLogicSuccess. */
    abstract void deliver(String rawJsonResponse, Object parsed);

    public abstract void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg);

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
        Log.w(TAG, "request failed, status " + statusCode + ": " + throwable);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseString) {
        DataJsonResult result;
        Object parsed = null;
        try {
            result = JSON.parseObject(responseString, DataJsonResult.class);
            if (result == null) {
                throw new JSONException("empty reply");
            }
            if (result.isSuccess()) {
                parsed = parseData(result.getData());
            }
        } catch (RuntimeException e) {
            onFailure(-1, headers, e, responseString);
            return;
        }
        if (result.isSuccess()) {
            deliver(responseString, parsed);
        } else {
            onLogicFail(statusCode, String.valueOf(result.getCode()), responseString, result.getMsg());
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (throwable == null) {
            throwable = new Exception("HTTP status " + statusCode);
        }
        onFailure(statusCode, headers, throwable, responseString);
    }
}
