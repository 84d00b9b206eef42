package tv.cylenor.x.util;

import android.os.Environment;

/**
 * Constants shared by the classes that implement this interface.
 */
public interface IConstants {

    /** Root of external storage; the app keeps its files under externalStoragePath + "/cylenor/". */
    String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
}
