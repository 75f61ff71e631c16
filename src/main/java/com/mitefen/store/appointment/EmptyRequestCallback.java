/*
 * A finish listener whose onFinish does nothing, for requests that need no completion step.
 */
package com.mitefen.store.appointment;

import com.brivotec.http.ApiCallbacks.ApiFinishListener;

public class EmptyRequestCallback implements ApiFinishListener {

	@Override
	public void onFinish() {
		//do nothing
	}

}
