// Stands in for android-plist-parser's domain.Dict: a <dict>, its entries sorted by key as the
// library's TreeMap keeps them.
package com.longevitysoft.android.xml.plist.domain;

import java.util.Map;
import java.util.TreeMap;

public class Dict extends PListObject {

    private final Map<java.lang.String, PListObject> configMap = new TreeMap<java.lang.String, PListObject>();

    public Map<java.lang.String, PListObject> getConfigMap() {
        return configMap;
    }
}
