package tv.cylenor.x.data;

public class IntervalVo {
}
