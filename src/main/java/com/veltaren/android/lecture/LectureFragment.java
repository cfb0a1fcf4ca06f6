/*
 * Base lecture screen that inflates the shared layout, shows the Uri's title query value, and adds
 * the content view a subclass builds for the url value. The title bar is hidden when
 * LectureActivity stored landscape as the orientation. showLandscapeLectureTitle shows it again.
 */
package com.veltaren.android.lecture;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;

public abstract class LectureFragment extends Fragment {

	/**
	 * Preference key written by LectureActivity and read in onCreateView.
	 */
	static final String ORIENTATION = UdemyApplication.PREFIX + "user.lecture_orientation";

	public View mLectureActionBarBg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lecture, container, false);
		Uri lecture = getActivity().getIntent().getData();
		TextView title = view.findViewById(R.id.lecture_action_bar_bg);
		title.setText(lecture.getQueryParameter("title"));
		mLectureActionBarBg = title;
		// The check defaults to portrait when nothing is stored, which keeps the title visible.
		if (getUserSharedPreferences().getInt(ORIENTATION, Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE) {
			mLectureActionBarBg.setVisibility(View.GONE);
		}
		((ViewGroup) view.findViewById(R.id.lecture_content)).addView(createContentView(lecture.getQueryParameter("url")));
		return view;
	}

	abstract View createContentView(String url);

	public SharedPreferences getUserSharedPreferences() {
		return ((UdemyApplication) getActivity().getApplication()).getUserInfo();
	}

	/**
	 * mLectureActionBarBg is assigned in onCreateView, so this may only be called after the view
	 * exists.
	 */
	public void showLandscapeLectureTitle() {
		mLectureActionBarBg.setVisibility(View.VISIBLE);
	}
}
