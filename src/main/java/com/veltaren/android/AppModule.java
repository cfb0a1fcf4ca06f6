/*
 * Dagger module that builds the application's object graph. It hands out the application, one
 * shared EventBus, and one Retrofit client per API interface. Both clients are created from a
 * single RestAdapter, so every call made through either of them passes the same request
 * interceptor and carries the same headers. The classes listed in injects are the ones whose
 * @Inject fields this graph may fill, and jobs are injected from it by JobExecuter.
 */
package com.veltaren.android;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.UdemyAPI20;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.helper.EnrollPaidCourseHelper;
import com.veltaren.android.job.GetCourse;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.SetupVisitJob;
import com.veltaren.android.job.UpdateMyCourses;

import dagger.Module;
import dagger.Provides;

import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

import retrofit.RestAdapter;

@Module(injects = {UdemyApplication.class, EnrollPaidCourseHelper.class, GetFraudUserJob.class, SetupVisitJob.class,
		UpdateMyCourses.class, GetCourse.class})
public class AppModule {

	final UdemyApplication application;
	// The endpoint comes from the api.url system property and falls back to the default written
	// here when that property is unset.
	final RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(System.getProperty("api.url", "http://127.0.0.1:8080"))
			.setRequestInterceptor(new UdemyAPIRequestInterceptor()).build();

	AppModule(UdemyApplication application) {
		this.application = application;
	}

	@Provides
	UdemyApplication provideApplication() {
		return application;
	}

	@Provides
	@Singleton
	EventBus provideEventBus() {
		return new EventBus();
	}

	@Provides
	@Singleton
	UdemyAPI.UdemyAPIClient provideApiClient() {
		// Singleton scope means one proxy per graph; AppModule builds it lazily on first request.
		return restAdapter.create(UdemyAPI.UdemyAPIClient.class);
	}

	@Provides
	@Singleton
	UdemyAPI20.UdemyAPI20Client provideApiClient20() {
		return restAdapter.create(UdemyAPI20.UdemyAPI20Client.class);
	}
}
