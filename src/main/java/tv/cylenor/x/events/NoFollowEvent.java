package tv.cylenor.x.events;

//无关注
public class NoFollowEvent {
}
