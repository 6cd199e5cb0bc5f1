/*
 * Binds a list of scheduled-payment objects to RecyclerView rows, one row per entry, inflating
 * row_standing_ins for each holder and filling its date, reference number, type and status views
 * in onBindViewHolder. Row taps go through the ViewHolder, which passes the view and adapter
 * position to an optional ItemClickListener. A caller can then read the tapped entry back with
 * getItem. The adapter keeps the list reference it was given instead of copying it, so the
 * caller's list and the adapter's rows share the same objects.
 */
package com.quavavia.drukpay.UI.Activities.Home.FundTransfer.ScheduledPayments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterScheduledPayments extends RecyclerView.Adapter<AdapterScheduledPayments.ViewHolder> {
    /**
     * Same list object passed to the constructor; its indexes are the adapter positions used by
     * onBindViewHolder, getItemCount and getItem.
     */
    private List<ObjectScheduledPayment> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    AdapterScheduledPayments(Context context, ArrayList<ObjectScheduledPayment> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = mInflater.inflate(R.layout.row_standing_ins, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ObjectScheduledPayment myTransaction = mData.get(position);
        holder.tv_date.setText(myTransaction.getDate());
        holder.tv_ref_no.setText(myTransaction.getNumber());
        holder.tv_type.setText(myTransaction.getType());
        holder.tv_status.setText(myTransaction.getStatus());


    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_status, tv_ref_no, tv_date, tv_type;

        ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_ref_no = itemView.findViewById(R.id.tv_ref_no);
            tv_status = itemView.findViewById(R.id.tv_status);
            // The whole row is the click target, and the holder serves as its own listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A listener is optional; taps made before setClickListener is called are ignored.
            if (mClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a row no longer
                // bound to the data.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    ObjectScheduledPayment getItem(int id) {
        // The index is an adapter position; a value outside the list throws from List.get.
        return mData.get(id);
    }

    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
