/*
 * Builds a square screen from two HTTP lists: a two-column grid of classify tags and a two-column
 * grid of hot labels, each filled row by row. onResume and a pull-down refresh both start the two
 * requests. Each handler sets its own loaded flag, and the refresh indicator is closed only once
 * both flags are true. View fields are bound in onCreateView and nulled in onDestroyView, so
 * response handlers check for null views before touching the layout. Tapping a tag or label opens
 * a search result screen with the chosen item passed as an extra.
 */
package tv.cylenor.x.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.NewSearchActivity;
import tv.cylenor.x.activities.SearchResultTagActivity;
import tv.cylenor.x.data.LabelVo;
import tv.cylenor.x.data.OldTagVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;

public class SquareFragment extends Fragment implements IConstants{
    LinearLayout searchBox;
    LinearLayout classifyBox;
    PullToRefreshScrollView pullToRefreshScroll;
    LinearLayout labelBox;
    /**
     * Each flag is set by its request's handlers whatever the outcome. Refresh completes only when
     * both are true, and a pull-down resets both to false before restarting the requests.
     */
    boolean hotLabelsLoaded = false;
    boolean classifyLoaded = false;

    /**
     * Text colour lists cycled by position: tag i uses entry i%4, so tag 5 takes the second
     * colour.
     */
    int[] classifyColors = new int[]{R.color.classify_text_color1,R.color.classify_text_color2,R.color.classify_text_color3,R.color.classify_text_color4};

