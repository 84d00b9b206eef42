/*
 * Shows four boxes (good, comment, favor and follow), each with a count badge and a tip string
 * supplied by callers. The set methods store the tip and show the count. Tapping a box opens
 * TipActivity with a tip_type extra, and also a tip_str extra if a tip is stored; it then hides
 * that badge and clears the tip, so the next tap sends no tip. The views are bound in onCreateView
 * and the click listeners are attached in onActivityCreated.
 */
package tv.cylenor.x.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.TipActivity;

public class TipsFragment extends Fragment implements View.OnClickListener {

	RelativeLayout goodBox;
	RelativeLayout commentBox;
	RelativeLayout favorBox;
	RelativeLayout followBox;

	TextView followCount;
	TextView diggCount;
	TextView favorCount;
	TextView commentCount;

	/**
	 * An empty string means no pending tip; onClick adds tip_str only when the matching tip is
	 * non-empty.
	 */
	private String followTip = "";
	private String diggTip = "";
	private String favorTip = "";
	private String commentTip = "";

	/**
	 * Resets the badge text to 0, hides it and clears the tip. The views must already be bound,
	 * because commentCount is used here without a null check.
	 */
	public void hideCommentCount() {
		commentCount.setText("0");
        commentCount.setVisibility(View.GONE);
        commentTip = "";
	}

	public void hideDiggCount() {
		diggCount.setText("0");
        diggCount.setVisibility(View.GONE);
        diggTip = "";
	}

	public void hideFaovrCount() {
		favorCount.setText("0");
        favorCount.setVisibility(View.GONE);
        favorTip = "";
	}

	public void hideFollowCount() {
		followCount.setText("0");
        followCount.setVisibility(View.GONE);
        followTip = "";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		goodBox.setOnClickListener(this);
		commentBox.setOnClickListener(this);
		followBox.setOnClickListener(this);
		favorBox.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), TipActivity.class);

		// comment_box and follow_box break out to the shared startActivity below, while good_box
		// and favor_box start the activity and return inside their own case. Any other id returns
		// without launching anything.
		switch (v.getId()) {
		case R.id.comment_box:
			if (!TextUtils.isEmpty(commentTip)) {
                intent.putExtra("tip_str", commentTip);
                // The extra is added before hiding, because hiding clears commentTip.
                hideCommentCount();
            }
			intent.putExtra("tip_type", "commentWork");
			break;

		case R.id.follow_box:
			intent.putExtra("tip_type", "followUser");
			if (!TextUtils.isEmpty(followTip)) {
                intent.putExtra("tip_str", followTip);
                hideFollowCount();
            }
			break;
		case R.id.good_box:
			intent.putExtra("tip_type", "diggWork");
			if (!TextUtils.isEmpty(diggTip)) {
                intent.putExtra("tip_str", diggTip);
                hideDiggCount();
            }
			startActivity(intent);
			return;
		case R.id.favor_box:
			intent.putExtra("tip_type", "collectWork");
			if (!TextUtils.isEmpty(favorTip)) {
                intent.putExtra("tip_str", favorTip);
                hideFaovrCount();
            }
			startActivity(intent);
			return;
		default:
			return;
		}

		startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tip, container, false);

		ButterKnife.inject(this, view);

		return view;
	}

	/**
	 * If this runs before onCreateView binds the views, only the tip is stored, and this method
	 * does not show the count later.
	 */
	public void setCommentCount(int count, String tip) {
		this.commentTip = tip;
		if (commentCount != null) {
			commentCount.setText(String.valueOf(count));
            commentCount.setVisibility(View.VISIBLE);
		}
	}

	public void setDiggCount(int count, String tip) {
		this.diggTip = tip;
		if (diggCount != null) {
			diggCount.setText(String.valueOf(count));
            diggCount.setVisibility(View.VISIBLE);
		}
	}

	public void setFavorCount(int count, String tip) {
		this.favorTip = tip;
		if (favorCount != null) {
			favorCount.setText(String.valueOf(count));
            favorCount.setVisibility(View.VISIBLE);
		}
	}

	public void setFollowCount(int count, String tip) {
		Log.d("cylenor", "followCount is null:"
				+ String.valueOf(followCount == null));
		this.followTip = tip;
		// The count is shown only once the view is bound; the log above reports which case
		// applied.
		if (followCount != null) {
			followCount.setText(String.valueOf(count));
            followCount.setVisibility(View.VISIBLE);
		}
	}
}
