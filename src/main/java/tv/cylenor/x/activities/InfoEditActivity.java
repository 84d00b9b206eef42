/*
 * Profile-editing screen for the logged-in user, covering avatar, nickname, gender, location and
 * intro. onCreate binds the views, builds two pop-up choosers, wires the row clicks and fetches
 * the user's info from the server to fill the rows. Rows either open a chooser or start a child
 * activity with a request code. onActivityResult routes the returned data by that code, saves new
 * values through MetaSpUtil and updates the matching text. The avatar takes several steps: a
 * gallery pick (0) or camera capture (1) leads to a crop (2), then a confirmation dialog, then an
 * upload. A changed avatar or nickname is announced with a ProfileChangedEvent on the bus.
 */
package tv.cylenor.x.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import org.apache.http.Header;

import java.io.File;
import java.io.IOException;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.AvatarVo;
import tv.cylenor.x.data.UserPageVo;
import tv.cylenor.x.data.UserVo;
import tv.cylenor.x.events.ProfileChangedEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.BitmapUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.img.CircleTransform;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.popview.CoverChoosePopView;
import tv.cylenor.x.views.popview.GenderChoosePopview;

public class InfoEditActivity extends BaseActivity implements
		android.view.View.OnClickListener, IConstants {
	// Views are bound by InfoEditActivity$$ViewInjector
	TopActionBarView topActionBarView;

	RelativeLayout avatarBox;

	RelativeLayout nicknameBox;

	RelativeLayout sexBox;

	RelativeLayout locationBox;

	RelativeLayout introBox;

	ImageView avatar;

	TextView nickname;

	TextView gender;

	TextView location;

	TextView intro;

	GenderChoosePopview genderChoosePopview;

	UserVo user;

	Bitmap avatarBitmap;

	private CoverChoosePopView coverChoosePopView;

	/**
	 * The picked image's uri is turned into a file path for CropActivity. The crop is square
	 * (10:10) with a 300x300 output. The result always returns under request code 2.
	 */
	private void startCrop(Uri uri,int requestCode){
		Intent intent = new Intent(this,CropActivity.class);
		intent.putExtra("image-path", AppUtil.getPath(this, uri));
		intent.putExtra("aspectX", 10);
		intent.putExtra("aspectY", 10);
		intent.putExtra("outputX",300);
		intent.putExtra("outputY",300);
		startActivityForResult(intent, 2);
	}


	/**
	 * Only RESULT_OK results are handled, so a cancelled pick, capture, crop or edit changes
	 * nothing. Codes 0, 1 and 2 belong to the avatar flow, and 3, 4 and 5 come back from the
	 * location, nickname and intro screens started in onClick.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode){
				case 0:
					// For a gallery or document pick, the returned intent's data is the uri of the
					// chosen image.
					startCrop(data.getData(),2);
					break;
				case 1:
					// The camera was told to write to this same file through EXTRA_OUTPUT in
					// onCreate, so the path is rebuilt here rather than read from the result
					// intent.
					File tmp = new File(Environment.getExternalStorageDirectory()+"/cylenor/tmp/avatar.jpg");
					startCrop(Uri.fromFile(tmp),2);
					break;

				case 2://裁剪头像返回
					try {
						// The bitmap is read back from the fixed avatar.jpg path. If reading
						// throws, the break skips the confirmation dialog, so nothing is uploaded.
						avatarBitmap = BitmapUtil.getOriginBitMap(Environment.getExternalStorageDirectory()+"/cylenor/tmp/avatar.jpg");
					} catch (IOException e) {
						Log.e("cylenor", "oom exception");
						e.printStackTrace();
						break;
					}
					new AlertDialog.Builder(this)
							.setTitle("提示")
							.setMessage("确定修改头像吗")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// avatarBitmap is read when the user confirms, not when the
									// dialog is built. It is converted to a stream for the upload.
									HttpApi.modifyAvatar(InfoEditActivity.this, BitmapUtil.Bitmap2InputStream(avatarBitmap), new ObjectJsonHttpResponseHandler<AvatarVo>(AvatarVo.class) {
										@Override
										public void onLogicSuccess(String rawJson,AvatarVo vo) {
											Log.d("cylenor","avatar:"+rawJson);
											// On success the view shows the local bitmap cut to a
											// circle, while the server-returned avatar URL is what
											// gets stored in MetaSpUtil.
											avatar.setImageBitmap(new CircleTransform().transform(avatarBitmap));
											MetaSpUtil.getInstance().setAvatar(InfoEditActivity.this,vo.getAvatar());
											HttpApi.resetTimeOut(10000);

											//发消息通知资料已修改
											BusProvider.getBus().post(new ProfileChangedEvent());
										}

										@Override
										public void onLogicFail(int statusCode,String code, String rawJsonResponse, String msg) {
											AppUtil.showToast(InfoEditActivity.this,"修改头像失败");
											Log.e("cylenor","修改头像失败:"+rawJsonResponse);
										}

										@Override
										public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonString) {
											AppUtil.showToast(InfoEditActivity.this,"请求修改失败");
											Log.e("cylenor","请求修改失败:"+rawJsonString);
										}
									});
								}
							})
							.setNegativeButton("取消",null)
							.show();
					break;

				case 3://从地区选择页返回，修改地区

					Bundle extra = data.getExtras();
					// The location screen returns province and city separately. Both are stored,
					// and the row shows them joined by one space, for example "A" and "B" become
					// "A B".
					String province = extra.getString("province");
					String city = extra.getString("city");
					MetaSpUtil.getInstance().setCity(this, city);
					MetaSpUtil.getInstance().setProvince(this, province);
					location.setText(province + " " + city);
					break;
				case 4:// 修改昵称
					String newNickname = data.getExtras()
							.getString("nickname");
					// The new nickname is saved before the row text is updated. The bus event that
					// follows lets other listeners refresh their profile data.
					MetaSpUtil.getInstance().setNickname(this, newNickname);
					nickname.setText(newNickname);
					//发消息通知资料已修改
					BusProvider.getBus().post(new ProfileChangedEvent());
					break;
				case 5:
					// 修改介绍
					String newIntro = data.getExtras().getString("intro");
					MetaSpUtil.getInstance().setIntro(this, newIntro);
					// The full intro is stored, but the row shows only AppUtil.contractStr of it
					// with 12, the same form onCreate uses.
					intro.setText(AppUtil.contractStr(newIntro,12));
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each row's id picks its action. The request codes used here must match the cases in
		// onActivityResult.
		switch (v.getId()) {
			case R.id.avatar_box:
				coverChoosePopView.show();
				break;
			case R.id.nickname_box:
				Intent pickNickname = new Intent(this, EditNicknameActivity.class);
				startActivityForResult(pickNickname, 4);
				break;
			case R.id.sex_box:
				genderChoosePopview.show();
				break;
			case R.id.location_box:
				Intent pickLocation = new Intent(this,PlaceChooseActivity.class);
				startActivityForResult(pickLocation,3);
				break;
			case R.id.intro_box:
				Intent pickIntro = new Intent(this,EditIntroActivity.class);
				startActivityForResult(pickIntro,5);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_edit);
		ButterKnife.inject(this);

		// The chooser is attached to the window's content root. Status 0 starts a camera capture,
		// and status 1 starts a gallery pick.
		coverChoosePopView = new CoverChoosePopView(this, findViewById(android.R.id.content), new CoverChoosePopView.PopItemSelector() {
			@Override
			public void select(int status) {
				switch (status){
					case 0:
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The capture is written to this file, which onActivityResult case 1 then
						// passes on to cropping.
						Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath()+"/cylenor/tmp/avatar.jpg"));
						intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
						startActivityForResult(intent,1);
						break;
					case 1:
						Intent getIntent = new Intent();
						getIntent.setAction(Intent.ACTION_GET_CONTENT);
						getIntent.setType("image/*");//选择图片
						// When no app can handle GET_CONTENT for images, the OPEN_DOCUMENT intent
						// that follows takes its place, under the same request code 0.
						if(getIntent.resolveActivity(getPackageManager())!=null){
							startActivityForResult(getIntent, 0);
						}else{
							// 没有能处理 GET_CONTENT 的应用时改用 OPEN_DOCUMENT
							Intent intent4 = new Intent(Intent.ACTION_OPEN_DOCUMENT);
							intent4.addCategory(Intent.CATEGORY_OPENABLE);
							intent4.setType("image/*");
							startActivityForResult(intent4, 0);
						}
						break;
				}
			}
		});

		// The chosen gender is sent to the server first. The row text changes only after the
		// server reports logical success, and the chooser is dismissed whichever way the request
		// ends.
		genderChoosePopview = new GenderChoosePopview(this,findViewById(android.R.id.content), new GenderChoosePopview.PopItemSelector() {
			@Override
			public void select(final int gender) {
				HttpApi.modifyGender(InfoEditActivity.this,gender,new NodataJsonHttpResponseHandler() {
					@Override
					public void onLogicSuccess(String rawJson) {
						// Only 1 and 2 change the text. Any other value leaves it as it was,
						// though the success toast still shows.
						switch (gender){
							case 1:
								InfoEditActivity.this.gender.setText("男");
								break;
							case 2:
								InfoEditActivity.this.gender.setText("女");
								break;
						}
						AppUtil.showToast(InfoEditActivity.this,"修改成功");
						genderChoosePopview.dismiss();
					}

					@Override
					public void onLogicFail(int statusCode,String code, String rawJsonResponse, String msg) {
						AppUtil.showToast(InfoEditActivity.this,"修改性别失败");
						Log.e("cylenor", "修改性别失败:" + rawJsonResponse);
						genderChoosePopview.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonString) {
						AppUtil.showToast(InfoEditActivity.this,"请求修改失败");
						Log.e("cylenor", "请求修改失败:" + rawJsonString);
						genderChoosePopview.dismiss();
					}
				});
			}
		});

		// Only the back action does anything here; it closes the screen.
		topActionBarView.setmListener(new TopActionBarView.ActionbarViewListener() {
			@Override
			public void onBackClicked() {
				finish();
			}

			@Override
			public void onRightActionClicked() {

			}

			@Override
			public void onNextFinishClicked() {

			}

			@Override
			public void onFinishEditClicked() {

			}
		});
		avatarBox.setOnClickListener(this);
		nicknameBox.setOnClickListener(this);
		sexBox.setOnClickListener(this);
		locationBox.setOnClickListener(this);
		introBox.setOnClickListener(this);
		// The request uses the uid kept in MetaSpUtil. On success the response is saved there
		// first and then read back as a UserVo, so the rows show the stored copy.
		HttpApi.getUserInfo(this, MetaSpUtil.getInstance().getUid(this), new ObjectJsonHttpResponseHandler<UserPageVo>(UserPageVo.class) {
			@Override
			public void onLogicSuccess(String rawJson, UserPageVo vo) {
				MetaSpUtil.getInstance().initUserInfoWithUserPageVo(
						InfoEditActivity.this, vo);
				user = MetaSpUtil.getInstance().getUserInfo(
						InfoEditActivity.this);
				nickname.setText(user.getNickname());
				// Gender 0 shows as unset and 1 as male. Every other value shows as female.
				if (user.getGender() == 0) {
					gender.setText("未设置");
				} else if (user.getGender() == 1) {
					gender.setText("男");
				} else {
					gender.setText("女");
				}
				location.setText(user.getProvince() + " " + user.getCity());
				intro.setText(AppUtil.contractStr(user.getIntro(),12));
				// A null or blank avatar URL falls back to the bundled default image. Either way
				// the image is cut to a circle before it is shown.
				if (user.getAvatar() != null
						&& !user.getAvatar().trim().equals("")) {
					Picasso.with(InfoEditActivity.this)
							.load(user.getAvatar())
							.transform(new CircleTransform()).into(avatar);
				} else {
					Picasso.with(InfoEditActivity.this)
							.load(R.drawable.default_avatar)
							.transform(new CircleTransform()).into(avatar);
				}
			}

			@Override
			public void onLogicFail(int statusCode,String code, String rawJsonResponse, String msg) {
				Log.d("cylenor", "rawJsonRes:" + rawJsonResponse);
				AppUtil.showToast(InfoEditActivity.this, "请求用户信息失败");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonString) {
				Log.d("cylenor", "statusCode:" + statusCode + ":throwable:"+ throwable.getMessage());
				AppUtil.showToast(InfoEditActivity.this, "请求用户信息失败");
			}
		});
	}
}
