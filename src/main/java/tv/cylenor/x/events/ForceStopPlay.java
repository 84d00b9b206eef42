package tv.cylenor.x.events;

/**
 * 强制停止播放
 */
public class ForceStopPlay {
}
