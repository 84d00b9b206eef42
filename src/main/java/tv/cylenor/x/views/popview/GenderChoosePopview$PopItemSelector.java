package tv.cylenor.x.views.popview;

/**
 * position is 1 for man and 2 for women; this popup never passes 0.
 */
public interface GenderChoosePopview$PopItemSelector {
    public void select(int position);
}
