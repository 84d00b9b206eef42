// Stands in for android-plist-parser's domain.PListObject, the base of every plist value (values
// of a kind the app never reads stay plain PListObjects).
package com.longevitysoft.android.xml.plist.domain;

public class PListObject {
}
