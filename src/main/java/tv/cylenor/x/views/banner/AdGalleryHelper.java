package tv.cylenor.x.views.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.data.BannerInfo;
import tv.cylenor.x.util.AppUtil;

/**
 * Builds the banner: an AdGallery heightRatio times the screen width high, with one dot per
 * banner, switching to the next banner every switchTime ms while auto switching.
 */
public class AdGalleryHelper {

	private final RelativeLayout layout;
	private final AdGallery adGallery;
	private final LinearLayout points;
	private final int switchTime;
	private boolean autoSwitch;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable switcher = new Runnable() {
		@Override
		public void run() {
			if (autoSwitch) {
				adGallery.showNext();
				handler.postDelayed(this, switchTime);
			}
		}
	};

	public AdGalleryHelper(Context context, List<BannerInfo> banners, int switchTime,
			boolean autoSwitch, float heightRatio) {
		this.switchTime = switchTime;
		this.autoSwitch = autoSwitch;
		int height = (int) (AppUtil.getDeviceWH(context)[0] * heightRatio);
		layout = new RelativeLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height));

		adGallery = new AdGallery(context);
		adGallery.setSpacing(0);
		layout.addView(adGallery, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height));

		points = new LinearLayout(context);
		points.setGravity(Gravity.CENTER);
		int pad = AppUtil.dipToPx(context, 3);
		for (int i = 0; i < banners.size(); i++) {
			ImageView point = new ImageView(context);
			point.setPadding(pad, pad, pad, pad);
			points.addView(point);
		}
		RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pointParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(points, pointParams);

		adGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showPoint(position % adGallery.getBannerCount());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		adGallery.setBanners(banners);
		showPoint(0);
	}

	private void showPoint(int current) {
		for (int i = 0; i < points.getChildCount(); i++) {
			((ImageView) points.getChildAt(i)).setImageResource(
					i == current ? R.drawable.adv_point_1 : R.drawable.adv_point_2);
		}
	}

	public View getLayout() {
		return layout;
	}

	public AdGallery getAdGallery() {
		return adGallery;
	}

	public void startAutoSwitch() {
		autoSwitch = true;
		handler.removeCallbacks(switcher);
		handler.postDelayed(switcher, switchTime);
	}

	public void stopAutoSwitch() {
		autoSwitch = false;
		handler.removeCallbacks(switcher);
	}
}
