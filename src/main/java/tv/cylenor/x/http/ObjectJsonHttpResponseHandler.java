package tv.cylenor.x.http;

import com.alibaba.fastjson.JSON;

/**
 * Hands the envelope's data to onLogicSuccess as an object of the given class (null when the
 * reply has no data).
 */
public abstract class ObjectJsonHttpResponseHandler<T> extends BaseJsonHttpResponseHandler {

    private final Class<T> clazz;

    public ObjectJsonHttpResponseHandler(Class<T> clazz) {
        this.clazz = clazz;
    }

    public abstract void onLogicSuccess(String rawJsonResponse, T obj);

    @Override
    Object parseData(Object data) {
        return data == null ? null : JSON.parseObject(JSON.toJSONString(data), clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    void deliver(String rawJsonResponse, Object parsed) {
        onLogicSuccess(rawJsonResponse, (T) parsed);
    }
}
