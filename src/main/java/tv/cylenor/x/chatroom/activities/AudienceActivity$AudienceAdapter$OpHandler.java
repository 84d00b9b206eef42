/*
 * Turns the server reply to a moderation request from the audience list into a toast on the
 * adapter's activity. If msg is anything other than success, a generic failure text is shown.
 * Otherwise data.type picks the action label and data.status appends an outcome suffix.
 */
package tv.cylenor.x.chatroom.activities;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AudienceActivity$AudienceAdapter$OpHandler extends
        TextHttpResponseHandler {
    private AudienceActivity$AudienceAdapter adapter;

    AudienceActivity$AudienceAdapter$OpHandler(
            AudienceActivity$AudienceAdapter adapter) {
        super();
        this.adapter = adapter;
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            JSONObject res = new JSONObject(responseString);
            Log.i("test", "禁言 " + res);
            // getString throws JSONException when msg is absent. That lands in the catch, and no
            // toast is shown.
            if (!res.getString("msg").equals("success")) {
                Toast.makeText(adapter.activity, "操作失败",
                        Toast.LENGTH_LONG).show();
            } else {
                JSONObject message = res.getJSONObject("data");
                String type = message.getString("type");
                String status = message.getString("status");
                String behaviour = "";
                // The codes match what the adapter sends: 5 for ban and 8 for kick, while 10 is
                // the global-mute label. Example: type "8" with status "1" builds 踢出房间 followed by
                // 成功.
                behaviour = type.equals("5") ? "禁言"
                        : behaviour;
                behaviour = type.equals("8") ? "踢出房间"
                        : behaviour;
                behaviour = type.equals("10") ? "全局禁言"
                        : behaviour;
                // At most one status suffix can match. An unknown type leaves just the suffix, and
                // an unknown status leaves the bare label, so both unknown gives an empty toast.
                behaviour += status.equals("0") ? "失败"
                        : "";
                behaviour += status.equals("1") ? "成功"
                        : "";
                behaviour += status.equals("2") ? "被对方防御"
                        : "";
                Toast.makeText(adapter.activity,
                        behaviour, Toast.LENGTH_LONG)
                        .show();
            }
        } catch (JSONException e) {
            // A malformed reply is only printed to the log, and the user sees nothing.
            e.printStackTrace();
        }

    }

}
