package tv.cylenor.x.views.popview;

/**
 * index is 0 for capture and 1 for album.
 */
public interface CoverChoosePopView$PopItemSelector {
    void select(int index);
}
