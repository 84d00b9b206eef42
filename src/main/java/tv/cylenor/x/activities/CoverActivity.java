/*
 * Serves as the launch screen. A stored welcome flag chooses the path. On first run it shows a
 * four-page welcome pager and sets the flag, so later launches take the other path. Otherwise it
 * shows a cover image, asks the server for the stored uid's profile to refresh local user info,
 * and opens MainActivity after 1200 ms. The pager's adapter reads this activity's fragments list,
 * which onCreate fills before the adapter is attached. A separate method can broadcast a launcher
 * request for a home-screen shortcut that opens this activity.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.data.UserPageVo;
import tv.cylenor.x.fragments.WelcomeFragment;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class CoverActivity extends BaseActivity {
	/**
	 * Read directly by Madapter, so it must hold all four pages before setAdapter is called.
	 */
	ArrayList<WelcomeFragment> fragments = new ArrayList<WelcomeFragment>();
	private ViewPager viewPager;
	private ImageView coverImage;
	CirclePageIndicator indicator;
	private int index = 0;

	/**
	 * Builds the launcher's INSTALL_SHORTCUT broadcast with the app name, the launcher icon and an
	 * intent back to this activity.
	 */
	public void createDeskShortCut() {
		Log.i("coder", "------createShortCut--------");
		// 创建快捷方式的Intent
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutIntent.putExtra("duplicate", false);
		// 需要显示的名称
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));
		// 快捷图片
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(), R.drawable.ic_launcher);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		// 点击快捷图片，运行的程序主入口
		Intent intent = new Intent(getApplicationContext(), CoverActivity.class);
		// ACTION_MAIN with CATEGORY_LAUNCHER makes the shortcut start the app the same way the
		// launcher icon does.
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// 发送广播
		sendBroadcast(shortcutIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// False on first run. The first-run branch then stores true, so every later launch goes to
		// the cover branch.
		boolean isShow = MetaSpUtil.getInstance().getWelcomeIsshow(this);
		if (!isShow) {// 首次运行
			setContentView(R.layout.activity_cover_welcome);
			WelcomeFragment welcomeFragment1 = new WelcomeFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putInt("img", R.drawable.bg_banner);
			welcomeFragment1.setArguments(bundle1);
			fragments.add(welcomeFragment1);
			WelcomeFragment welcomeFragment2 = new WelcomeFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putInt("img", R.drawable.bg_banner_1);
			welcomeFragment2.setArguments(bundle2);
			fragments.add(welcomeFragment2);
			WelcomeFragment welcomeFragment3 = new WelcomeFragment();
			Bundle bundle3 = new Bundle();
			bundle3.putInt("img", R.drawable.bg_banner_2);
			welcomeFragment3.setArguments(bundle3);
			fragments.add(welcomeFragment3);
			WelcomeFragment welcomeFragment4 = new WelcomeFragment();
			Bundle bundle4 = new Bundle();
			bundle4.putInt("img", R.drawable.bg_banner_3);
			// Only the fourth page is flagged as the last one.
			bundle4.putBoolean("last", true);
			welcomeFragment4.setArguments(bundle4);
			fragments.add(welcomeFragment4);
			viewPager = (ViewPager) findViewById(R.id.viewpager);

			indicator = (CirclePageIndicator) findViewById(R.id.indicator);
			Madapter madapter = new Madapter(this, getSupportFragmentManager());
			viewPager.setAdapter(madapter);
			indicator.setViewPager(viewPager);
			indicator.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Pages are zero-based, so position 3 is the fourth and last page; the dots
					// are hidden there and shown again when the user swipes back.
					if (position == 3) {
						indicator.setVisibility(View.INVISIBLE);
					} else {
						indicator.setVisibility(View.VISIBLE);
					}

				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			// 不显示了
			MetaSpUtil.getInstance().setWelcomeIsshow(this, true);
		} else {
			setContentView(R.layout.activity_cover);
			coverImage = (ImageView) findViewById(R.id.cover_img);
			coverImage.setImageResource(R.drawable.bg_cover);

			// The profile request is not waited on. Navigation below happens on its own timer, so
			// a slow or failed response only means local user info is not refreshed.
			HttpApi.getUserInfo(this,
					MetaSpUtil.getInstance().getUid(CoverActivity.this),
					new ObjectJsonHttpResponseHandler<UserPageVo>(
							UserPageVo.class) {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, String responseString) {
							Log.d("cylenor", "statusCode:" + statusCode
									+ ":throwable:" + throwable.getMessage());
						}

						@Override
						public void onLogicSuccess(String rawJsonRes,
								UserPageVo userPageVo) {
							// On success the server's profile overwrites the locally stored user
							// info.
							MetaSpUtil.getInstance()
									.initUserInfoWithUserPageVo(
											CoverActivity.this, userPageVo);
						}

						@Override
						public void onLogicFail(int statusCode, String code,
								String rawJsonResponse, String msg) {
							Log.d("cylenor", "rawJsonRes:" + rawJsonResponse);
						}
					});
			// The Handler is created on the main thread, so the runnable runs there after 1200 ms.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(CoverActivity.this,
							MainActivity.class);
					startActivity(intent);
					// Finishing the cover keeps it out of the back stack, so Back from
					// MainActivity does not return here.
					CoverActivity.this.finish();
				}
			}, 1200);
		}
	}

	/**
	 * Backed by the activity's fragments list rather than a copy, so the page count and order
	 * follow that list.
	 */
	class Madapter extends FragmentPagerAdapter {
		private CoverActivity activity;

		public Madapter(CoverActivity cover, FragmentManager fm) {
			super(fm);
			this.activity = cover;
		}

		@Override
		public int getCount() {
			return activity.fragments.size();
		}

		@Override
		public Fragment getItem(int index) {
			// Returns the same fragment instances that onCreate created, each carrying its image
			// argument.
			return activity.fragments.get(index);
		}
	}

	@Override
	protected void onDestroy() {
		// coverImage is only set on the cover path; on the first-run path it stays null, hence the
		// check.
		if (coverImage != null)
			coverImage.setImageDrawable(null);
		super.onDestroy();
	}

}
