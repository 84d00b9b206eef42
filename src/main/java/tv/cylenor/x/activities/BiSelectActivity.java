/*
 * Fetches the pay rules for the channel in onCreate and binds them to a BiAdapter. Tapping a row
 * builds an order string from the channel, the uid and the rule's two counts, and hands it to
 * PayTask on a new thread. The result comes back to the main thread through the Handler, and the
 * toast and the bus event are issued there. If the rules request fails, the list stays empty and
 * no payment can start.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;

import org.apache.http.Header;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.BiAdapter;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.PayRule;
import tv.cylenor.x.events.BiAddEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;

/**
 * Lists the recharge amounts of the pay channel "pay_channel_id" and pays the tapped one through
 * Alipay's PayTask. Only resultStatus 9000 counts as paid: then BiAddEvent is posted with the coins
 * bought.
 */
public class BiSelectActivity extends BaseActivity {

    /**
     * Created during field initialisation on the main thread, so Runnables posted from the payment
     * thread run on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bi);
        TopActionBarView actionBar = (TopActionBarView) findViewById(R.id.action_bar);
        actionBar.setText("选择充值金额");
        actionBar.setmListener(new TopActionBarView.BackPressedListener() {
            @Override
            public void onBackWork() {
                finish();
            }
        });
        // Defaults to 0 when the extra is missing, and that value is sent as is to getPayRule and
        // into the order string.
        final int payChannelId = getIntent().getIntExtra("pay_channel_id", 0);
        final ListView listView = (ListView) findViewById(R.id.list);
        HttpApi.getPayRule(this, payChannelId, new ListJsonHttpResponseHandler<PayRule>(PayRule.class) {
            @Override
            public void onLogicSuccess(String response, final List<PayRule> rules) {
                listView.setAdapter(new BiAdapter(BiSelectActivity.this, rules));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the same rules list the adapter was built from, so the
                        // tapped row and the paid rule are the same item.
                        pay(payChannelId, rules.get(position));
                    }
                });
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                AppUtil.showToast(BiSelectActivity.this, "获取充值金额失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
                AppUtil.showToast(BiSelectActivity.this, "获取充值金额失败");
            }
        });
    }

    private void pay(final int payChannelId, final PayRule rule) {
        // Example: channel 2, uid 100 and a rule with recharge count 10 and coin count 100 give
        // "channel=2&uid=100&total_fee=10&subject=100橙币".
        final String orderInfo = "channel=" + payChannelId + "&uid=" + MetaSpUtil.getInstance().getUid(this)
                + "&total_fee=" + rule.getRechargeCount() + "&subject=" + rule.getChengCount() + "橙币";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay does not return until the payment flow ends, which is why it runs on
                // a thread of its own instead of the UI thread.
                final String result = new PayTask(BiSelectActivity.this).pay(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any other result string gets the not-completed toast and posts no
                        // BiAddEvent.
                        if (result.contains("resultStatus={9000}")) {
                            AppUtil.showToast(BiSelectActivity.this, "充值成功");
                            BusProvider.getBus().post(new BiAddEvent(rule.getChengCount()));
                        } else {
                            AppUtil.showToast(BiSelectActivity.this, "充值未完成");
                        }
                    }
                });
            }
        }).start();
    }
}
