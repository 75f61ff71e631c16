/*
 * Shows the registration layout and closes the screen when its back button is tapped.
 * ViewUtils.inject runs after setContentView so that the annotated backButton field is found in
 * the inflated layout before a listener is attached to it.
 */
package com.mitefen.store.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitefen.store.R;
import com.mitefen.store.activity.base.AppStoreBaseActivity;

public class RegisterActivityStore extends AppStoreBaseActivity {

	@ViewInject(R.id.ib_back)
	ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		ViewUtils.inject(this);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
