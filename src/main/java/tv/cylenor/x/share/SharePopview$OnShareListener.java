package tv.cylenor.x.share;

/**
 * 分享窗口成功/失败/取消的监听接口
 *
 */
public interface SharePopview$OnShareListener {
    /**
     * Platform codes used: 2 QQ friends, 3 Sina Weibo, 4 Tencent Weibo, 5 Qzone.
     */
    void onSuccessShare(int platform);

    void onFailShare(int platform);

    void onCancelShare(int platform);

}
