/*
 * Subclasses define handle, which can be called directly or run on the Android main thread through
 * handleOnMain.
 */
package tv.cylenor.x.chatroom.socket;

import android.os.Handler;
import android.os.Looper;

public abstract class ChatHandler {

    public abstract void handle(boolean isLast);

    /**
     * Posts to the main looper, so this method returns before handle runs later on the main thread
     * with isLast passed through unchanged.
     */
    public void handleOnMain(final boolean isLast) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                handle(isLast);
            }
        });
    }
}
