/*
 * Video lecture that plays the url in a VideoView with a MediaController attached to it. The click
 * listener comes from createClickListener, which subclasses override.
 */
package com.veltaren.android.lecture;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import unnamed.VideoClickListener;

public class VideoLectureFragment extends LectureFragment {

	public MediaController controller;

	@Override
	View createContentView(String url) {
		VideoView videoView = new VideoView(getActivity());
		controller = new MediaController(getActivity());
		controller.setMediaPlayer(videoView);
		controller.setAnchorView(videoView);
		videoView.setVideoURI(Uri.parse(url));
		videoView.setOnClickListener(createClickListener());
		return videoView;
	}

	/**
	 * Overridden by VideoMashupLectureFragment.
	 */
	View.OnClickListener createClickListener() {
		return new VideoClickListener(this);
	}
}
