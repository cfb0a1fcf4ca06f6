/*
 * Click handler for a PDF lecture view that shows the landscape lecture title when the saved
 * lecture orientation is landscape and the action-bar background is hidden.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.veltaren.android.lecture.PDFLectureFragment;

public class PdfClickListener implements View.OnClickListener {

        final PDFLectureFragment fragment;

        public PdfClickListener(PDFLectureFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // A missing orientation preference reads as portrait, so a click does nothing until
            // landscape has been stored.
            if (fragment.getUserSharedPreferences().getInt("com.veltaren.android.sa.photoshop.user.lecture_orientation",
                    Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE &&
                    fragment.mLectureActionBarBg.getVisibility() == View.GONE) {
                fragment.showLandscapeLectureTitle();
            }
        }
    }
