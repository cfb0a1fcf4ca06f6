/*
 * The screen's current orientation is saved to preferences on every creation, and LectureFragment
 * reads it back.
 */
package com.veltaren.android.lecture;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.veltaren.android.UdemyApplication;

/**
 * Hosts the fragment for the type of the lecture in the intent's Uri (type, title and url query
 * values).
 */
public class LectureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((UdemyApplication) getApplication()).getUserInfo().edit()
				.putInt(LectureFragment.ORIENTATION, getResources().getConfiguration().orientation).commit();
		// After recreation the FragmentManager restores the existing fragment, and adding another
		// one here would stack a duplicate.
		if (savedInstanceState == null) {
			String type = getIntent().getData().getQueryParameter("type");
			// A missing or unknown type falls through to the plain video fragment.
			Fragment fragment = "article".equals(type) ? new ArticleLectureFragment()
					: "pdf".equals(type) ? new PDFLectureFragment()
					: "mashup".equals(type) ? new VideoMashupLectureFragment() : new VideoLectureFragment();
			getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}
}
