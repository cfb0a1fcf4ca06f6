/*
 * Retrofit callback for setting up a visit. On success it stores the visit hash as the
 * interceptor's static visit token and in shared preferences, and updates the visit refresh timer.
 * It also saves the visitor hash and country id when they are present; failures are only logged.
 */
package unnamed;

import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.dao.model.Visit;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.SetupVisitJob;

import org.apache.commons.lang3.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetupVisitCallback implements Callback<Visit> {

        final SetupVisitJob job;

        public SetupVisitCallback(SetupVisitJob job) {
            this.job = job;
        }

        @Override
        public void success(Visit visit, Response response) {
            handleVisit(visit, response);
        }

        /**
         * Nothing is stored unless the visit hash is non-blank. Visitor and country are then each
         * saved on their own, and a blank value leaves any earlier stored value in place.
         */
        public void handleVisit(Visit visit, Response response) {
            if (visit != null && StringUtils.isNotBlank(visit.getHash())) {
                UdemyAPIRequestInterceptor.visitToken = visit.getHash();
                job.application.addToSharedPref("com.veltaren.android.sa.photoshop.visit", UdemyAPIRequestInterceptor.visitToken);
                // The refresh timer is updated only after a valid hash is stored; failures and
                // empty responses leave it untouched.
                SetupVisitJob.updateVisitRefreshTimer(job.application);

                if(visit.getVisitor() != null && StringUtils.isNotBlank(visit.getVisitor().getHash())) {
                    UdemyAPIRequestInterceptor.visitorToken = visit.getVisitor().getHash();
                    job.application.addToSharedPref("com.veltaren.android.sa.photoshop.visitor", UdemyAPIRequestInterceptor.visitorToken);
                }
                if (visit.getCountry() != null && StringUtils.isNotBlank(visit.getCountry().getId())) {
                    job.application.addToSharedPref("com.veltaren.android.sa.photoshop.country", visit.getCountry().getId());
                }
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            L.e(retrofitError);
        }
    }
