package tv.cylenor.x.data;

/**
 * A followed user; the server sends the same fields as for a fan.
 */
public class Follower extends FanVo {
}
