/*
 * Shows one welcome page: an image whose resource id comes from the "img" argument, plus an
 * optional button. The button starts MainActivity and finishes the host activity, so back does not
 * return here. On the page flagged "last", a tap on the image does the same.
 */
package tv.cylenor.x.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.MainActivity;

public class WelcomeFragment extends Fragment {

	private ImageView imageView;
	private Button button;
	private boolean isLast;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The "img" and "button" keys have no defaults here, so missing keys give 0 and false.
		Bundle bundle = this.getArguments();
		rootView = inflater.inflate(R.layout.fragment_welcome, container, false);
		imageView = (ImageView) rootView.findViewById(R.id.iv_show);
		button = (Button) rootView.findViewById(R.id.btn_show);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
		int img = bundle.getInt("img");
		imageView.setImageResource(img);
		if (bundle.getBoolean("button")) {
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
		}
		isLast = bundle.getBoolean("last", false);
		if (isLast) {
			// Only the last page also reacts to a tap on the image, with the same action as the
			// button.
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							MainActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
			});
		}
		return rootView;
	}
}
