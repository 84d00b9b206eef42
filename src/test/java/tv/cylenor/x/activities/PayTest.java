package tv.cylenor.x.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import apiserver.ApiServer;
import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.utils.MD5Util;
import tv.cylenor.x.data.UserVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * Top-up against the replacement API server: the channel, its amounts, and Alipay's stand-in,
 * which never takes a payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private ApiServer api;
    private Context context;

    @Before
    public void startServer() throws Exception {
        api = new ApiServer(ApiServer.defaultSeed());
        System.setProperty(HttpApi.SERVER_PROPERTY, api.start(0));
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        api.stop();
    }

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void login(String account, String password) throws Exception {
        final UserVo[] user = new UserVo[1];
        HttpApi.login(context, account, MD5Util.md5Hex(password), new ObjectJsonHttpResponseHandler<UserVo>(UserVo.class) {
            @Override
            public void onLogicSuccess(String response, UserVo obj) {
                user[0] = obj;
            }

            @Override
            public void onLogicFail(int status, String code, String msg, String response) {
            }
        });
        await(() -> user[0] != null);
        MetaSpUtil.getInstance().initUserInfo(context, user[0]);
    }

    @Test
    public void topUpEndsUnpaid() throws Exception {
        login("bob", "bob123");
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        await(() -> pay.findViewById(R.id.alipay).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.alipay).performClick();
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("pay_channel_id", 0));

        BiSelectActivity bi = Robolectric.buildActivity(BiSelectActivity.class, next).setup().get();
        final ListView rules = (ListView) bi.findViewById(R.id.list);
        await(() -> rules.getAdapter() != null && rules.getAdapter().getCount() == 2);
        rules.performItemClick(rules.getAdapter().getView(0, null, rules), 0, 0);

        await(() -> "充值未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, MetaSpUtil.getInstance().getUserCoin(context));
    }
}
