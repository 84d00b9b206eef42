package cz.msebera.android.httpclient.message;

import cz.msebera.android.httpclient.Header;

/**
 * Stands in for the cz.msebera httpclient's BasicHeader, which the Qiniu SDK's ResumeUploader builds
 * for its Authorization header: holds the name and value it is given.
 */
public class BasicHeader implements Header {
    private final String name, value;

    public BasicHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
