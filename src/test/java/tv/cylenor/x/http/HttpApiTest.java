/*
 * Calls HttpApi methods against the server that ServerScreens starts and checks what reaches each
 * kind of callback. The cases are a parsed object, a DataJsonRequestCallback failure, and the
 * onFailure of ObjectJsonHttpResponseHandler for a non-JSON reply and for a stopped server.
 * Handlers add their result to the inherited got list, and await returns its first entry.
 */
package tv.cylenor.x.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;


import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import tv.cylenor.x.activities.ServerScreens;
import tv.cylenor.x.data.AvatarVo;

/**
 * HttpApi and its handlers against the replacement server (stubs/server) on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpApiTest extends ServerScreens {

    /** Runs the main looper, where android-async-http delivers, until a handler has answered. */
    private Object await() throws Exception {
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void avatarUploadIsServedBack() throws Exception {
        login("bobby", "bob123");
        // The payload starts with the PNG signature bytes, and the served copy must match it byte
        // for byte.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        HttpApi.modifyAvatar(context, new ByteArrayInputStream(image), object(AvatarVo.class));
        AvatarVo avatar = (AvatarVo) await();

        InputStream in = new URL(avatar.getAvatar()).openStream();
        // The buffer is one byte longer than the image, so an extra byte in the reply would show
        // in n. A single read is expected to return the whole body.
        byte[] served = new byte[image.length + 1];
        int n = in.read(served);
        in.close();
        assertArrayEquals(image, Arrays.copyOf(served, n));
    }

    private <T> DataJsonRequestCallback<T> dataJson(Class<T> clazz) {
        return new DataJsonRequestCallback<T>(clazz) {
            @Override
            public void onJsonSuccess(T data) {
                got.add(data);
            }

            @Override
            public void onJsonFailure(Exception e) {
                got.add("failure:" + e.getMessage());
            }
        };
    }

    @Test
    public void dataJsonCallbackGivesFailure() throws Exception {
        login("erin", "erin123"); // no coins
        // erin holds no coins, so the gift request fails. onJsonFailure then receives an exception
        // whose message joins the code -501 and the text 余额不足.
        HttpApi.sendGift(context, 101, 5, 3, 1, 1, "common", dataJson(Object.class));
        assertEquals("failure:-501 余额不足", await());
    }

    /** A handler that expects onFailure and records its status. */
    private ObjectJsonHttpResponseHandler<Object> failureOnly() {
        return new ObjectJsonHttpResponseHandler<Object>(Object.class) {
            @Override
            public void onLogicSuccess(String rawJsonResponse, Object obj) {
                fail("expected a failure, got " + rawJsonResponse);
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                fail("expected a failure, got " + rawJsonResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // Both logic callbacks fail the test, so only onFailure may answer, and it records
                // the status code.
                assertNotNull(throwable);
                got.add("failure:" + statusCode);
            }
        };
    }

    @Test
    public void replyThatIsNotJsonReachesOnFailureWithMinusOne() throws Exception {
        // An address that answers with a web page instead of the API's envelope.
        String api = System.getProperty(HttpApi.SERVER_PROPERTY);
        // Swapping the /api/ path for a help page makes the reply HTML, which the handler cannot
        // parse; it reports status -1.
        System.setProperty(HttpApi.SERVER_PROPERTY, api.replace("/api/", "/page/help.html?m="));
        HttpApi.getHelpHtmlUrl(context, failureOnly());
        assertEquals("failure:-1", await());
    }

    @Test
    public void serverDownReachesOnFailure() throws Exception {
        // With the server stopped there is no HTTP status, and onFailure gets 0.
        server.stop();
        HttpApi.getHelpHtmlUrl(context, failureOnly());
        assertEquals("failure:0", await());
    }
}
