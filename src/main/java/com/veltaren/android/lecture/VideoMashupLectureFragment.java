/*
 * Mashup video that plays like VideoLectureFragment but uses VideoMashupClickListener for clicks.
 */
package com.veltaren.android.lecture;

import android.view.View;

import unnamed.VideoMashupClickListener;

public class VideoMashupLectureFragment extends VideoLectureFragment {

	@Override
	View.OnClickListener createClickListener() {
		return new VideoMashupClickListener(this);
	}
}
