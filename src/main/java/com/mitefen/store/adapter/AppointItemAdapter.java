/*
 * List adapter for appointments. Each row shows the service names, customer name, appointment time
 * and avatar, plus a status area chosen from the numeric status. bindStatusAndActions resets the
 * recycled row, then switches between a single status button and an option row. It reattaches
 * click handlers that capture this row's status and appointment. Those handlers open the verify or
 * cancel helpers, the phone dialer or the evaluation screen. An optional listener set through
 * setActionListener is handed to the helpers so their results reach the caller.
 */
package com.mitefen.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitefen.store.R;
import com.mitefen.store.activity.EvaluationActivity;
import com.mitefen.store.appointment.AppointCancelHelper;
import com.mitefen.store.appointment.VerifyCodeHelper;
import com.mitefen.store.data.AppointmentInfo;
import com.brivotec.listener.TaskResultListener;
import com.brivotec.util.ImageDisplayCallback;
import com.unit.common.util.DateFormatUtil;
import com.unit.common.util.ImageLoader;

import java.util.List;

public class AppointItemAdapter extends BaseAdapter {

    /**
     * Stored as passed; a null list yields zero rows.
     */
    private List<AppointmentInfo> items;
    private Context               context;
    /**
     * Read at click time, so it can be set any time before a dialog is opened.
     */
    private TaskResultListener    actionListener;
    /**
     * Fetched on the first inflation; a recycled row can only exist after an inflation, so it is
     * set before display is called.
     */
    private ImageLoader imageLoader;

    public AppointItemAdapter(Context context, List<AppointmentInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void setActionListener(TaskResultListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppointViewHolder holder;
        if (convertView == null) {
            // Fetched again on each new inflation, not only the first.
            imageLoader = ImageLoader.getInstance(context);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_appoint, parent, false);
            holder = new AppointViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AppointViewHolder) convertView.getTag();
        }

        final AppointmentInfo appoint = items.get(position);
        holder.salonServer.setText(appoint.getSalonServiceName());
        holder.userName.setText(appoint.getUsername());
        holder.server.setText(appoint.getServiceName());
        // The time arrives in seconds. Multiplying by 1000L turns it into milliseconds in long
        // arithmetic, so large values do not overflow int; 90 seconds become 90000 ms.
        holder.time.setText(DateFormatUtil.format(
                appoint.getAppointTime() * 1000L,
                "yyyy-MM-dd HH:mm"));
        imageLoader.display(holder.avatar,
                appoint.getAvatarPath(), new ImageDisplayCallback());

        bindStatusAndActions(holder, appoint);

