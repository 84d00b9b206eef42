package tv.cylenor.x.views.popview;

/**
 * position is the index into the items array given to the constructor; cancel never calls this.
 */
public interface ChoosePopview$PopItemSelector {
    public void select(int position);
}
