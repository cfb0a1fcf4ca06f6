/*
 * PDF lecture that loads the url into a WebView and passes clicks to PdfClickListener for this
 * fragment.
 */
package com.veltaren.android.lecture;

import android.view.View;
import android.webkit.WebView;

import unnamed.PdfClickListener;

public class PDFLectureFragment extends LectureFragment {

	@Override
	View createContentView(String url) {
		WebView webView = new WebView(getActivity());
		webView.loadUrl(url);
		webView.setOnClickListener(new PdfClickListener(this));
		return webView;
	}
}
