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
import java.util.List;

import tv.cylenor.x.activities.ServerScreens;
import tv.cylenor.x.data.AvatarVo;
import tv.cylenor.x.data.CommentVo;
import tv.cylenor.x.data.FanVo;
import tv.cylenor.x.data.Follower;
import tv.cylenor.x.data.UserVo;
import tv.cylenor.x.util.ErrorCode;
import tv.cylenor.x.util.sp.MetaSpUtil;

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
    public void loginChecksThePassword() throws Exception {
        HttpApi.login(context, "alice", md5("wrong"), object(UserVo.class));
        assertEquals("fail:" + ErrorCode.USERNAME_PASSWORD_NOT_MATCH.getCode(), await());

        got.clear();
        UserVo alice = login("alice", "alice123");
        assertEquals("Alice", alice.getNickname());
        assertEquals(1, alice.getUid());
        assertEquals(alice.getSessionId(), MetaSpUtil.getInstance().getSessionId(context));
    }

    @Test
    public void followThenGetFollows() throws Exception {
        UserVo bob = login("bob", "bob123");
        HttpApi.followOther(context, 5, nodata());
        assertEquals("success", await());

        got.clear();
        HttpApi.getFollows(context, bob.getUid(), 1, 20, list(Follower.class));
        @SuppressWarnings("unchecked")
        List<Follower> follows = (List<Follower>) await();
        assertEquals(2, follows.size());
        assertEquals(5, follows.get(0).getUserId());
        assertEquals("Erin", follows.get(0).getNickname());
        assertEquals(1, follows.get(0).getIsFollow());
    }

    @Test
    public void commentThenCommentList() throws Exception {
        login("bob", "bob123");
        HttpApi.commentWork(context, 6, "Nice cat", 0, 0, object(CommentVo.class));
        CommentVo added = (CommentVo) await();
        assertEquals("Bob", added.getNickname());

        got.clear();
        HttpApi.getWorkCommentList(context, 6, 1, list(CommentVo.class));
        @SuppressWarnings("unchecked")
        List<CommentVo> comments = (List<CommentVo>) await();
        assertEquals(2, comments.size());
        assertEquals("Nice cat", comments.get(0).getContent());
        assertEquals(added.getCommentId(), comments.get(0).getCommentId());
    }

    @Test
    public void avatarUploadIsServedBack() throws Exception {
        login("bobby", "bob123");
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        HttpApi.modifyAvatar(context, new ByteArrayInputStream(image), object(AvatarVo.class));
        AvatarVo avatar = (AvatarVo) await();

        InputStream in = new URL(avatar.getAvatar()).openStream();
        byte[] served = new byte[image.length + 1];
        int n = in.read(served);
        in.close();
        assertArrayEquals(image, Arrays.copyOf(served, n));
    }

    @Test
    public void listsComeInPages() throws Exception {
        int[] sizes = new int[3];
        for (int page = 1; page <= 3; page++) {
            got.clear();
            HttpApi.getFans(context, 1, page, 2, list(FanVo.class));
            sizes[page - 1] = ((List<?>) await()).size();
        }
        assertEquals(2, sizes[0]);
        assertEquals(1, sizes[1]);
        assertEquals(0, sizes[2]);
    }

    @Test
    public void loggedOutSessionIsRefused() throws Exception {
        HttpApi.followOther(context, 5, nodata());
        assertEquals("fail:-100", await());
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
                assertNotNull(throwable);
                got.add("failure:" + statusCode);
            }
        };
    }

    @Test
    public void replyThatIsNotJsonReachesOnFailureWithMinusOne() throws Exception {
        // An address that answers with a web page instead of the API's envelope.
        String api = System.getProperty(HttpApi.SERVER_PROPERTY);
        System.setProperty(HttpApi.SERVER_PROPERTY, api.replace("/api/", "/page/help.html?m="));
        HttpApi.getHelpHtmlUrl(context, failureOnly());
        assertEquals("failure:-1", await());
    }

    @Test
    public void serverDownReachesOnFailure() throws Exception {
        server.stop();
        HttpApi.getHelpHtmlUrl(context, failureOnly());
        assertEquals("failure:0", await());
    }
}
