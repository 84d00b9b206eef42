/*
 * Sends the text typed into a feedback form, with an optional contact, through HttpApi.addSuggest
 * when the confirm button is tapped. ButterKnife binds the views in onCreateView and clears them
 * in onDestroyView. Because of that, each reply callback checks the button for null before
 * touching the views, since a reply can arrive after the view is gone. The button stays disabled
 * from the tap until a reply or failure, so one tap sends one request.
 */
package tv.cylenor.x.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;

/**
 * 意见反馈（帮助页第三个标签）：反馈内容和联系方式发给服务器。
 */
public class SuggestFragment extends Fragment implements View.OnClickListener {

    @InjectView(R.id.suggest) EditText suggestEdit;
    @InjectView(R.id.contact) EditText contactEdit;
    @InjectView(R.id.confirm) Button submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggest, container, false);
        // Must run before the listener is set, because submitButton is null until ButterKnife
        // fills it.
        ButterKnife.inject(this, view);
        submitButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String content = suggestEdit.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty and nothing is
        // sent. An empty contact is still allowed.
        if (content.length() == 0) {
            AppUtil.showToast(getActivity(), "请输入反馈内容");
            return;
        }
        // Stays disabled until one of the three callbacks re-enables it, which blocks a second
        // submit while the first is in flight.
        submitButton.setEnabled(false);
        HttpApi.addSuggest(getActivity(), content, contactEdit.getText().toString().trim(), new NodataJsonHttpResponseHandler() {
            @Override
            public void onLogicSuccess(String rawJson) {
                // ButterKnife.reset sets the bound views to null, so a reply that arrives after
                // onDestroyView skips them but still shows its toast.
                if (submitButton != null) {
                    submitButton.setEnabled(true);
                    // Only success clears the content. Both failure paths keep the text so it can
                    // be sent again.
                    suggestEdit.setText("");
                }
                AppUtil.showToast(getActivity(), "感谢您的反馈");
            }

            @Override
            public void onLogicFail(int status, String errorCode, String rawJson, String msg) {
                if (submitButton != null) {
                    submitButton.setEnabled(true);
                }
                AppUtil.showToast(getActivity(), "提交失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJson) {
                if (submitButton != null) {
                    submitButton.setEnabled(true);
                }
                AppUtil.showToast(getActivity(), "提交失败");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed view hierarchy; the null checks in the callbacks
        // depend on this.
        ButterKnife.reset(this);
    }
}
