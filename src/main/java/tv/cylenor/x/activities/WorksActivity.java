/*
 * Shows the user's works in three swipeable tabs and lets a work's cover image be replaced.
 * onCreate binds the views, registers with the event bus, builds three WorksFragment pages and
 * selects the tab passed in the "parameterFs_index" extra. A ModifyCoverEvent received on the bus
 * starts a chain of steps. The work id is stored, an image picker returns under request code 0,
 * and the image goes to CropActivity under request code 8. The cropped file is then decoded,
 * confirmed in a dialog and uploaded with HttpApi.editWorksCover. workId and coverBitmap carry
 * state between these steps, and the bus registration lasts from onCreate to onDestroy.
 */
package tv.cylenor.x.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;

import butterknife.ButterKnife;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.TabPageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.FragmentPagerAdapterEx;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.events.ModifyCoverEvent;
import tv.cylenor.x.fragments.WorksFragment;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.BitmapUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.TopActionBarView.ActionbarViewListener;

public class WorksActivity extends BaseActivity implements IConstants {
    
    // Views are bound by WorksActivity$$ViewInjector through ButterKnife.inject
    TopActionBarView topActionBarView;
    
    TabPageIndicator tabPageIndicator;
    ViewPager viewPager;
    
    /**
     * Work id from the latest ModifyCoverEvent; it is read only when the upload is sent, so a
     * newer event arriving before then replaces it.
     */
    int workId;
    
    /**
     * Decoded from the cropped file in the request code 8 branch; the confirm button uploads only
     * when it is non-null.
     */
    Bitmap coverBitmap;
    
    private FragmentPagerAdapterEx pagerAdapter;
    /**
     * Package-visible so the upload callback can call httprequest on it to reload the published
     * list after a cover change.
     */
    WorksFragment publishedFragment;
    private WorksFragment reviewingFragment;
    private WorksFragment rejectedFragment;
    
    private Bus bus;
    
    /**
     * Pages are added in the same order as tabTitles, so page i and title i describe the same
     * list.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private static String[] tabTitles = new String[] { "已发布", "审核中", "审核未通过" };
    
    /**
     * Tab index from the launching intent, or -1 when the extra is absent; -1 also decides how the
     * back button leaves.
     */
    int initialIndex;
    
    /**
     * Starts CropActivity on the picked image with a 4:3 aspect and an 800x600 output, saved to a
     * fixed file. outputX does not set the size; it is passed as the request code, and the only
     * caller passes 8, which onActivityResult matches to read the crop back.
     */
    public void cropImage(Uri uri, int outputX) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("image-path", AppUtil.getPath(this, uri));
        // The request code 8 branch reads this same path, so both must change together.
        intent.putExtra("save-path", externalStoragePath + "/cylenor/tmp/videoCover.jpg");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 600);
        startActivityForResult(intent, outputX);
    }
    
    /**
     * Receives ModifyCoverEvent while registered on the bus; records the work id and opens an
     * image picker whose result arrives as request code 0.
     */
    @Subscribe
    public void dealWithModifyCoverEvent(ModifyCoverEvent event) {
        workId = event.getWorkId();
        
        // Below KitKat ACTION_GET_CONTENT is used; from KitKat on, ACTION_OPEN_DOCUMENT with
        // CATEGORY_OPENABLE limits results to content that can be opened as a stream.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0: // 图片选择
                    // cropImage turns this content Uri into a file path through AppUtil.getPath.
                    Uri selectedImageUri = data.getData();
                    cropImage(selectedImageUri, 8);
                    break;
                case 8:
                    Log.d("cylenor", "cut result");
                    try {
                        // An IOException leaves coverBitmap unchanged and breaks out before the
                        // dialog, so nothing is uploaded.
                        coverBitmap = BitmapUtil.getOriginBitMap(externalStoragePath + "/cylenor/tmp/videoCover.jpg");
                    } catch (IOException e) {
                        Log.e("cylenor", "oom exception");
                        e.printStackTrace();
                        break;
                    }
                    // Not cancelable, so the dialog closes only through one of its two buttons;
                    // the negative button has no listener and just dismisses.
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("确定修改吗")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (coverBitmap != null) {
                                        showProgressDialog();
                                        
                                        // The bitmap is converted to an InputStream for the
                                        // upload. Each of the three callbacks closes the progress
                                        // dialog opened above; only success reloads the published
                                        // tab.
                                        HttpApi.editWorksCover(WorksActivity.this, workId,
                                                BitmapUtil.Bitmap2InputStream(coverBitmap),
                                                new NodataJsonHttpResponseHandler() {
                                                    
                                                    @Override
                                                    public void onLogicSuccess(String response) {
                                                        
                                                        closeProgressDialog();
                                                        publishedFragment.httprequest();
                                                        AppUtil.showToast(WorksActivity.this, "修改封面成功");
                                                        Log.d("cylenor", "modifyCover success");
                                                        
                                                    }
                                                    
                                                    @Override
                                                    public void onLogicFail(int statusCode, String code,
                                                            String rawJsonResponse, String msg) {
                                                        closeProgressDialog();
                                                        AppUtil.showToast(WorksActivity.this, "修改封面失败");
                                                        Log.d("cylenor", "modifyCover onLogicFail");
                                                    }
                                                    
                                                    @Override
                                                    public void onFailure(int statusCode, Header[] headers,
                                                            Throwable throwable, String responseString) {
                                                        closeProgressDialog();
                                                        AppUtil.showToast(WorksActivity.this, "修改封面失败");
                                                        Log.d("cylenor", "modifyCover onFailure");
                                                    }
                                                });
                                    }
                                }
                            }).setNegativeButton("取消", null).setCancelable(false).show();
                    break;
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works);
        
        // Must follow setContentView, since the bound views are looked up in the inflated layout.
        ButterKnife.inject(this);
        
        bus = BusProvider.getBus();
        // Paired with unregister in onDestroy; while registered, ModifyCoverEvent posts reach
        // dealWithModifyCoverEvent.
        bus.register(this);
        
        initialIndex = getIntent().getIntExtra("parameterFs_index", -1);
        
        topActionBarView.setmListener(new ActionbarViewListener() {
            
            @Override
            public void onRightActionClicked() {
                
            }
            
            @Override
            public void onNextFinishClicked() {
                
            }
            
            @Override
            public void onFinishEditClicked() {
                
            }
            
            @Override
            public void onBackClicked() {
                // Opened without an index (-1) the activity just finishes. With an index it starts
                // MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above an
                // existing MainActivity in the task and returns to it.
                if (initialIndex == -1) {
                    WorksActivity.this.finish();
                } else {
                    Intent intent = new Intent(WorksActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        
        // The newInstance argument differs from the tab position: tab 0 gets 1, tab 1 gets 0, tab
        // 2 gets 2.
        publishedFragment = WorksFragment.newInstance(1);
        reviewingFragment = WorksFragment.newInstance(0);
        rejectedFragment = WorksFragment.newInstance(2);
        fragments.add(publishedFragment);
        fragments.add(reviewingFragment);
        fragments.add(rejectedFragment);
        pagerAdapter = new FragmentPagerAdapterEx(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabPageIndicator.setViewPager(viewPager);
        // With the default -1 the pager stays on its first page, the published tab.
        if (initialIndex != -1) {
            viewPager.setCurrentItem(initialIndex);
        }
    }
    
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops later bus events from reaching the activity
        // while it is torn down.
        bus.unregister(this);
        super.onDestroy();
    }
    
}
