// Stands in for android-plist-parser's domain.Real: a <real> value.
package com.longevitysoft.android.xml.plist.domain;

public class Real extends PListObject {

    private final Float value;

    public Real(Float value) {
        this.value = value;
    }

    public Float getValue() {
        return value;
    }
}
