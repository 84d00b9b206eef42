/*
 * When a child tag's view is clicked, records a "tag_search" statistics event and then opens
 * SearchResultTagActivity for that tag.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import tv.cylenor.x.data.OldTagVo;
import tv.cylenor.x.util.StatistiesManager;

class SearchActivity$TagClickListener implements View.OnClickListener {
    private SearchActivity activity;
    private OldTagVo tagVo;
    SearchActivity$TagClickListener(SearchActivity activity, OldTagVo tag) {
        this.activity = activity;
        tagVo = tag;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<String, String>();
        // currentTagName is read at click time, so it reflects the label selected then. For
        // example, "A" and a tag named "B" give "A——B".
        map.put("tagName", activity.currentTagName
                + "——"
                + tagVo.getTagName());
        Log.i("tvapp", "tagName="+map.get("tagName"));
        StatistiesManager.getStatistiesManager().statisticsEventMap(activity, "tag_search", map);
        Intent intent = new Intent(activity,
                SearchResultTagActivity.class);
        // The tag goes in as a Serializable extra under "tagvo", the key SearchResultTagActivity
        // reads back.
        intent.putExtra("tagvo", tagVo);
        activity.startActivity(intent);

    }
}
