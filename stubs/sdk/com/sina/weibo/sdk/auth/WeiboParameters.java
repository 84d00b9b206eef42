// Stands in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.WeiboParameters: the named values of
// an open-API request, in the order they were added.
package com.sina.weibo.sdk.auth;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public void add(String key, String value) {
        mParams.put(key, value);
    }

    public String getValue(String key) {
        return mParams.get(key);
    }

    public int size() {
        return mParams.size();
    }

    public String getKey(int location) {
        return new ArrayList<String>(mParams.keySet()).get(location);
    }
}
