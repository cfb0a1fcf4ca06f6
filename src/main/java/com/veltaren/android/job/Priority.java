/*
 * The ordinal sets the job priority: SYNC is 0 and USER_FACING is 1.
 */
package com.veltaren.android.job;

public enum Priority {
	SYNC, USER_FACING
}
