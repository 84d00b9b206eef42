// Stands in for android-plist-parser's com.longevitysoft.android.xml.plist.PListXMLParser (no
// registry serves it). Parsing is handed on to dd-plist; the result goes to the handler's PList.
package com.longevitysoft.android.xml.plist;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.XMLPropertyListParser;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;
import com.longevitysoft.android.xml.plist.domain.Real;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class PListXMLParser {

    private PListXMLHandler handler;

    public void setHandler(PListXMLHandler handler) {
        this.handler = handler;
    }

    public PListXMLHandler getHandler() {
        return handler;
    }

    public void parse(InputStream is) throws IOException {
        NSObject root;
        try {
            // dd-plist types a number by its text, so a <real> written as "32" would come back an
            // integer: mark each real's text as one before handing the document on.
            Document doc = XMLPropertyListParser.getDocBuilder().parse(is);
            NodeList reals = doc.getElementsByTagName("real");
            for (int i = 0; i < reals.getLength(); i++) {
                String text = reals.item(i).getTextContent().trim();
                if (!text.matches(".*[.eE].*|.*[a-zA-Z].*")) {
                    reals.item(i).setTextContent(text + ".0");
                }
            }
            root = XMLPropertyListParser.parse(doc);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        handler.setPlist(new PList(convert(root)));
    }

    private static PListObject convert(NSObject o) {
        if (o instanceof NSDictionary) {
            Dict dict = new Dict();
            for (Map.Entry<String, NSObject> e : ((NSDictionary) o).entrySet()) {
                dict.getConfigMap().put(e.getKey(), convert(e.getValue()));
            }
            return dict;
        }
        if (o instanceof NSString) {
            return new com.longevitysoft.android.xml.plist.domain.String(((NSString) o).getContent());
        }
        if (o instanceof NSNumber) {
            NSNumber n = (NSNumber) o;
            if (n.isReal()) {
                return new Real(n.floatValue());
            }
            if (n.isInteger()) {
                return new com.longevitysoft.android.xml.plist.domain.Integer(n.intValue());
            }
        }
        // Arrays, booleans, dates and data all come back here as plain PListObjects with no value,
        // where the library builds its own types for them.
        return new PListObject();
    }
}
