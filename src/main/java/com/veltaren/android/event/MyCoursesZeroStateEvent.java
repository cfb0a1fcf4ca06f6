/*
 * Fieldless event on which MyCoursesActivity clears its list and shows the zero-state view.
 */
package com.veltaren.android.event;

public class MyCoursesZeroStateEvent {
}
