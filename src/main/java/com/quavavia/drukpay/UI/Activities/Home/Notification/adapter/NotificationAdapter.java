package com.quavavia.drukpay.UI.Activities.Home.Notification.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Notification.OtherHistory;

import java.util.ArrayList;

/**
 * Lists OtherHistory messages, one TextView per row.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private ArrayList<OtherHistory> mData;
    private LayoutInflater mInflater;

    // data is passed into the constructor
    public NotificationAdapter(Context context, ArrayList<OtherHistory> data) {
        this.mInflater = LayoutInflater.from(context);
        // The list is kept by reference, not copied. Later changes to it appear only after a
        // notify call or a new adapter.
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null or empty message skips setText, so a recycled row keeps the text it showed
        // before.
        if (mData.get(position).getNotificationMsg() != null && !mData.get(position).getNotificationMsg().isEmpty()) {
            String notificationMessage = mData.get(position).getNotificationMsg();
            // turn literal "\n" sequences into real line breaks
            String[] notificationSplit = notificationMessage.split("\\\\n");
            String notificationFormat = TextUtils.join("\n", notificationSplit);
            holder.txtResponse.setText(notificationFormat);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtResponse;

        public ViewHolder(View view) {
            super(view);
            txtResponse = view.findViewById(R.id.txtResponse);
        }
    }
}
