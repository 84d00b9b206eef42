// Stands in for android-plist-parser's domain.String: a <string> value (this app's copy names the
// getter getValue_2).
package com.longevitysoft.android.xml.plist.domain;

public class String extends PListObject {

    private final java.lang.String value;

    public String(java.lang.String value) {
        this.value = value;
    }

    public java.lang.String getValue_2() {
        return value;
    }
}
