package tv.cylenor.x.views.popview;

/**
 * index is 1 for delete and 0 for cancel.
 */
public interface ChatDeletePop$PopItemSelector {
    public void select(int index);
}
