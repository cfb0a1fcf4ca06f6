/*
 * Touch handler for an article lecture view. When a finger lifts while the saved lecture
 * orientation is landscape and the action-bar background is hidden, it asks the fragment to show
 * the landscape lecture title.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.veltaren.android.lecture.ArticleLectureFragment;

public class ArticleTouchListener implements View.OnTouchListener {

        final ArticleLectureFragment fragment;

        public ArticleTouchListener(ArticleLectureFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP counts, so one tap triggers the title once rather than on every move
            // event.
            if (event.getAction() == MotionEvent.ACTION_UP &&
                    fragment.getUserSharedPreferences().getInt(
                    "com.veltaren.android.sa.photoshop.user.lecture_orientation",
                    Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE &&
                    fragment.mLectureActionBarBg.getVisibility() == View.GONE) {
                fragment.showLandscapeLectureTitle();
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    }
