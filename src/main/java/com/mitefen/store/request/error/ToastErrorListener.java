/*
 * Reports any request error with the same generic R.string.error toast, shown in the context given
 * at construction; the error text is ignored.
 */
package com.mitefen.store.request.error;

import android.content.Context;

import com.mitefen.store.R;
import com.brivotec.http.ApiCallbacks;
import com.unit.common.ui.ToastUtils;

public class ToastErrorListener implements ApiCallbacks.ErrorCallback {

    Context context;

    public ToastErrorListener(Context context){
        this.context = context;
    }

    @Override
    public void onError(String error) {
        ToastUtils.show(context, R.string.error);
    }
}
