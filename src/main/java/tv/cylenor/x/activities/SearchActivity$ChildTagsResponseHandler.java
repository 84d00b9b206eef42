/*
 * Receives the child tags of a category for SearchActivity. A successful list replaces the
 * activity's childTags contents and asks the activity to redraw them through showChildTags.
 * Logical failures only write a debug log line.
 */
package tv.cylenor.x.activities;

import android.util.Log;

import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.data.OldTagVo;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;

class SearchActivity$ChildTagsResponseHandler extends ListJsonHttpResponseHandler<OldTagVo> {

    private SearchActivity activity;

    SearchActivity$ChildTagsResponseHandler(SearchActivity activity, Class clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onLogicSuccess(String rawJsonResponse, List<OldTagVo> result) {
        Log.d("tvapp", "getChildTags success");
        // Clearing before adding makes the result replace, not append to, the previous category's
        // tags. An empty result leaves the list empty before the redraw.
        activity.childTags.clear();
        activity.childTags.addAll(result);
        activity.showChildTags();
    }

    @Override
    public void onLogicFail(final int statusCode, final String code,
                            final String rawJsonResponse, String msg) {
        Log.d("tvapp", "getChildTags onLogicFail   status="
                + statusCode + "  errorMsg" + msg);
    }

    /**
     * Failures only log, so the tags shown before stay on screen.
     */
    @Override
    public void onFailure(int status, Header[] header,
                          Throwable throwable, final String errorResponse) {
        Log.d("tvapp", "getChildTags onFailure   status="
                + status + "  errorMsg" + errorResponse);
    }

}
