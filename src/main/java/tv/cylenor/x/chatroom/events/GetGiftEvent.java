/*
 * Builds a gift record from a JSON string and exposes its fields through getters and setters. The
 * constructor reads the keys uid, to_uid, gift_num, zh_description and gift_eng_name, in that
 * order.
 */
package tv.cylenor.x.chatroom.events;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGiftEvent {

    private int uid;
    private int toUid;
    private int giftNum;
    private String zhDescription;
    private String giftIdentify;

    /**
     * A parse failure is only printed. Fields read before the failing key keep their values and
     * the rest stay at their defaults, so a missing gift_num leaves uid and toUid set, giftNum at
     * 0 and both strings null.
     */
    public GetGiftEvent(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            uid = jsonObject.getInt("uid");
            toUid = jsonObject.getInt("to_uid");
            giftNum = jsonObject.getInt("gift_num");
            zhDescription = jsonObject.getString("zh_description");
            giftIdentify = jsonObject.getString("gift_eng_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getGiftIdentify() {
        return giftIdentify;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getToUid() {
        return toUid;
    }

    public String getZh_description() {
        return zhDescription;
    }

    /**
     * Returns the value read from the JSON uid key.
     */
    public int getsUid() {
        return uid;
    }

    public void setGiftIdentify(String giftIdentify) {
        this.giftIdentify = giftIdentify;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public void setZh_description(String zh_description) {
        this.zhDescription = zh_description;
    }

    public void setsUid(int sUid) {
        this.uid = sUid;
    }
}