    /**
     * Holds the last successful classify response. CustomClickListener reads it by index, so its
     * order must match the order in which cells are built below.
     */
    List<OldTagVo> classifyTags = new ArrayList<OldTagVo>();
    final void loadClassifyTags(){
        HttpApi.getClassifyTags(getActivity(), new ListJsonHttpResponseHandler<OldTagVo>(OldTagVo.class) {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, String responseString) {
                Log.d("cylenor", "getClassifyTags onFailure   status="
                        + statusCode + "  errorMsg" + responseString);
                // A failed request still counts as loaded, so the other request alone can finish
                // the refresh. The null check covers views already reset by onDestroyView.
                classifyLoaded=true;
                if (hotLabelsLoaded&&classifyLoaded&&pullToRefreshScroll!=null){
                    pullToRefreshScroll.onRefreshComplete();
                }
            }

            @Override
            public void onLogicFail(int statusCode, String code,
                    String rawJsonResponse, String msg) {
                Log.d("cylenor", "getClassifyTags onLogicFail   status="
                        + statusCode + "  errorMsg" + msg);
                classifyLoaded=true;
                if (hotLabelsLoaded&&classifyLoaded&&pullToRefreshScroll!=null){
                    pullToRefreshScroll.onRefreshComplete();
                }
            }

            @Override
            public void onLogicSuccess(String rawJsonResponse, List<OldTagVo> list) {
                Log.d("cylenor", "getClassifyTags success");
                // The views were reset or the fragment is detached, so nothing is drawn, but this
                // half is still marked as loaded.
                if (classifyBox==null || getActivity()==null){
                    classifyLoaded=true;
                    return;
                }
                // Replaces rather than appends both the data and the cells, since onResume and
                // refresh call this repeatedly.
                classifyTags.clear();
                classifyTags.addAll(list);
                classifyBox.removeAllViews();
                LinearLayout firstBox=null;
                // Cells are paired into rows with weight sum 2: an even index starts a new row and
                // an odd index fills it. For 5 tags the rows hold 0-1, 2-3 and 4 alone.
                for (int i=0;i<classifyTags.size();i++){
                    if (i%2 ==0){
                        //create first line view
                        firstBox=new LinearLayout(getActivity());
                        firstBox.setWeightSum(2f);
                    }
                    // Before the second cell of a row, a 1-pixel vertical divider with zero weight
                    // separates the two cells without taking any of the weight sum.
                    if (i%2!=0){
                        //split line
                        LinearLayout.LayoutParams divideLp=new LinearLayout.LayoutParams(1,LinearLayout.LayoutParams.MATCH_PARENT);
                        TextView divide=new TextView(getActivity());
                        divide.setBackgroundResource(R.color.appframe_bg);
                        divideLp.weight=0;
                        firstBox.addView(divide,divideLp);
                    }

                    // Width 0 with weight 1 gives each cell half of the row's weight sum of 2, so
                    // a lone last cell also takes half the width.
                    LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(0,getResources().getDimensionPixelSize(R.dimen.category_hight));
                    TextView content=new TextView(getActivity());
                    content.setBackgroundResource(R.drawable.square_category_bg_def);
                    content.setTextColor(getResources().getColorStateList(classifyColors[i%4]));
                    content.setTextSize(16);
                    content.setText(classifyTags.get(i).getTagName());
                    content.setGravity(Gravity.CENTER);
                    lp.weight=1;
                    firstBox.addView(content,lp);
                    // The listener stores only the index and looks the tag up in classifyTags when
                    // clicked.
                    content.setOnClickListener(new CustomClickListener(SquareFragment.this, i));
                    //last divide
                    if (i==classifyTags.size()-1){
                        LinearLayout.LayoutParams divideLp=new LinearLayout.LayoutParams(1 ,LinearLayout.LayoutParams.MATCH_PARENT);
                        TextView divide=new TextView(getActivity());
                        divide.setBackgroundResource(R.color.appframe_bg);
                        divideLp.weight=0;
                        firstBox.addView(divide,divideLp);
                    }
                    // A row is added once it is full or the list has ended, after a 1-pixel
                    // horizontal divider. With an empty list the loop never runs and classifyBox
                    // stays empty.
                    if (i%2!=0 || i==classifyTags.size()-1){
                        //split headline
                        LinearLayout.LayoutParams divideHLp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        TextView divideh=new TextView(getActivity());
                        divideh.setBackgroundResource(R.color.appframe_bg);
                        classifyBox.addView(divideh,divideHLp);

                        //add line to layout
                        classifyBox.addView(firstBox);
                    }
                }
                // Set after the grid is built so the completion check below counts this half as
                // done.
                classifyLoaded=true;
                if (hotLabelsLoaded&&classifyLoaded){
                    pullToRefreshScroll.onRefreshComplete();
                }
            }
        });
    }

    List<LabelVo> hotLabels = new ArrayList<LabelVo>();
    /**
     * Uses the same two-flag completion rule as loadClassifyTags, but builds padded label buttons
     * spaced by margins instead of divider views.
     */
    final void loadHotLabels(){
        HttpApi.getHotLabels(getActivity(), new ListJsonHttpResponseHandler<LabelVo>(LabelVo.class) {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, String responseString) {
                Log.d("cylenor", "getHotLabels onFailure   status="
                        + statusCode + "  errorMsg" + responseString);
                hotLabelsLoaded=true;
                if (hotLabelsLoaded&&classifyLoaded&&pullToRefreshScroll!=null){
                    pullToRefreshScroll.onRefreshComplete();
                }
                // Only this request's failure shows a toast, and only when the status code is 0
                // and the fragment is still attached.
                if(statusCode == 0 && getActivity() != null)
                    AppUtil.showToast(getActivity(), "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\u8bbe\u7f6e");
            }

            @Override
            public void onLogicFail(int statusCode, String code,
                    String rawJsonResponse, String msg) {
                Log.d("cylenor", "getHotLabels onLogicFail   status="
                        + statusCode + "  errorMsg" + msg);
                hotLabelsLoaded=true;
                if (hotLabelsLoaded&&classifyLoaded&&pullToRefreshScroll!=null){
                    pullToRefreshScroll.onRefreshComplete();
                }
            }
            @Override
            public void onLogicSuccess(String rawJsonResponse, List<LabelVo> list) {
                Log.d("cylenor", "getHotLabels onLogicSuccess");
                if (labelBox==null || getActivity()==null){
                    hotLabelsLoaded=true;
                    return;
                }
                hotLabels.clear();
                hotLabels.addAll(list);
                labelBox.removeAllViews();
                // 10 dp converted to pixels, used both as text padding and as cell margin.
                int padding=AppUtil.dipToPx(getActivity(), 10);
                LinearLayout firstBox=null;
                for (int i=0;i<hotLabels.size();i++){
                    final LabelVo vo=hotLabels.get(i);
                    if (i%2 ==0){
                        //create first line view
                        firstBox=new LinearLayout(getActivity());
                        firstBox.setWeightSum(2f);
                        firstBox.setOrientation(LinearLayout.HORIZONTAL);
                    }
                    TextView textView=new TextView(getActivity());
                    textView.setText("#"+vo.getLabelName()+"#");
                    textView.setTextSize(16);
                    textView.setTextColor(getResources().getColor(R.color.blue));
                    textView.setBackgroundResource(R.drawable.btn_default_style);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(padding, padding, padding, padding);

                    // MATCH_PARENT width with weight 1 in a row of weight sum 2 gives each label
                    // half the row.
                    LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,1);
                    // Every cell gets a left and a top margin, and only the second cell of a row
                    // gets a right margin. A full row therefore has one padding on both outer
                    // edges and one between its cells.
                    lp.leftMargin=padding;
                    lp.topMargin=padding;
                    if (i%2!=0){
                        lp.rightMargin=padding;
                    }
                    // The last two indices get a bottom margin. For 5 labels, indices 3 and 4 get
                    // it: index 3 is in row 2-3 and index 4 sits alone in the last row.
                    if (i>=hotLabels.size()-2){
                        lp.bottomMargin=padding;
                    }
                    firstBox.addView(textView,lp);
                    // vo is a new final local in each iteration, so each label's listener carries
                    // its own LabelVo into the intent.
                    textView.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), SearchResultTagActivity.class);
                            intent.putExtra("labelvo", vo);
                            startActivity(intent);
                        }
                    });
                    // Same rule as the classify grid: the row is added when full or at the end of
                    // the list.
                    if (i%2!=0 || i==hotLabels.size()-1){
                        labelBox.addView(firstBox);
                    }
                }
                hotLabelsLoaded=true;
                if (hotLabelsLoaded&&classifyLoaded){
                    pullToRefreshScroll.onRefreshComplete();
                }
            }
        });
    }





    /**
     * Inflates without attaching to the container, binds fields through the generated injector,
     * and wires up search and pull-to-refresh. Loading the data is left to onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View returnView=inflater.inflate(R.layout.frag_new_square, container,false);
        ButterKnife.inject(this, returnView);
        
        searchBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),
                        NewSearchActivity.class);
                startActivity(intent);
            }
        });


        // OnRefreshListener2 separates the two pull directions. Only pull-down reloads, and
        // pull-up does nothing.
        pullToRefreshScroll.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Both flags are cleared first so completion waits for both of the new responses.
                classifyLoaded=false;
                hotLabelsLoaded=false;
                loadHotLabels();
                loadClassifyTags();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                
            }
        });
        return returnView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which the null checks in the response handlers rely on.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHotLabels();
        loadClassifyTags();
    }

    /**
     * Holds an explicit fragment reference and an index into classifyTags, resolved only at click
     * time.
     */
    class CustomClickListener implements View.OnClickListener{
        private int position;
        private SquareFragment fragment;
        public CustomClickListener(SquareFragment fragment,int position){
            this.fragment = fragment;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // Reads from the current list rather than a captured item, so the result depends on
            // classifyTags still matching the displayed cells.
            OldTagVo ot = this.fragment.classifyTags.get(position);
            Intent intent=new Intent(fragment.getActivity(), SearchResultTagActivity.class);
            intent.putExtra("tagvo", ot);
            fragment.startActivity(intent);
        }
        
    }
}
