package cz.msebera.android.httpclient;

/**
 * Stands in for the cz.msebera httpclient's Header (the Qiniu SDK's ResumeUploader hands its
 * Authorization header to HttpManager.postData as one): a name and a value.
 */
public interface Header {

    String getName();

    String getValue();
}
