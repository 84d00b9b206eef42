// Stands in for android-plist-parser's domain.Integer: an <integer> value.
package com.longevitysoft.android.xml.plist.domain;

public class Integer extends PListObject {

    private final java.lang.Integer value;

    public Integer(java.lang.Integer value) {
        this.value = value;
    }

    public java.lang.Integer getValue() {
        return value;
    }
}
