/*
 * Activity that only sets the basic layout on creation, on top of whatever
 * BaseNotificationActivity sets up.
 */
package id.co.dorvefen.ui.course.review;

import android.os.Bundle;

import id.co.dorvefen.R;
import id.co.dorvefen.base.BaseNotificationActivity;

public final class ReviewFormActivity extends BaseNotificationActivity {

   @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic);
	}

}
