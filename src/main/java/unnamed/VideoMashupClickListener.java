/*
 * Click handler for a video mashup lecture view. In landscape with the action-bar background gone,
 * it shows the landscape lecture title; then, whatever the orientation, it shows the fragment's
 * controller.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.veltaren.android.lecture.VideoMashupLectureFragment;

public class VideoMashupClickListener implements View.OnClickListener {
    final VideoMashupLectureFragment fragment;

    public VideoMashupClickListener(VideoMashupLectureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getUserSharedPreferences().getInt("com.veltaren.android.sa.photoshop.user.lecture_orientation",
                Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE &&
                fragment.mLectureActionBarBg.getVisibility() == View.GONE) {
            fragment.showLandscapeLectureTitle();
        }
        // With no controller yet, a click can at most bring up the title.
        if (fragment.controller != null) {
            fragment.controller.show();
        }
    }
}
