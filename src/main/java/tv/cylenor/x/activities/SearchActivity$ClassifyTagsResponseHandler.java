/*
 * Receives the top-level classify tags for SearchActivity and stores them in the activity's
 * classifyTags. It puts the first four names on the label views and requests the child tags of the
 * first tag. Both failure callbacks only log, so the labels and tag lists keep whatever they held
 * before.
 */
package tv.cylenor.x.activities;

import android.util.Log;

import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.data.OldTagVo;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;

class SearchActivity$ClassifyTagsResponseHandler extends ListJsonHttpResponseHandler<OldTagVo> {

    private SearchActivity activity;

    SearchActivity$ClassifyTagsResponseHandler(SearchActivity activity, Class clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onLogicSuccess(String rawJsonResponse, List<OldTagVo> result) {
        Log.d("tvapp", "getClassifyTags success");
        // Replaces the list instead of appending, so a repeated response leaves no duplicates
        // behind.
        activity.classifyTags.clear();
        activity.classifyTags.addAll(result);
        // Only four label views exist, so tags past index 3 stay in classifyTags but get no label.
        // With fewer than four tags, the remaining labels keep their earlier text.
        for (int i = 0; i < activity.classifyTags.size(); i++) {
            if (i < 4)
                activity.labelViews.get(i).setText(
                        activity.classifyTags.get(i).getTagName());
        }
        // The first tag becomes the current one, matching the initial selectedIndex of 0, and its
        // child tags are requested. An empty response leaves currentTagName as it was.
        if (!activity.classifyTags.isEmpty()) {
            activity.currentTagName = activity.classifyTags.get(0).getTagName();
            activity.loadChildTags(activity.classifyTags.get(0).getTagId());
        }
    }

    @Override
    public void onLogicFail(final int statusCode, final String code,
                            final String rawJsonResponse, String msg) {
        Log.d("tvapp", "getClassifyTags onLogicFail   status="
                + statusCode + "  errorMsg" + msg);
    }

    @Override
    public void onFailure(int status, Header[] header,
                          Throwable throwable, final String errorResponse) {
        Log.d("tvapp", "getClassifyTags onFailure   status=" + status
                + "  errorMsg" + errorResponse);
    }

}
