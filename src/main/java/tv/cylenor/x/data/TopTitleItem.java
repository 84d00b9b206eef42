/*
 * Holds one rank title entry with a name, a target type string and a selected value.
 */
package tv.cylenor.x.data;

import java.io.Serializable;

public class TopTitleItem implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization read stored forms back as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -6465237897027410019L;

    public String getRankName() {
        return rankName;
    }

    public String getRankTargetType() {
        return rankTargetType;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setRankTargetType(String rankTargetType) {
        this.rankTargetType = rankTargetType;
    }

    public String rankName;
    public String rankTargetType;

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    /**
     * selected is a boxed Integer, left null by the no-arg constructor; the int constructor boxes
     * its argument, so new TopTitleItem(1) makes getSelected() return 1.
     */
    public Integer selected;

    public TopTitleItem() {

    }
    public TopTitleItem(int selected) {
        this.selected = selected;
    }
}
