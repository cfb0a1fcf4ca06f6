/*
 * Article lecture that loads the url into a WebView and passes touches to ArticleTouchListener for
 * this fragment.
 */
package com.veltaren.android.lecture;

import android.view.View;
import android.webkit.WebView;

import unnamed.ArticleTouchListener;

public class ArticleLectureFragment extends LectureFragment {

	@Override
	View createContentView(String url) {
		WebView webView = new WebView(getActivity());
		webView.loadUrl(url);
		webView.setOnTouchListener(new ArticleTouchListener(this));
		return webView;
	}
}
