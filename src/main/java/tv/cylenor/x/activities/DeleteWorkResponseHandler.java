/*
 * Receives the reply to one work-delete request from a batch started by UploadingActivity, records
 * the work id in the activity's succeededWorkIds or failedWorkIds, and after each reply checks
 * whether the whole batch has answered. The activity must clear both lists and fill
 * selectedWorkIds before sending requests, because completion is judged only by the sizes of those
 * three lists.
 */
package tv.cylenor.x.activities;

import android.util.Log;

import org.apache.http.Header;

import tv.cylenor.x.http.NodataJsonHttpResponseHandler;

// 删除作品的handler
class DeleteWorkResponseHandler extends NodataJsonHttpResponseHandler {
	private UploadingActivity activity;
	private int workId;
	private int index;
	private UploadingActivity.OnListDelComplete complete;

	/**
	 * index is the position of workId in selectedWorkIds. Only the handler whose response
	 * arrives last closes the dialog and calls complete.
	 */
	DeleteWorkResponseHandler(UploadingActivity activity, int workId, int index,
			UploadingActivity.OnListDelComplete complete) {
		this.activity = activity;
		this.workId = workId;
		this.index = index;
		this.complete = complete;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String errorResponse) {
		// Network failures and logic failures are handled alike: the id is counted as failed.
		activity.failedWorkIds.add(workId);
		Log.e("deleteWork onFailure", "onFailure workId==" + workId);
		if(allResponded()){
			activity.closeProgressDialog();
			complete.onComplete();
		}
	}

	@Override
	public void onLogicFail(int statusCode, String code, String rawJsonResponse,
			String msg) {
		activity.failedWorkIds.add(workId);
		Log.e("deleteWork onLogicFail", "onLogicFail workId==" + workId);
		if(allResponded()){
			activity.closeProgressDialog();
			complete.onComplete();
		}

	}

	@Override
	public void onLogicSuccess(String jsonString) {
		activity.succeededWorkIds.add(workId);
		Log.e("deleteWork success", "success workId==" + workId);
		if(allResponded()){
			activity.closeProgressDialog();
			complete.onComplete();
		}
	}

	private boolean allResponded() {
		// Example: three ids selected; after two successes and one failure, 2 + 1 == 3, so the
		// reply that brought the count to 3 ends the batch.
		return activity.succeededWorkIds.size() + activity.failedWorkIds.size()
				== activity.selectedWorkIds.size();
	}

}
