package tv.cylenor.x.http;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the envelope's data to onLogicSuccess as a list of the given class; the list is empty,
 * never null, when the reply has no data.
 */
public abstract class ListJsonHttpResponseHandler<T> extends BaseJsonHttpResponseHandler {

    private final Class<T> clazz;

    public ListJsonHttpResponseHandler(Class<T> clazz) {
        this.clazz = clazz;
    }

    public abstract void onLogicSuccess(String rawJsonResponse, List<T> list);

    @Override
    Object parseData(Object data) {
        return data == null ? new ArrayList<T>() : JSON.parseArray(JSON.toJSONString(data), clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    void deliver(String rawJsonResponse, Object parsed) {
        onLogicSuccess(rawJsonResponse, (List<T>) parsed);
    }
}
