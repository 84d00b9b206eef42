// Stands in for android-plist-parser's com.longevitysoft.android.xml.plist.PListXMLHandler:
// holds the PList that PListXMLParser (via dd-plist) produced.
package com.longevitysoft.android.xml.plist;

import com.longevitysoft.android.xml.plist.domain.PList;

public class PListXMLHandler {

    private PList plist;

    public PList getPlist() {
        return plist;
    }

    void setPlist(PList plist) {
        this.plist = plist;
    }
}
