/*
 * Handles the server reply to a title search by writing straight into TagResultFragment's shared
 * fields. On success it posts the total on the bus when that total is positive, and appends the
 * page to works. It then rebuilds wrappedWorks as two-per-row pairs, ends any running refresh with
 * a success toast, notifies the adapter and clears loading. A page of under 20 items switches the
 * list to pull-from-start only and shows the end-of-results footer; a full page advances page for
 * the next load. Both failure paths end the refresh and clear loading so another request can
 * start.
 */
package tv.cylenor.x.fragments;

import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.chatroom.data.WorkVoResult;
import tv.cylenor.x.data.SimpleWorkVo;
import tv.cylenor.x.data.WrapSimpleWorkVo;
import tv.cylenor.x.events.WorkResultEvent;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;

class TagResultFragment$TitleSearchResponseHandler extends
ObjectJsonHttpResponseHandler<WorkVoResult> {
    private TagResultFragment fragment;

    TagResultFragment$TitleSearchResponseHandler(final TagResultFragment fragment,
            final Class classOfObject) {
        super(classOfObject);
        this.fragment = fragment;
    }

    @Override
    public void onLogicSuccess(String rawJsonResponse,
            WorkVoResult workVoResult) {

        Log.d("cylenor", "getWorksListByTitle success");

        int total = workVoResult.getTotal();
        if (total > 0)
            fragment.bus.post(new WorkResultEvent(total));

        List<SimpleWorkVo> workVos = workVoResult.getList();

        // works holds every item loaded since the last non-load-more request, so the pairs below
        // are rebuilt from the whole list and not only from this page.
        fragment.works.addAll(workVos);

        fragment.wrappedWorks.clear();

        // Example: 5 works give the rows (0,1), (2,3) and (4); the last row has only a left item,
        // since 4 is not below size - 1.
        for (int i = 0; i < fragment.works.size(); i += 2) {
            WrapSimpleWorkVo wrapSimpleWorkVo = new WrapSimpleWorkVo();

            wrapSimpleWorkVo.setLeftVo(fragment.works.get(i));
            if (i < (fragment.works.size() - 1))
                wrapSimpleWorkVo.setRightVo(fragment.works.get(i + 1));

            fragment.wrappedWorks.add(wrapSimpleWorkVo);
        }

        if (fragment.pullToRefreshListView.isRefreshing()) {
            fragment.pullToRefreshListView.onRefreshComplete();
            AppUtil.showToast(fragment.getActivity(), "刷新成功");
        }

        fragment.adapter.notifyDataSetChanged();
        // Clearing loading lets getWorksListByTitle, which returns early while the flag is set,
        // accept the next call.
        fragment.loading = false;

        if (workVos.size() < 20) {
            fragment.pullToRefreshListView.setMode(Mode.PULL_FROM_START);
            fragment.pullToRefreshListView.setLoadmoreText("没有更多搜索结果了");
            fragment.pullToRefreshListView.showMoreLater();
        } else {
            fragment.page++;
        }

    }

    @Override
    public void onLogicFail(int statusCode, String code, String rawJsonResponse,
            String msg) {
        Log.d("cylenor", "getWorksListByTitle onLogicFail   status=" + statusCode
                + "  errorMsg" + msg);
        fragment.pullToRefreshListView.onRefreshComplete();
        fragment.loading = false;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            String responseString) {
        Log.d("cylenor", "getWorksListByTitle onFailure   status=" + statusCode
                + "  errorMsg" + responseString);
        fragment.pullToRefreshListView.onRefreshComplete();
        fragment.loading = false;
        // Only status 0, where no server reply came back, shows the network-unavailable toast;
        // other failures end silently.
        if (statusCode == 0)
            AppUtil.showToast(fragment.getActivity(), "当前网络不可用，请检查你的网络设置");

    }

}
