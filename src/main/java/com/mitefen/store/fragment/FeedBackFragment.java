/*
 * Mails the feedback text from the view to EmailSender's feedbackAddress. The body also carries
 * the clerk's name and ids from MMFApplication.clerkInfo. sendFeedback rejects empty text, builds
 * the mail, sets a callback that shows loading on start and a toast for the result on finish, and
 * then sends.
 */
package com.mitefen.store.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitefen.store.MMFApplication;
import com.mitefen.store.R;
import com.mitefen.store.mail.EmailSender;
import com.unit.common.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedBackFragment extends StoreBaseFragment {

    @ViewInject(R.id.feedback_content)
    EditText contentEdit;

    /**
     * Created in onCreateView, so sendFeedback only works after the view exists.
     */
    EmailSender emailSender;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        ViewUtils.inject(this, view);
        emailSender = new EmailSender();
        return view;
    }

    public void sendFeedback() {
        String content = contentEdit.getText().toString();
        // Empty text shows content_empty and sends nothing. Text made only of spaces is not empty
        // and still goes through.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(context, getString(R.string.content_empty));
        } else {
            List<String> toMail = new ArrayList<>();
            toMail.add(EmailSender.feedbackAddress);
            // The body puts the content and each clerk field on its own line.
            // MMFApplication.clerkInfo must be set before sending, because its fields are read
            // here.
            emailSender.setMail(toMail, null, "Android_示例应用店家版意见反馈", "\n content     :"+content+"\n" +
                    " clerk_name  :"+MMFApplication.clerkInfo.clerkName+"\n clerk_id    :"+
                    MMFApplication.clerkInfo.clerkId+"\n stylist_id  :"+MMFApplication.clerkInfo.stylistId+"\n salon_id    :"+
                    MMFApplication.clerkInfo.salonId, null);
            emailSender.setCallback(new EmailSender.SendCallback() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onFinish(EmailSender.SendState state) {
                    hideLoading();
                    switch (state) {
                        case SENDOK:
                            ToastUtils.show(context, getString(R.string.email_success));
                            // The text is cleared only on success, so after a failure the same
                            // message can be sent again.
                            contentEdit.setText("");
                            break;
                        case SENDFAIL:
                            ToastUtils.show(context, getString(R.string.email_faild));
                            break;
                        case SENDING:
                            ToastUtils.show(context, getString(R.string.email_seding));
                            break;
                    }
                }
            });
            emailSender.send();
        }
    }
}
