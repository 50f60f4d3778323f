/*
 * Shows the about page and adjusts the host activity's title bar: it sets its own title image and
 * hides the area button, which ContentFragment shows again.
 */
package com.telvebex.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvebex.activity.R;

/**
 * 关于我们
 */
public class AboutMeFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((TextView) getActivity().findViewById(R.id.tv_title))
				.setBackgroundResource(R.drawable.title_aboutme);
		// These views belong to the host's title bar, not to this fragment's layout.
		getActivity().findViewById(R.id.tv_area).setVisibility(View.GONE);
		return inflater.inflate(R.layout.fragment_aboutme, container, false);
	}
}
