/*
 * Drives the account screens with Robolectric, then checks toasts, saved preferences and what the
 * server answers afterwards. Replies arrive asynchronously, so every step waits through waitFor on
 * a Callable: a latest toast text, a screen calling finish, or the shared got list filling up.
 * Response handlers and the bus subscriber add their results to got, and myInfo and bindList take
 * theirs out again. Screens reached by a click are checked through getNextStartedActivity. Their
 * results reach the screen that started them through receiveResult or a built WXEntryActivity.
 */
package tv.cylenor.x.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.BannerInfo;
import tv.cylenor.x.data.BindOpenVo;
import tv.cylenor.x.data.UserConfig;
import tv.cylenor.x.data.UserPageVo;
import tv.cylenor.x.data.WorkVo;
import tv.cylenor.x.events.LoginCallBackEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.wxapi.WXEntryActivity;

/**
 * Login, profile editing, settings and binding screens against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ServerScreens {

    /**
     * Compares with text.equals, so a null latest text, when no toast has been shown yet, just
     * reads as false.
     */
    private static Callable<Boolean> toastIs(final String text) {
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Lets waitFor wait until the screen has called finish.
     */
    private static Callable<Boolean> finishing(final Activity activity) {
        return activity::isFinishing;
    }

    /**
     * Asks the server for the logged-in user's page, using the uid saved in the preferences. The
     * handler adds either the UserPageVo or the failure message to got. The reply is taken out
     * with remove(0) so got is empty again, and a failure surfaces here as a ClassCastException.
     */
    private UserPageVo myInfo() throws Exception {
        HttpApi.getUserInfo(context, MetaSpUtil.getInstance().getUid(context), new ObjectJsonHttpResponseHandler<UserPageVo>(UserPageVo.class) {
            @Override
            public void onLogicSuccess(String rawJson, UserPageVo vo) {
                got.add(vo);
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJson, String msg) {
                got.add(msg);
            }
        });
        waitFor(() -> !got.isEmpty());
        return (UserPageVo) got.remove(0);
    }

    /**
     * The login button must already be enabled once both fields are filled, before it is clicked.
     */
    private void login(LocalAuthActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.account)).setText(account);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        assertTrue(activity.findViewById(R.id.login).isEnabled());
        activity.findViewById(R.id.login).performClick();
    }

    /**
     * Receives login events only while this test instance is registered on the bus.
     */
    @Subscribe
    public void onLogin(LoginCallBackEvent event) {
        got.add(event);
    }

    @Test
    public void loginWithRightPasswordStoresTheUserAndAnnouncesIt() throws Exception {
        LocalAuthActivity activity = Robolectric.buildActivity(LocalAuthActivity.class).setup().get();
        // Registered after the screen is built and unregistered in finally, so the bus keeps no
        // reference to this instance after the test, even if the wait fails.
        BusProvider.getBus().register(this);
        try {
            login(activity, "alice", "alice123");
            waitFor(finishing(activity));
        } finally {
            BusProvider.getBus().unregister(this);
        }
        // The seed account alice has uid 1 on the server, and the announced LoginCallBackEvent
        // must have type 1.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MetaSpUtil.getInstance().getUid(activity));
        assertEquals("Alice", MetaSpUtil.getInstance().getNickname(activity));
        assertEquals(1, ((LoginCallBackEvent) got.get(0)).getType());
    }

    @Test
    public void loginWithWrongPasswordKeepsTheScreenOpen() throws Exception {
        LocalAuthActivity activity = Robolectric.buildActivity(LocalAuthActivity.class).setup().get();
        login(activity, "alice", "wrong123");
        // Waiting for the error toast shows the reply has arrived before the screen's state is
        // checked.
        waitFor(toastIs("用户名或密码有误"));
        assertFalse(activity.isFinishing());
        assertFalse(MetaSpUtil.getInstance().getLoginStatus(activity));
    }

    @Test
    public void registerWithEmailLogsTheNewUserIn() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The email form is chosen first; its done button sends the email, the nickname and the
        // password.
        activity.findViewById(R.id.email_register).performClick();
        ((EditText) activity.findViewById(R.id.email_edit)).setText("frank@example.com");
        ((EditText) activity.findViewById(R.id.nickName_edit)).setText("Frank01");
        ((EditText) activity.findViewById(R.id.email_pas_edit)).setText("frank123");
        activity.findViewById(R.id.email_register_done).performClick();
        // Registration logs the new user in, so the screen finishes with the nickname saved.
        waitFor(finishing(activity));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Frank01", MetaSpUtil.getInstance().getNickname(activity));

        // A fresh login by email and password must bring back the nickname given at registration.
        LocalAuthActivity login = Robolectric.buildActivity(LocalAuthActivity.class).setup().get();
        login(login, "frank@example.com", "frank123");
        waitFor(finishing(login));
        assertEquals("Frank01", MetaSpUtil.getInstance().getNickname(login));
    }

    @Test
    public void webPageLinksAskForLoginOrOpenTheApp() throws Exception {
        BannerInfo banner = new BannerInfo();
        banner.setUrl("http://127.0.0.1:1/page/act.html");
        Intent intent = new Intent(context, WebLoadActivity.class).putExtra("webInfo_tag", banner);
        WebLoadActivity activity = Robolectric.buildActivity(WebLoadActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Only shouldOverrideUrlLoading is exercised. A link with needLogin=1 is caught and opens
        // the login screen, and a link with appAction=workDetail&workId=3 is caught and opens
        // WorkDetailActivity with 3 in its "id" extra.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:1/page/vote.html?needLogin=1"));
        assertEquals(LocalAuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:1/page/act.html?appAction=workDetail&workId=3"));
        Intent work = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkDetailActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(3, work.getIntExtra("id", 0));
    }

    @Test
    public void editNicknameFromTheProfileScreen() throws Exception {
        // The inherited two-argument login is used here, not the screen helper above; waiting for
        // "Bob" shows the profile screen has displayed the server's data.
        login("bobby", "bob123");
        InfoEditActivity info = Robolectric.buildActivity(InfoEditActivity.class).setup().get();
        waitFor(() -> "Bob".equals(((TextView) info.findViewById(R.id.nickname)).getText().toString()));
        info.findViewById(R.id.nickname_box).performClick();
        Intent started = shadowOf(info).getNextStartedActivity();
        assertEquals(EditNicknameActivity.class.getName(), started.getComponent().getClassName());

        EditNicknameActivity edit = Robolectric.buildActivity(EditNicknameActivity.class, started).setup().get();
        ((EditText) edit.findViewById(R.id.nickname)).setText(" Bobby99 ");
        edit.findViewById(R.id.rightBtn).performClick();
        waitFor(finishing(edit));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // receiveResult passes the editor's result to the profile screen the way onActivityResult
        // would get it.
        shadowOf(info).receiveResult(started, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        assertEquals("Bobby99", ((TextView) info.findViewById(R.id.nickname)).getText().toString());
        assertEquals("Bobby99", MetaSpUtil.getInstance().getNickname(info));
        assertEquals("Bobby99", myInfo().getNickname());
    }

    @Test
    public void editIntroSendsTheTrimmedText() throws Exception {
        login("carol", "carol123");
        EditIntroActivity edit = Robolectric.buildActivity(EditIntroActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.intro)).setText(" I sing. ");
        edit.findViewById(R.id.btn_next).performClick();
        waitFor(finishing(edit));

        // The trimmed intro goes both into the result intent and to the server.
        assertEquals("I sing.", shadowOf(edit).getResultIntent().getStringExtra("intro"));
        assertEquals("I sing.", myInfo().getIntro());
    }

    @Test
    public void chooseLocationSendsProvinceAndCity() throws Exception {
        login("bobby", "bob123");
        PlaceChooseActivity activity = Robolectric.buildActivity(PlaceChooseActivity.class).setup().get();
        ListView provinces = (ListView) activity.findViewById(R.id.province_listview);
        ListView cities = (ListView) activity.findViewById(R.id.city_listview);
        // Position 4 of the province list is 河北; the idle lets the city list fill before its
        // position 1, 唐山, is read.
        provinces.performItemClick(provinces.getAdapter().getView(4, null, provinces), 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        View city = cities.getAdapter().getView(1, null, cities);
        assertEquals("唐山", ((TextView) city).getText().toString());
        cities.performItemClick(city, 1, 1);
        waitFor(finishing(activity));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("河北", shadowOf(activity).getResultIntent().getStringExtra("province"));
        assertEquals("唐山", shadowOf(activity).getResultIntent().getStringExtra("city"));
        UserPageVo me = myInfo();
        assertEquals("河北", me.getProvince());
        assertEquals("唐山", me.getCity());
    }

    @Test
    public void cropCutsTheCentreToTheAskedSize() throws Exception {
        File dir = new File(context.getCacheDir(), "crop");
        dir.mkdirs();
        File source = new File(dir, "wide.png");
        // A square aspect on a 400×200 picture means a 200×200 cut from the centre (x from 100 to
        // 300), scaled up to the asked 300×300; only the output size is checked.
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(source);
        wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        File target = new File(dir, "avatar.jpg");
        Intent intent = new Intent(context, CropActivity.class)
                .putExtra("image-path", source.getPath()).putExtra("save-path", target.getPath())
                .putExtra("aspectX", 10).putExtra("aspectY", 10).putExtra("outputX", 300).putExtra("outputY", 300);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        activity.findViewById(R.id.confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(target.getPath());
        assertEquals(300, saved.getWidth());
        assertEquals(300, saved.getHeight());
    }

    @Test
    public void newMessageSwitchIsSavedOnTheServer() throws Exception {
        login("alice", "alice123");
        // The switch flips whatever value was stored: 1 becomes 0, and any other value becomes 1.
        int before = MetaSpUtil.getInstance().getReceNewMsg(context);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.new_msg_switch).performClick();
        waitFor(toastIs("设置成功"));

        int after = MetaSpUtil.getInstance().getReceNewMsg(context);
        assertEquals(before == 1 ? 0 : 1, after);
        HttpApi.getUserConfig(context, new ObjectJsonHttpResponseHandler<UserConfig>(UserConfig.class) {
            @Override
            public void onLogicSuccess(String rawJson, UserConfig config) {
                got.add(config);
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJson, String msg) {
                got.add(msg);
            }
        });
        waitFor(() -> !got.isEmpty());
        // The server keeps the setting as a string, so an after value of 0 must read "0" from
        // getReceAppOffline.
        assertEquals(String.valueOf(after), ((UserConfig) got.get(0)).getReceAppOffline());
    }

    /**
     * Follows the same pattern as myInfo: the bound platform list or the failure message lands in
     * got and is removed again, so a failure surfaces as a ClassCastException.
     */
    private List<BindOpenVo> bindList() throws Exception {
        HttpApi.getUserBindOpenList(context, new ListJsonHttpResponseHandler<BindOpenVo>(BindOpenVo.class) {
            @Override
            public void onLogicSuccess(String rawJson, List<BindOpenVo> list) {
                got.add(list);
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJson, String msg) {
                got.add(msg);
            }
        });
        waitFor(() -> !got.isEmpty());
        @SuppressWarnings("unchecked")
        List<BindOpenVo> list = (List<BindOpenVo>) got.remove(0);
        return list;
    }

    @Test
    public void bindThenUnbindQQ() throws Exception {
        login("bobby", "bob123");
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        TextView qqStatus = (TextView) activity.findViewById(R.id.bind_qq_status);
        // "去绑定" is the status text of an unbound QQ account, and "取消绑定" is the text of a bound
        // one.
        assertEquals("去绑定", qqStatus.getText().toString());

        activity.findViewById(R.id.bind_qq).performClick();
        waitFor(toastIs("绑定成功"));
        assertEquals("取消绑定", qqStatus.getText().toString());
        List<BindOpenVo> binds = bindList();
        assertEquals(1, binds.size());
        assertEquals("qq", binds.get(0).getPlatform());

        // A second click on the bound account opens a popup, and its unbind_phone button does the
        // unbinding.
        activity.findViewById(R.id.bind_qq).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.unbind_phone).performClick();
        waitFor(toastIs("解除绑定成功"));
        assertEquals("去绑定", qqStatus.getText().toString());
        assertTrue(bindList().isEmpty());
    }

    /** WeChat answers the screen's request: its stand-in starts WXEntryActivity with the answer. */
    private static void wechatAnswers(Activity activity) {
        // The intent the screen started is built as WXEntryActivity, which then handles the
        // answer.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    @Test
    public void wechatSignInLogsTheWechatAccountInAndIsNoShare() throws Exception {
        // A work detail screen is open, so the WeChat answer could be taken for a share; the
        // sign-in must show no share toast and must leave the work's share count at 0.
        final WorkDetailActivity work = start(WorkDetailActivity.class, new Intent().putExtra("id", 1));
        waitFor(() -> work.work != null);
        LocalAuthActivity activity = Robolectric.buildActivity(LocalAuthActivity.class).setup().get();
        activity.findViewById(R.id.wx).performClick();
        wechatAnswers(activity);
        waitFor(finishing(activity));
        assertFalse(ShadowToast.showedToast("分享成功"));
        // A WeChat sign-in gets a nickname that starts with "weixin".
        assertTrue(MetaSpUtil.getInstance().getNickname(activity).startsWith("weixin"));
        HttpApi.getWorksInfo(context, 1, object(WorkVo.class));
        assertEquals(0, ((WorkVo) answer()).getShareNum());
    }

    @Test
    public void bindWechatWhileTheLoginScreenIsOpen() throws Exception {
        login("bobby", "bob123");
        // The login screen stays open behind the binding screen, so the WeChat answer must go to
        // the binding and must not finish the login screen.
        LocalAuthActivity login = Robolectric.buildActivity(LocalAuthActivity.class).setup().get();
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        activity.findViewById(R.id.bind_wx).performClick();
        wechatAnswers(activity);
        waitFor(toastIs("绑定成功"));
        assertFalse(ShadowToast.showedToast("分享成功"));
        assertEquals("已绑定", ((TextView) activity.findViewById(R.id.bind_wx_status)).getText().toString());
        assertEquals("weixin", bindList().get(0).getPlatform());
        assertFalse(login.isFinishing());
    }
}
