/*
 * Screen where the user gives a work a title, a description, one classification and up to three
 * child tags, then either publishes a new media file or saves edits to an existing work. onCreate
 * reads the extras, sets length filters and counters, and starts two requests: the work's data in
 * edit mode (followed by loadClassifyTags) and the upload platform. The tag grids are rebuilt from
 * server lists, and their click handlers share selectedClassifyIndex, selectedChildIndexes and
 * selectedTagCount. Publishing goes to addWorks or through Upload2SelfTask, saves an UploadItem
 * and opens UploadingActivity; editing goes through submitEdit.
 */
package tv.cylenor.x.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.utils.MD5Util;
import tv.cylenor.x.dao.model.UploadItem;
import tv.cylenor.x.data.LabelVo;
import tv.cylenor.x.data.OldTagVo;
import tv.cylenor.x.data.TagVo;
import tv.cylenor.x.data.UploadPlatformVo;
import tv.cylenor.x.data.UploadVo;
import tv.cylenor.x.data.WorkVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.BitmapUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.StatistiesManager;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class PreviewDetailActivity extends BaseActivity implements
		OnClickListener, IConstants {
	/**
	 * Filled by the generated injector right after setContentView. They are package-private so
	 * that class, in the same package, can assign them directly.
	 */
	LinearLayout back;
	Button rightBtn;
	EditText titleEdit;
	TextView titleCount;
	EditText desEdit;
	TextView desCount;
	LinearLayout classifyBox;
	LinearLayout tagBox;
	LinearLayout tagLabel;

	// 音视频类型：video audio
	String workType;
	// 编辑还是添加：-1还是添加，其它则为编辑，workId就是编辑的作品id
	int workId;
	// 作品文件路径
	String filePath;
	// 作品的标签
	List<TagVo> workTags = new ArrayList<TagVo>();
	// 分类标签
	List<OldTagVo> classifyTags = new ArrayList<OldTagVo>();
	// 小标签
	List<OldTagVo> childTags = new ArrayList<OldTagVo>();
	/**
	 * Positions in childTags, not tag ids, so they only mean something for the list currently
	 * shown. Submitting turns them into ids through childTags.get, and every add and remove keeps
	 * them in step with selectedTagCount.
	 */
	List<Integer> selectedChildIndexes = new ArrayList<Integer>();

	int screenWidth = 0;
	/**
	 * Number of selected child tags. The tag click handlers raise it tentatively and undo the step
	 * when it would pass 3.
	 */
	int selectedTagCount = 0;
	/**
	 * Index of the highlighted classification in classifyTags, which is also that view's id
	 * because each classification view gets setId(index). A click passes it to findViewById to
	 * clear the previous highlight, and loadChildTags compares against it to drop late replies.
	 */
	int selectedClassifyIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_detail);
		// Injection needs the inflated layout, so it must follow setContentView and come before
		// any use of the view fields.
		ButterKnife.inject(this);
		back.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		// A null "type" would make the publish step throw at workType.equals. "work_id" defaults
		// to -1, which selects add mode everywhere below.
		workType = getIntent().getStringExtra("type");
		filePath = getIntent().getStringExtra("path");
		workId = getIntent().getIntExtra("work_id", -1);

		// The filters count a character in the Chinese range as two units, so 40 allows 20 Chinese
		// characters or 40 others, and 200 allows 100 or 200.
		InputFilter[] filters = { new NameLengthFilter(this, 40) };
		titleEdit.setFilters(filters);
		InputFilter[] desFilters = { new NameLengthFilter(this, 200) };
		desEdit.setFilters(desFilters);

		titleEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows what is left in half units of the weight, where weight is
				// length plus Chinese count: "ab文" has length 3 and one Chinese character, so 20 -
				// (3 + 1) / 2 = 18. With no Chinese, "abc" gives 20 - 3 / 2 = 19 by integer
				// division.
				int chineseCount = AppUtil.getChineseCount(s.toString());
				int strLength = s.toString().length();
				int len = 0;
				if (chineseCount == 0) {
					len = 20 - strLength / 2;
				} else {
					len = 20 - (strLength + chineseCount) / 2;
				}
				Log.d("LENTH", "strLength=" + s.length() + "  chineseCount="
						+ chineseCount + " length=" + len);
				titleCount.setText(String
						.valueOf(len));
			}
		});

		desEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same rule as the title counter, against 100: a description of 10 Chinese
				// characters weighs 20 and shows 100 - 20 / 2 = 90.
				int chineseCount = AppUtil.getChineseCount(s.toString());
				int strLength = s.toString().length();
				int len = 0;
				if (chineseCount == 0) {
					len = 100 - strLength / 2;
				} else {
					len = 100 - (strLength + chineseCount) / 2;
				}
				desCount.setText(String.valueOf(len));
			}
		});
		// A label joined from its result screen goes into the description as "#label#", where the
		// server reads it and the work's text shows it.
		LabelVo labelVo = (LabelVo) getIntent().getSerializableExtra("labelvo");
		if (labelVo != null) {
			desEdit.setText("#" + labelVo.getLabelName() + "# ");
		}
		// The first element of getDeviceWH is taken as the screen width for sizing both tag grids.
		screenWidth = AppUtil.getDeviceWH(this)[0];
		// In edit mode the classifications load only after the work arrives, because
		// loadClassifyTags reads workTags.get(0) to preselect. That list therefore has to be
		// non-empty for an existing work.
		if (workId == -1) {
			loadClassifyTags();
		} else {
			HttpApi.getWorksInfo(PreviewDetailActivity.this, workId,
					new ObjectJsonHttpResponseHandler<WorkVo>(WorkVo.class) {
						@Override
						public void onLogicSuccess(String rawJsonResponse,
								WorkVo workVo) {
							Log.d("cylenor", "getWorksInfo success");
							titleEdit.setText(workVo.getTitle());
							desEdit.setText(workVo.getContent());
							// Replaces the initial empty list with the server's tags. The parent
							// id of the first entry picks the classification to highlight.
							workTags = workVo.getTags();
							loadClassifyTags();
						}

						@Override
						public void onLogicFail(int statusCode, String code,
								String rawJsonResponse, String msg) {
							// Both failures here only log, so in edit mode the classification and
							// tag grids stay empty and no tag can be chosen.
							Log.d("cylenor", "getWorksInfo onLogicFail");
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, String responseString) {
							Log.d("cylenor", "getWorksInfo onFailure");
						}
					});
		}

		// Runs alongside the tag loading. uploadPlatformVo stays null until this succeeds, and
		// publishing while it is null shows the failure toast instead of uploading.
		HttpApi.getUploadPlatform(PreviewDetailActivity.this,
				new ObjectJsonHttpResponseHandler<UploadPlatformVo>(
						UploadPlatformVo.class) {
					@Override
					public void onLogicSuccess(String rawJsonResponse, UploadPlatformVo platformVo) {
						uploadPlatformVo = platformVo;
					}

					@Override
					public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, String responseString) {
					}
				});
	}

	/**
	 * Submission state written by onClick and read later by the addWorks callback and by
	 * Upload2SelfTask, which take these values from here rather than as arguments.
	 */
	StringBuffer tagIds;
	String submitTitle;
	String submitDesc;
	Bitmap coverBitmap = null;
	UploadPlatformVo uploadPlatformVo;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_right:
			// 编辑或者发布
			if (workId == -1) {
				// Counted as soon as the button is pressed, before any validation, so rejected
				// attempts are counted too.
				StatistiesManager.getStatistiesManager().statisticsEvent(
						PreviewDetailActivity.this,
						"finish_post");
				// Trimmed copies are kept in fields because the addWorks callback and
				// Upload2SelfTask read submitTitle later.
				submitTitle = titleEdit.getText().toString().trim();
				submitDesc = desEdit.getText().toString().trim();
				if (AppUtil.isBlank(submitTitle) || AppUtil.isBlank(submitDesc)) {
					AppUtil.showToast(PreviewDetailActivity.this, "请先填写作品标题或描述");
					return;
				}
				// Covers both cases: no child tags loaded, or none picked.
				if (selectedChildIndexes.isEmpty()) {
					AppUtil.showToast(PreviewDetailActivity.this, "请先选择作品标签");
					return;
				}
				// Joins ids in selection order: selected indexes [2, 0], where childTags[2] has id
				// 7 and childTags[0] has id 3, give "7,3". A single tag gives no comma.
				tagIds = new StringBuffer();
				for (int i = 0; i < selectedChildIndexes.size(); i++) {
					tagIds.append(childTags.get(selectedChildIndexes.get(i))
							.getTagId());
					if (i != selectedChildIndexes.size() - 1) {
						tagIds.append(",");
					}
				}
				// The cover comes from a fixed file under externalStoragePath chosen by work type,
				// and any type other than "video" uses the audio cover. An IOException only
				// prints, leaving coverBitmap as it was before this click.
				try {
					if (workType.equals("video")) {
						coverBitmap = BitmapUtil.getOriginBitMap(externalStoragePath
								+ "/cylenor/tmp/videoCover.jpg");
					} else {
						coverBitmap = BitmapUtil.getOriginBitMap(externalStoragePath
								+ "/cylenor/tmp/audioCover.jpg");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Ends without a toast, and no dialog has been shown yet.
				if (coverBitmap == null) {
					// 不应该进这里
					return;
				}
				// A null platform means the platform request has not succeeded, so only the
				// failure toast appears.
				if (uploadPlatformVo != null) {
					// Each later path closes this dialog in its callbacks. On the self path that
					// happens only after the background hashing and the server reply.
					showProgressDialog();
					// Exactly "qiniu" goes straight to addWorks with the cover stream. Every other
					// platform value goes through Upload2SelfTask, which hashes the file first.
					if ("qiniu".equals(uploadPlatformVo.getUploadPlatform())) {
						HttpApi.addWorks(PreviewDetailActivity.this, workType,
								submitTitle, submitDesc, tagIds.toString(), "qiniu", BitmapUtil.Bitmap2InputStream(coverBitmap),
								new ObjectJsonHttpResponseHandler<UploadVo>(UploadVo.class) {
									@Override
									public void onLogicSuccess(String rawJsonResponse, UploadVo vo) {
										// The record is stored through save() as a fresh upload:
										// progress 0.0, status 0, pauseFlag 0. fileLenth comes
										// from File.length(), which is 0 when the file does not
										// exist.
										UploadItem item = new UploadItem();
										item.userId = MetaSpUtil.getInstance().getUid(PreviewDetailActivity.this);
										item.workId = vo.getWorkId();
										item.cover = vo.getCover();
										item.title = submitTitle;
										item.key = vo.getKey();
										item.token = vo.getToken();
										item.fileId = vo.getFileId();
										item.persent = 0.0;
										item.status = 0;
										item.pauseFlag = 0;
										item.filePath = filePath;
										File tempFile = new File(filePath);
										item.fileLenth = tempFile.length();
										item.uploadPlatform = "qiniu";
										item.save();
										closeProgressDialog();
										HttpApi.resetTimeOut(10000);
										// UploadingActivity receives the new work id and the
										// platform name. CLEAR_TOP makes an existing
										// UploadingActivity in the task come forward with the
										// activities above it removed, instead of stacking a
										// second one.
										Intent intent = new Intent(PreviewDetailActivity.this,
												UploadingActivity.class);
										intent.putExtra("work_id", item.workId);
										intent.putExtra("type", "qiniu");
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
									}

									@Override
									public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
										closeProgressDialog();
										AppUtil.showToast(PreviewDetailActivity.this, "发布作品失败");
									}

									@Override
									public void onFailure(int statusCode, Header[] headers,
														  Throwable throwable, String responseString) {
										closeProgressDialog();
										AppUtil.showToast(PreviewDetailActivity.this, "发布作品失败");

									}
								});
					} else {
						// Self path: the file's length and MD5 are computed in the background
						// before addWorksToOwnServer is called.
						new Upload2SelfTask(this, filePath).execute();
					}
				} else {
					AppUtil.showToast(PreviewDetailActivity.this, "发布作品失败");
				}
			} else {
				// Edit mode skips the cover and platform steps. submitEdit validates the text and
				// tags itself.
				submitEdit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the classifications and rebuilds classifyBox as rows of four TextViews: full rows
	 * first, then one row for the remainder. A classification click clears the child selection,
	 * moves the highlight and requests that classification's child tags, then rebuilds tagBox in
	 * its own reply with the same layout as showChildTags. In edit mode the classification of the
	 * work's first tag is highlighted, and once the grid is built its child tags load through
	 * loadChildTags.
	 */
	final void loadClassifyTags() {
		HttpApi.getClassifyTags(PreviewDetailActivity.this,
				new ListJsonHttpResponseHandler<OldTagVo>(OldTagVo.class) {

					@Override
					public void onLogicSuccess(String rawJsonResponse,
							List<OldTagVo> classifyTaglist) {
						Log.d("cylenor", "getClassifyTags success");
						// Cleared and refilled in place, so the click handlers, which index into
						// this same list, see the new entries.
						classifyTags.clear();
						classifyTags.addAll(classifyTaglist);
						if (classifyTags != null) {
							classifyBox.removeAllViews();
							// Cell width leaves room for the margins: a 1080-wide screen gives
							// (1080 - 180) / 4 = 225 wide by 112 high. Four cells plus margins of
							// 30 + 3 × 40 then take 1050, which fits in 1080.
							int itemWidth = (screenWidth - 120 - 60) / 4;
							// Ten classifications give two full rows (indexes 0 to 7) and a
							// remainder row of two (indexes 8 and 9).
							int rowCount = classifyTags.size() / 4;
							int prevRowCount = classifyTags.size() % 4;
							for (int i = 0; i < rowCount; i++) {
								LinearLayout linearLayout = new LinearLayout(
										PreviewDetailActivity.this);
								linearLayout.setOrientation(LinearLayout.HORIZONTAL);
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);
								lp.bottomMargin = 60;
								linearLayout.setLayoutParams(lp);
								for (int j = 0; j < 4; j++) {
									// i << 2 is i × 4, so row 1, column 2 maps to index 6.
									final int index = j + (i << 2);
									final TextView tagView = new TextView(
											PreviewDetailActivity.this);
									tagView.setText(classifyTags.get(index)
											.getTagName());
									tagView.setTextColor(getResources()
											.getColorStateList(
													R.color.tag_text_color));
									tagView.setBackgroundResource(R.drawable.tag_bg);
									tagView.setGravity(Gravity.CENTER);
									// The view id equals the list index, so
									// findViewById(selectedClassifyIndex) on classifyBox can reach
									// this view later.
									tagView.setId(index);
									// Edit-mode preselection: the classification whose id equals
									// the parent id of the work's first tag is highlighted and
									// recorded. In add mode nothing in a full row is preselected.
									if (workId != -1 && classifyTags.get(index).getTagId() == workTags.get(0)
											.getTagPid()) {
										tagView.setSelected(true);
										selectedClassifyIndex = index;
									}

									tagView.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Clicking the classification that is already
											// highlighted does nothing, so its child selection
											// survives.
											if (!tagView.isSelected()) {
												// The old indexes point into the child list that is
												// about to be replaced, so they and the counter
												// start over.
												selectedChildIndexes.clear();
												selectedTagCount = 0;
												tagView.setSelected(true);
												// When the clicked index equals the recorded one
												// (for example the initial 0 with nothing
												// highlighted), there is no other view to clear.
												if (selectedClassifyIndex != index) {
													classifyBox
															.findViewById(
																	selectedClassifyIndex)
															.setSelected(false);
												}
												selectedClassifyIndex = index;
												// The reply below rebuilds tagBox the same way
												// showChildTags does. Its edit-mode matching against
												// workTags reselects the work's tags if they belong
												// to the clicked classification.
												HttpApi.getChildTags(
														PreviewDetailActivity.this,
														classifyTags.get(index)
																.getTagId(),
														new ListJsonHttpResponseHandler<OldTagVo>(
																OldTagVo.class) {

															@Override
															public void onLogicSuccess(
																	String rawJsonResponse,
																	List<OldTagVo> childTaglist) {
																Log.d("cylenor",
																		"getChildTags success");
																// tagLabel becomes visible only once a child list
																// has arrived.
																childTags.clear();
																childTags.addAll(childTaglist);
																if (childTags != null) {
																	tagLabel.setVisibility(View.VISIBLE);
																	tagBox.removeAllViews();
																	// Same cell size and row split as the classification
																	// grid.
																	int itemWidth = (screenWidth - 120 - 60) / 4;
																	int rowCount = childTags
																			.size() / 4;
																	int prevRowCount = childTags
																			.size() % 4;
																	for (int i = 0; i < rowCount; i++) {
																		LinearLayout linearLayout = new LinearLayout(
																				PreviewDetailActivity.this);
																		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
																		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
																				LayoutParams.MATCH_PARENT,
																				LayoutParams.WRAP_CONTENT);
																		lp.bottomMargin = 60;
																		linearLayout
																				.setLayoutParams(lp);
																		for (int j = 0; j < 4; j++) {
																			int index = j + (i << 2);
																			final TextView tagView = new TextView(
																					PreviewDetailActivity.this);
																			tagView.setText(childTags
																					.get(index)
																					.getTagName());
																			tagView.setTextColor(getResources()
																					.getColorStateList(
																							R.color.tag_text_color));
																			tagView.setBackgroundResource(R.drawable.tag_bg);
																			tagView.setGravity(Gravity.CENTER);
																			// 是编辑还是添加
																			if (workId != -1) {
																				for (TagVo tagVo : workTags) {
																					if (childTags
																							.get(index)
																							.getTagId() == tagVo
																							.getTagId()) {
																						selectedTagCount++;
																						selectedChildIndexes
																								.add(index);
																						tagView.setSelected(true);
																					}
																				}
																			}

																			// Copied into a final local so the listener keeps
																			// this cell's own index.
																			final int selectedIndex = index;
																			tagView.setOnClickListener(new OnClickListener() {
																				@Override
																				public void onClick(
																						View v) {
																					// A new selection raises the count first and rolls
																					// it back past three. With three picked, a fourth
																					// click makes it 4, undoes it to 3 and shows the
																					// limit toast.
																					if (!tagView
																							.isSelected()) {
																						selectedTagCount++;
																						if (selectedTagCount <= 3) {
																							selectedChildIndexes
																									.add(selectedIndex);
																							tagView.setSelected(true);
																						} else {
																							selectedTagCount--;
																							AppUtil.showToast(
																									PreviewDetailActivity.this,
																									"最多只能添加3个标签");
																						}
																					} else {
																						// The cast makes this List.remove(Object), which
																						// removes the value. remove(int) would instead drop
																						// whatever sits at that position.
																						selectedChildIndexes
																								.remove((Integer) selectedIndex);
																						tagView.setSelected(false);
																						selectedTagCount--;
																					}
																				}
																			});

																			// The first cell gets a 30 left margin and the
																			// others 40, matching the width arithmetic.
																			if (j == 0) {
																				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
																						itemWidth,
																						itemWidth / 2);
																				layoutParams.leftMargin = 30;
																				linearLayout
																						.addView(
																								tagView,
																								layoutParams);
																			} else {
																				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
																						itemWidth,
																						itemWidth / 2);
																				layoutParams.leftMargin = 40;
																				linearLayout
																						.addView(
																								tagView,
																								layoutParams);
																			}
																		} // for
																		tagBox.addView(linearLayout);
																	} // for
																	// The remainder row is always built but is attached
																	// only if it holds at least one tag.
																	LinearLayout linearLayout = new LinearLayout(
																			PreviewDetailActivity.this);
																	linearLayout.setOrientation(LinearLayout.HORIZONTAL);
																	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
																			LayoutParams.MATCH_PARENT,
																			LayoutParams.WRAP_CONTENT);
																	lp.bottomMargin = 60;
																	linearLayout
																			.setLayoutParams(lp);
																	for (int i = 0; i < prevRowCount; i++) {
																		int index;
																		// Indexes continue after the full rows: 10 tags with
																		// rowCount 2 give 8 and 9. When rowCount is 0, both
																		// branches yield i.
																		if (rowCount > 0) {
																			index = i
																					+ (rowCount << 2);
																		} else {
																			index = i;
																		}
																		final TextView tagView = new TextView(
																				PreviewDetailActivity.this);
																		tagView.setText(childTags
																				.get(index)
																				.getTagName());
																		tagView.setTextColor(getResources()
																				.getColorStateList(
																						R.color.tag_text_color));
																		tagView.setBackgroundResource(R.drawable.tag_bg);
																		tagView.setGravity(Gravity.CENTER);
																		// 是编辑还是添加
																		if (workId != -1) {
																			for (TagVo tagVo : workTags) {
																				if (childTags
																						.get(index)
																						.getTagId() == tagVo
																						.getTagId()) {
																					selectedTagCount++;
																					selectedChildIndexes
																							.add(index);
																					tagView.setSelected(true);
																				}
																			}
																		}

																		final int selectedIndex = index;
																		tagView.setOnClickListener(new OnClickListener() {
																			@Override
																			public void onClick(
																					View v) {
																				if (!tagView
																						.isSelected()) {
																					selectedTagCount++;
																					if (selectedTagCount <= 3) {
																						selectedChildIndexes
																								.add(selectedIndex);
																						tagView.setSelected(true);
																					} else {
																						selectedTagCount--;
																						AppUtil.showToast(
																								PreviewDetailActivity.this,
																								"最多只能添加3个标签");
																					}
																				} else {
																					selectedChildIndexes
																							.remove((Integer) selectedIndex);
																					tagView.setSelected(false);
																					selectedTagCount--;
																				}
																			}
																		});
																		if (i == 0) {
																			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
																					itemWidth,
																					itemWidth / 2);
																			layoutParams.leftMargin = 30;
																			linearLayout
																					.addView(
																							tagView,
																							layoutParams);
																		} else {
																			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
																					itemWidth,
																					itemWidth / 2);
																			layoutParams.leftMargin = 40;
																			linearLayout
																					.addView(
																							tagView,
																							layoutParams);
																		}
																	}
																	// Skipping an empty row keeps its 60 bottom margin
																	// out of the grid.
																	if (prevRowCount > 0) {
																		tagBox.addView(linearLayout);
																	}
																} // if (childTags != null)
															}

															@Override
															public void onLogicFail(
																	int statusCode,
																	String code,
																	String rawJsonResponse,
																	String msg) {
																Log.d("cylenor",
																		"getChildTags onLogicFail   status="
																				+ statusCode
																				+ "  errorMsg"
																				+ msg);
															}

															@Override
															public void onFailure(
																	int statusCode,
																	Header[] headers,
																	Throwable throwable,
																	String responseString) {
																Log.d("cylenor",
																		"getChildTags onFailure   status="
																				+ statusCode
																				+ "  errorMsg"
																				+ responseString);
															}
														});
											}
										}
									});

									if (j == 0) {
										LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
												itemWidth, itemWidth / 2);
										layoutParams.leftMargin = 30;
										linearLayout.addView(tagView,
												layoutParams);
									} else {
										LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
												itemWidth, itemWidth / 2);
										layoutParams.leftMargin = 40;
										linearLayout.addView(tagView,
												layoutParams);
									}
								} // for
								classifyBox.addView(linearLayout);
							} // for

							// Remainder row of classifications, indexed the same way as the child
							// grid's remainder.
							LinearLayout linearLayout = new LinearLayout(
									PreviewDetailActivity.this);
							linearLayout.setOrientation(LinearLayout.HORIZONTAL);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							lp.bottomMargin = 60;
							linearLayout.setLayoutParams(lp);
							for (int i = 0; i < prevRowCount; i++) {
								int index;
								if (rowCount > 0) {
									index = i + (rowCount << 2);
								} else {
									index = i;
								}
								final TextView tagView = new TextView(
										PreviewDetailActivity.this);
								tagView.setText(classifyTags.get(index)
										.getTagName());
								tagView.setTextColor(getResources()
										.getColorStateList(
												R.color.tag_text_color));
								tagView.setBackgroundResource(R.drawable.tag_bg);
								tagView.setGravity(Gravity.CENTER);
								tagView.setId(index);
								// In add mode the first classification is auto-selected only here.
								// That happens for index 0 only when there are fewer than four
								// classifications (rowCount 0). Its child tags are then requested
								// while selectedClassifyIndex is still 0.
								if (workId == -1) {
									if (index == 0) {
										tagView.setSelected(true);
										loadChildTags(classifyTags.get(0).getTagId());
									}
								} else {
									// Same preselection as in the full rows, reading
									// workTags.get(0).
									if (classifyTags.get(index).getTagId() == workTags
											.get(0).getTagPid()) {
										tagView.setSelected(true);
										selectedClassifyIndex = index;
									}
								}

								// Behaves like the full-row classification handler. It does
								// nothing when already highlighted; otherwise it resets the child
								// selection, moves the highlight and rebuilds tagBox from the
								// reply.
								tagView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (!tagView.isSelected()) {
											selectedChildIndexes.clear();
											selectedTagCount = 0;
											tagView.setSelected(true);
											if (selectedClassifyIndex != index) {
												classifyBox
														.findViewById(
																selectedClassifyIndex)
														.setSelected(false);
											}
											selectedClassifyIndex = index;
											HttpApi.getChildTags(
													PreviewDetailActivity.this,
													classifyTags.get(index)
															.getTagId(),
													new ListJsonHttpResponseHandler<OldTagVo>(
															OldTagVo.class) {

														@Override
														public void onLogicSuccess(
																String rawJsonResponse,
																List<OldTagVo> childTaglist) {
															Log.d("cylenor",
																	"getChildTags success");
															childTags
																	.clear();
															childTags
																	.addAll(childTaglist);
															if (childTags != null) {
																tagLabel.setVisibility(View.VISIBLE);
																tagBox.removeAllViews();
																// Same cell size and row split as in the other
																// grids.
																int itemWidth = (screenWidth - 120 - 60) / 4;
																int rowCount = childTags
																		.size() / 4;
																int prevRowCount = childTags
																		.size() % 4;
																for (int i = 0; i < rowCount; i++) {
																	LinearLayout linearLayout = new LinearLayout(
																			PreviewDetailActivity.this);
																	linearLayout.setOrientation(LinearLayout.HORIZONTAL);
																	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
																			LayoutParams.MATCH_PARENT,
																			LayoutParams.WRAP_CONTENT);
																	lp.bottomMargin = 60;
																	linearLayout
																			.setLayoutParams(lp);
																	for (int j = 0; j < 4; j++) {
																		int index = j + (i << 2);
																		final TextView tagView = new TextView(
																				PreviewDetailActivity.this);
																		tagView.setText(childTags.get(index).getTagName());
																		tagView.setTextColor(
																				getResources()
																				.getColorStateList(
																						R.color.tag_text_color));
																		tagView.setBackgroundResource(
																				R.drawable.tag_bg);
																		tagView.setGravity(Gravity.CENTER);
																		// 是编辑还是添加
																		if (workId != -1) {
																			for (TagVo tagVo : workTags) {
																				if (childTags
																						.get(index)
																						.getTagId() == tagVo
																						.getTagId()) {
																					selectedTagCount++;
																					selectedChildIndexes
																							.add(index);
																					tagView.setSelected(true);
																				}
																			}
																		}

																		final int selectedIndex = index;
																		tagView.setOnClickListener(new OnClickListener() {
																			@Override
																			public void onClick(
																					View v) {
																				if (!tagView
																						.isSelected()) {
																					selectedTagCount++;
																					if (selectedTagCount <= 3) {
																						selectedChildIndexes.add(selectedIndex);
																						tagView.setSelected(true);
																					} else {
																						selectedTagCount--;
																						AppUtil.showToast(
																								PreviewDetailActivity.this,
																								"最多只能添加3个标签");
																					}
																				} else {
																					selectedChildIndexes
																							.remove((Integer) selectedIndex);
																					tagView.setSelected(false);
																					selectedTagCount--;
																				}
																			}
																		});

																		if (j == 0) {
																			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
																					itemWidth,
																					itemWidth / 2);
																			layoutParams.leftMargin = 30;
																			linearLayout
																					.addView(tagView, layoutParams);
																		} else {
																			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
																					itemWidth,
																					itemWidth /2);
																			layoutParams.leftMargin = 40;
																			linearLayout
																					.addView(tagView, layoutParams);
																		}
																	} // for
																	tagBox.addView(linearLayout);
																} // for
																LinearLayout linearLayout = new LinearLayout(
																		PreviewDetailActivity.this);
																linearLayout.setOrientation(LinearLayout.HORIZONTAL);
																LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
																		LayoutParams.MATCH_PARENT,
																		LayoutParams.WRAP_CONTENT);
																lp.bottomMargin = 60;
																linearLayout
																		.setLayoutParams(lp);
																for (int i = 0;i < prevRowCount; i++) {
																	int index;
																	if (rowCount > 0) {
																		index = i
																				+ (rowCount << 2);
																	} else {
																		index = i;
																	}
																	final TextView tagView = new TextView(
																			PreviewDetailActivity.this);
																	tagView.setText(childTags
																			.get(index).getTagName());
																	tagView.setTextColor(getResources()
																			.getColorStateList(R.color.tag_text_color));
																	tagView.setBackgroundResource(
																			R.drawable.tag_bg);
																	tagView.setGravity(
																			Gravity.CENTER);
																	// 是编辑还是添加
																	if (workId != -1) {
																		for (TagVo tagVo : workTags) {
																			if (childTags.get(index).getTagId() == tagVo.getTagId()) {
																				selectedTagCount++;
																				selectedChildIndexes.add(index);
																				tagView.setSelected(true);
																			}
																		}
																	}

																	final int selectedIndex = index;
																	tagView.setOnClickListener(new OnClickListener() {
																		@Override
																		public void onClick(View v) {
																			if (!tagView.isSelected()) {
																				selectedTagCount++;
																				if (selectedTagCount <= 3) {
																					selectedChildIndexes.add(selectedIndex);
																					tagView.setSelected(true);
																				} else {
																					selectedTagCount--;
																					AppUtil.showToast(
																							PreviewDetailActivity.this,
																							"最多只能添加3个标签");
																				}
																			} else {
																				selectedChildIndexes.remove((Integer) selectedIndex);
																				tagView.setSelected(false);
																				selectedTagCount--;
																			}
																		}
																	});
																	if (i == 0) {
																		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
																				itemWidth, itemWidth / 2);
																		layoutParams.leftMargin = 30;
																		linearLayout.addView(tagView,
																				layoutParams);
																	} else {
																		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
																				itemWidth, itemWidth / 2);
																		layoutParams.leftMargin = 40;
																		linearLayout.addView(tagView,
																				layoutParams);
																	}
																}
																if (prevRowCount > 0) {
																	tagBox.addView(linearLayout);
																}
															} // if (childTags != null)
														}

														@Override
														public void onLogicFail(
																int statusCode,
																String code,
																String rawJsonResponse,
																String msg) {
															Log.d("cylenor",
																	"getChildTags onLogicFail   status="
																			+ statusCode
																			+ "  errorMsg"
																			+ msg);
														}

														@Override
														public void onFailure(
																int statusCode,
																Header[] headers,
																Throwable throwable,
																String responseString) {
															Log.d("cylenor",
																	"getChildTags onFailure   status="
																			+ statusCode
																			+ "  errorMsg"
																			+ responseString);
														}
													});
										}
									}
								});

								if (i == 0) {
									LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
											itemWidth, itemWidth / 2);
									layoutParams.leftMargin = 30;
									linearLayout.addView(tagView, layoutParams);
								} else {
									LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
											itemWidth, itemWidth / 2);
									layoutParams.leftMargin = 40;
									linearLayout.addView(tagView, layoutParams);
								}
							}
							if (prevRowCount > 0) {
								classifyBox.addView(linearLayout);
							}
						} // if (classifyTags != null)
						// 编辑时加载作品所属分类下的小标签
						if (workId != -1 && !classifyTags.isEmpty()) {
							loadChildTags(workTags.get(0).getTagPid());
						}
					}

					@Override
					public void onLogicFail(int statusCode, String code,
							String rawJsonResponse, String msg) {
						// Both failures only log, and classifyBox keeps whatever it held before.
						Log.d("cylenor",
								"getClassifyTags onLogicFail   status=" + statusCode
										+ "  errorMsg" + msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString) {
						Log.d("cylenor",
								"getClassifyTags onFailure   status=" + statusCode
										+ "  errorMsg" + responseString);
					}
				});
	}

	// 加载分类下的小标签
	private void loadChildTags(int tagPid) {
		// A reply that comes after another classification was chosen is dropped.
		final int requestedIndex = selectedClassifyIndex;
		// The reply is checked against the captured index: a request made while index 2 was
		// highlighted is ignored if the user has moved to index 5 by the time it returns.
		HttpApi.getChildTags(PreviewDetailActivity.this, tagPid,
				new ListJsonHttpResponseHandler<OldTagVo>(OldTagVo.class) {

					@Override
					public void onLogicSuccess(String rawJsonResponse,
							List<OldTagVo> childTaglist) {
						Log.d("cylenor", "getChildTags success");
						if (selectedClassifyIndex != requestedIndex) {
							return;
						}
						// Refilled in place before showChildTags reads it.
						childTags.clear();
						childTags.addAll(childTaglist);
						showChildTags();
					}

					@Override
					public void onLogicFail(int statusCode, String code,
							String rawJsonResponse, String msg) {
						Log.d("cylenor",
								"getChildTags onLogicFail   status=" + statusCode
										+ "  errorMsg" + msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString) {
						Log.d("cylenor",
								"getChildTags onFailure   status=" + statusCode
										+ "  errorMsg" + responseString);
					}
				});
	}

	// 显示小标签，每行4个
	private void showChildTags() {
		// Rebuilds tagBox from childTags with the same four-per-row layout and toggle handlers as
		// the classification click replies. In edit mode it selects each child whose id matches
		// one of workTags, adding to selectedTagCount and selectedChildIndexes on top of their
		// current values.
		if (childTags != null) {
			tagLabel.setVisibility(View.VISIBLE);
			tagBox.removeAllViews();
			// Same width rule: a screen 1080 wide gives cells 225 by 112.
			int itemWidth = (screenWidth - 120 - 60) / 4;
			int rowCount = childTags.size() / 4;
			int prevRowCount = childTags.size() % 4;
			// Full rows come first, four cells each: a list of 6 gives one full row (0 to 3), and
			// 4 and 5 go to the remainder.
			for (int i = 0; i < rowCount; i++) {
				LinearLayout linearLayout = new LinearLayout(
						PreviewDetailActivity.this);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				lp.bottomMargin = 60;
				linearLayout.setLayoutParams(lp);
				for (int j = 0; j < 4; j++) {
					int index = j + (i << 2);
					final TextView tagView = new TextView(
							PreviewDetailActivity.this);
					tagView.setText(childTags.get(index).getTagName());
					tagView.setTextColor(getResources()
							.getColorStateList(R.color.tag_text_color));
					tagView.setBackgroundResource(R.drawable.tag_bg);
					tagView.setGravity(Gravity.CENTER);
					// 是编辑还是添加
					if (workId != -1) {
						for (TagVo tagVo : workTags) {
							// A tag id listed twice in workTags would be counted twice for the
							// same view.
							if (childTags.get(index).getTagId() == tagVo.getTagId()) {
								selectedTagCount++;
								selectedChildIndexes.add(index);
								tagView.setSelected(true);
							}
						}
					}

					final int selectedIndex = index;
					tagView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Selecting past three is undone with the limit toast. Deselecting
							// removes the index and lowers the count.
							if (!tagView.isSelected()) {
								selectedTagCount++;
								if (selectedTagCount <= 3) {
									selectedChildIndexes.add(selectedIndex);
									tagView.setSelected(true);
								} else {
									selectedTagCount--;
									AppUtil.showToast(
											PreviewDetailActivity.this,
											"最多只能添加3个标签");
								}
							} else {
								// Cast to Integer so the index value is removed, not the element
								// at that position.
								selectedChildIndexes.remove((Integer) selectedIndex);
								tagView.setSelected(false);
								selectedTagCount--;
							}
						}
					});

					if (j == 0) {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								itemWidth, itemWidth / 2);
						layoutParams.leftMargin = 30;
						linearLayout.addView(tagView, layoutParams);
					} else {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								itemWidth, itemWidth / 2);
						layoutParams.leftMargin = 40;
						linearLayout.addView(tagView, layoutParams);
					}
				} // for
				tagBox.addView(linearLayout);
			} // for
			LinearLayout linearLayout = new LinearLayout(
					PreviewDetailActivity.this);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = 60;
			linearLayout.setLayoutParams(lp);
			for (int i = 0; i < prevRowCount; i++) {
				int index;
				// Remainder indexes follow the full rows: 6 tags give rowCount 1, so i 0 and 1 map
				// to 4 and 5.
				if (rowCount > 0) {
					index = i + (rowCount << 2);
				} else {
					index = i;
				}
				final TextView tagView = new TextView(
						PreviewDetailActivity.this);
				tagView.setText(childTags.get(index).getTagName());
				tagView.setTextColor(getResources()
						.getColorStateList(R.color.tag_text_color));
				tagView.setBackgroundResource(R.drawable.tag_bg);
				tagView.setGravity(Gravity.CENTER);
				// 是编辑还是添加
				if (workId != -1) {
					for (TagVo tagVo : workTags) {
						if (childTags.get(index).getTagId() == tagVo.getTagId()) {
							selectedTagCount++;
							selectedChildIndexes.add(index);
							tagView.setSelected(true);
						}
					}
				}

				final int selectedIndex = index;
				tagView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!tagView.isSelected()) {
							selectedTagCount++;
							if (selectedTagCount <= 3) {
								selectedChildIndexes.add(selectedIndex);
								tagView.setSelected(true);
							} else {
								selectedTagCount--;
								AppUtil.showToast(
										PreviewDetailActivity.this,
										"最多只能添加3个标签");
							}
						} else {
							selectedChildIndexes.remove((Integer) selectedIndex);
							tagView.setSelected(false);
							selectedTagCount--;
						}
					}
				});
				if (i == 0) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							itemWidth, itemWidth / 2);
					layoutParams.leftMargin = 30;
					linearLayout.addView(tagView, layoutParams);
				} else {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							itemWidth, itemWidth / 2);
					layoutParams.leftMargin = 40;
					linearLayout.addView(tagView, layoutParams);
				}
			}
			// The remainder row is attached only when the size is not a multiple of four.
			if (prevRowCount > 0) {
				tagBox.addView(linearLayout);
			}
		} // if (childTags != null)
	}

	// 判断名词的输入长度
	public class NameLengthFilter implements InputFilter {
		/**
		 * Limit in weight units, where a character in the Chinese range counts 2 and any other
		 * character 1. The Context argument is not stored.
		 */
		int maxLength;
		/**
		 * Character class for U+4E00 through U+9FA5, matching one character at a time.
		 */
		private String chinesePattern = "[\\u4e00-\\u9fa5]"; // 判断中文

		public NameLengthFilter(Context c, int maxLength) {
			this.maxLength = maxLength;
		}

		/**
		 * 判断字符串中中文字符的个数
		 */
		private int countChineseChars(String str) {
			// The pattern has no groups, so groupCount() is 0 and the inner loop adds exactly one
			// per match: "a文b字" gives 2.
			int count = 0;
			Pattern pat = Pattern.compile(chinesePattern);
			Matcher matcher = pat.matcher(str);
			while (matcher.find()) {
				for (int j = 0; j <= matcher.groupCount(); j++) {
					count++;
				}
			}
			return count;
		}

		/**
		 * All or nothing: an insertion that would overflow is dropped entirely, not truncated.
		 * dest is measured without the range being replaced. With max 40, a dest weighing 38
		 * rejects "文" (2) only if 38 + 2 > 40, which it is not.
		 */
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// The whole source is weighed, not only start to end. Pasting "你好" (weight 4) into a
			// title whose remaining text weighs 38 gives 42 > 40, so the paste is dropped.
			// Returning source keeps the input unchanged.
			String str = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
			int dLen = str.length() + countChineseChars(str);
			int slen = source.toString().length()
					+ countChineseChars(source.toString());
			// 如果这两个值相加大于maxLength，则返回空
			if (slen + dLen > maxLength) {
				return "";
			}
			return source;
		}
	}

	// 保存作品
	class Upload2SelfTask extends AsyncTask<Void, Integer, byte[]> {
		/**
		 * Being an inner class, the task also reads workType, submitTitle, submitDesc, tagIds and
		 * coverBitmap from the enclosing activity, so onClick must set them before execute.
		 */
		final PreviewDetailActivity activity;
		private String filePath;
		private String fileName;
		long fileLength;

		public Upload2SelfTask(PreviewDetailActivity activity, String filePath) {
			this.activity = activity;
			this.filePath = filePath;
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			// Name after the last "/": "/sdcard/a/b.mp4" gives "b.mp4". A path without "/" gives
			// lastIndexOf -1 + 1 = 0 and the whole string.
			fileName = filePath.substring(filePath.lastIndexOf("/") + 1,
					filePath.length());
			// Reads activity.filePath, which onClick passes in as the same path. File.length() is
			// 0 for a missing file.
			File tempFile = new File(activity.filePath);
			fileLength = tempFile.length();

			// Hashing runs off the main thread, and the bytes reach onPostExecute on the main
			// thread.
			return AppUtil.getMd5ByFile(filePath);
		}

		@Override
		protected void onPostExecute(final byte[] md5) {
			// The hex form goes to the server and into the record; the raw bytes are kept too, in
			// binaryMd5.
			final String md5Str = MD5Util.hex(md5);
			HttpApi.addWorksToOwnServer(activity, workType, submitTitle,
					submitDesc, tagIds.toString(), "self", BitmapUtil.Bitmap2InputStream(coverBitmap), fileName,
					fileLength, md5Str,
					new ObjectJsonHttpResponseHandler<UploadVo>(UploadVo.class) {

						@Override
						public void onLogicSuccess(String rawJsonResponse, UploadVo uploadVo) {
							// Same record as on the direct path, plus workType and both MD5 forms,
							// marked with the platform "self".
							UploadItem uploadItem = new UploadItem();
							uploadItem.userId = MetaSpUtil.getInstance().getUid(activity);
							uploadItem.workId = uploadVo.getWorkId();
							uploadItem.workType = workType;
							uploadItem.cover = uploadVo.getCover();
							uploadItem.title = submitTitle;
							uploadItem.key = uploadVo.getKey();
							uploadItem.token = uploadVo.getToken();
							uploadItem.fileId = uploadVo.getFileId();
							uploadItem.persent = 0.0;
							uploadItem.status = 0;
							uploadItem.pauseFlag = 0;
							uploadItem.filePath = filePath;
							uploadItem.fileMd5 = md5Str;
							uploadItem.binaryMd5 = md5;
							uploadItem.fileLenth = fileLength;
							uploadItem.uploadPlatform = "self";
							uploadItem.save();

							activity.closeProgressDialog();
							HttpApi.resetTimeOut(10000);
							Intent intent = new Intent(activity,
									UploadingActivity.class);
							intent.putExtra("work_id", uploadItem.workId);
							intent.putExtra("type", "self");
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							activity.startActivity(intent);
						}

						@Override
						public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
							// On either failure the record is not saved; the dialog closes and the
							// failure toast shows.
							activity.closeProgressDialog();
							AppUtil.showToast(activity, "发布作品失败");
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, String responseString) {
							activity.closeProgressDialog();
							AppUtil.showToast(activity, "发布作品失败");
						}
					});
		}
	}

	/**
	 * 编辑作品
	 */
	private void submitEdit() {
		// Same checks as publishing, but title and description stay local because only this one
		// callback needs them.
		String title = titleEdit.getText().toString().trim();
		String desc = desEdit.getText().toString().trim();
		if (AppUtil.isBlank(title) || AppUtil.isBlank(desc)) {
			AppUtil.showToast(PreviewDetailActivity.this, "请先填写作品标题或描述");
			return;
		}
		if (selectedChildIndexes.isEmpty()) {
			AppUtil.showToast(PreviewDetailActivity.this, "请先选择作品标签");
			return;
		}
		// Same comma join as publishing, in selection order.
		StringBuffer childTagIds = new StringBuffer();
		for (int i = 0; i < selectedChildIndexes.size(); i++) {
			childTagIds.append(childTags.get(selectedChildIndexes.get(i))
					.getTagId());
			if (i != selectedChildIndexes.size() - 1) {
				childTagIds.append(",");
			}
		}
		// Each of the three callbacks closes this dialog.
		showProgressDialog();
		HttpApi.editWorks(PreviewDetailActivity.this, workId, title, desc,
				childTagIds.toString(), new NodataJsonHttpResponseHandler() {
					@Override
					public void onLogicSuccess(String rawJsonResponse) {
						Log.d("cylenor", "editWorks success");
						closeProgressDialog();
						AppUtil.showToast(PreviewDetailActivity.this, "修改作品信息成功");
						// Success closes the screen. Failures leave it open with the entered
						// values.
						finish();
					}

					@Override
					public void onLogicFail(int statusCode, String code,
							String rawJsonResponse, String msg) {
						Log.d("cylenor", "editWorks onLogicFail");
						closeProgressDialog();
						AppUtil.showToast(PreviewDetailActivity.this, "修改作品信息失败");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString) {
						Log.d("cylenor", "editWorks onFailure");
						closeProgressDialog();
						AppUtil.showToast(PreviewDetailActivity.this, "修改作品信息失败");
					}
				});
	}
}
