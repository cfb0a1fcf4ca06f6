package com.veltaren.android;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veltaren.android.lecture.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class LectureTest extends Harness {

	static final String[] TYPES = {"article", "pdf", "video", "mashup"};

	static Uri link(String type) {
		// The lecture address is percent-encoded so that it stays a single value of the url query
		// parameter.
		return Uri.parse("veltaren://lecture?type=" + type + "&title=Light&url=http%3A%2F%2Flocalhost%2F1");
	}

	static LectureFragment fragment(Activity lecture) {
		// Expects the lecture fragment to sit in the activity's content root. The cast fails if a
		// fragment of another type is there.
		return (LectureFragment) lecture.getFragmentManager().findFragmentById(android.R.id.content);
	}

	static LectureFragment open(String type) {
		return fragment(Robolectric.buildActivity(LectureActivity.class,
				new Intent(Intent.ACTION_VIEW, link(type), app(), LectureActivity.class)).setup().get());
	}

	static void tap(LectureFragment fragment) {
		// The first child of lecture_content is the view that receives the tap.
		View content = ((ViewGroup) fragment.getView().findViewById(R.id.lecture_content)).getChildAt(0);
		if (fragment instanceof ArticleLectureFragment) {
			// Article content is tapped with a raw ACTION_UP touch event at 0,0, and the other
			// types with performClick. The test therefore relies on the article view reacting to
			// touch rather than to clicks.
			content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		} else {
			content.performClick();
		}
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeTapBringsHiddenTitleBackAndShowsControls() {
		for (String type : TYPES) {
			LectureFragment fragment = open(type);
			assertEquals(View.GONE, fragment.mLectureActionBarBg.getVisibility());
			tap(fragment);
			assertEquals(View.VISIBLE, fragment.mLectureActionBarBg.getVisibility());
			// The controller check applies only to VideoLectureFragment instances; for any other
			// fragment the first operand is true and the assertion passes.
			assertTrue(!(fragment instanceof VideoLectureFragment) || ((VideoLectureFragment) fragment).controller.isShowing());
		}
	}

	@Test
	public void portraitShowsTitleAndTapLeavesItHidden() {
		for (String type : TYPES) {
			LectureFragment fragment = open(type);
			assertEquals(View.VISIBLE, fragment.mLectureActionBarBg.getVisibility());
			// Hides the bar by hand, so the next assertion shows that a tap in portrait does not
			// bring it back.
			fragment.mLectureActionBarBg.setVisibility(View.GONE);
			tap(fragment);
			assertEquals(View.GONE, fragment.mLectureActionBarBg.getVisibility());
		}
	}

	@Test
	public void lectureLinkOpensLectureWithoutLogin() throws Exception {
		Class<?>[] fragments = {ArticleLectureFragment.class, PDFLectureFragment.class, VideoLectureFragment.class,
				VideoMashupLectureFragment.class};
		for (int i = 0; i < TYPES.length; i++) {
			// Goes through SplashActivity with no sign-in; next() is the activity the splash
			// starts for the link.
			launch(link(TYPES[i]));
			assertEquals(fragments[i], fragment(next()).getClass());
		}
	}
}