        return convertView;
    }

    /**
     * Rows are recycled, so the status button's text color, background and clickable flag are
     * reset first. Statuses 4 and 9 change these, and a reused row would otherwise keep them.
     * Status codes not listed in the switch hide both the button and the option row.
     */
    private void bindStatusAndActions(AppointViewHolder holder, final AppointmentInfo appoint) {
        holder.statusButton.setTextColor(context.getResources().
                getColor(R.color.text_180));
        holder.statusButton.setBackgroundResource(R.color.white);
        holder.statusButton.setClickable(false);

        final int status = appoint.getStatus();
        switch (status) {
            case 3:
                holder.statusOptions.setVisibility(View.GONE);
                holder.statusButton.setVisibility(View.VISIBLE);
                holder.statusButton.setText(R.string.status_canceled);
                break;
            case 4:
                holder.statusOptions.setVisibility(View.GONE);
                holder.statusButton.setVisibility(View.VISIBLE);
                // An evaluated appointment gets a black label on the status background; an
                // unevaluated one keeps the reset grey look.
                if (appoint.isEvaluated()) {
                    holder.statusButton.setText(R.string.status_evaluated);
                    holder.statusButton.setClickable(true);
                    holder.statusButton.setBackgroundResource(R.drawable.shape_appoint_status);
                    holder.statusButton.setTextColor(Color.BLACK);
                } else {
                    holder.statusButton.setText(R.string.status_unevaluated);
                    holder.statusButton.setClickable(false);
                }
                break;
            case 5:
                holder.statusOptions.setVisibility(View.GONE);
                holder.statusButton.setVisibility(View.VISIBLE);
                holder.statusButton.setText(R.string.status_await_pay);
                break;
            case 6:
                holder.statusOptions.setVisibility(View.VISIBLE);
                holder.statusButton.setVisibility(View.GONE);
                holder.okButton.setText(R.string.validate);
                // Only until-store appointments get the second button, relabelled as a call
                // action.
                if (appoint.isUntilStore()) {
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.cancelButton.setText(R.string.call_customer);
                } else {
                    holder.cancelButton.setVisibility(View.GONE);
                }
                break;
            case 7:
                holder.statusOptions.setVisibility(View.GONE);
                holder.statusButton.setVisibility(View.VISIBLE);
                holder.statusButton.setText(R.string.status_expired);
                break;
            case 8:
                holder.statusOptions.setVisibility(View.GONE);
                holder.statusButton.setVisibility(View.VISIBLE);
                holder.statusButton.setText(R.string.status_refund_progressing);
                break;
            case 9:
                holder.statusOptions.setVisibility(View.GONE);
                holder.statusButton.setVisibility(View.VISIBLE);
                // Refunded appointments show their label in the completion green instead of the
                // reset grey.
                holder.statusButton.setTextColor(context.getResources().
                        getColor(R.color.green_complete));
                holder.statusButton.setText(R.string.status_refunded);
                break;
            default:
                holder.statusOptions.setVisibility(View.GONE);
                holder.statusButton.setVisibility(View.GONE);
        }

        // status 6 is the one that shows the validate/call option row
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (6 == status) {
                    if (appoint.isUntilStore()) {
                        dialPhone(appoint.getHandset());
                    }
                } else {
                    showCancelDialog(appoint);
                }
            }
        });
        // Taps are ignored unless the status is 6.
        holder.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (6 == status) {
                    showVerifyDialog(appoint);
                }
            }
        });

        // Status 4 opens the evaluation only when one exists; statuses other than 4 and 6 do
        // nothing.
        holder.statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (6 == status) {
                    showVerifyDialog(appoint);
                } else if (4 == status) {
                    if (appoint.isEvaluated()) {
                        openEvaluation(appoint);
                    }
                }
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call; an empty
     * or null number does nothing.
     */
    private void dialPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            context.startActivity(intent);
        }
    }

    /**
     * A new helper is made on each tap, and the listener is attached only when one has been set.
     */
    private void showVerifyDialog(AppointmentInfo appoint) {
        VerifyCodeHelper helper = new VerifyCodeHelper(context);
        if (null != actionListener) {
            helper.setListener(actionListener);
        }
        helper.showVerifyDialog(appoint.getAppointId());
    }

    private void showCancelDialog(AppointmentInfo appoint) {
        AppointCancelHelper helper = new AppointCancelHelper(context);
        if (null != actionListener) {
            helper.setListener(actionListener);
        }
        helper.showCancelDialog(appoint.getAppointId());
    }

    private void openEvaluation(AppointmentInfo appoint) {
        Intent intent = new Intent(context, EvaluationActivity.class);
        // The evaluation screen receives the appointment id under the "appoint" key.
        intent.putExtra("appoint", appoint.getAppointId());
        context.startActivity(intent);
    }

    class AppointViewHolder {

        @ViewInject(R.id.tv_item_appoint_server)
        public TextView     server;
        @ViewInject(R.id.tv_item_appoint_salon_server)
        public TextView     salonServer;
        @ViewInject(R.id.tv_item_appoint_time)
        public TextView     time;
        @ViewInject(R.id.tv_item_appoint_user_name)
        public TextView     userName;
        @ViewInject(R.id.tv_item_appoint_cancel)
        public TextView     cancelButton;
        @ViewInject(R.id.tv_item_appoint_ok)
        public TextView     okButton;
        @ViewInject(R.id.rl_item_appoint_status_option)
        public RelativeLayout statusOptions;
        @ViewInject(R.id.btn_item_appoint_status)
        public TextView     statusButton;
        @ViewInject(R.id.iv_item_appoint_server)
        public ImageView avatar;

        AppointViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

}
