package com.quavavia.drukpay.UI.Activities.Home.MiniStatement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per MiniStmtObject. The adapter keeps the caller's list itself rather than a copy.
 */
public class AdapterMiniStmt extends RecyclerView.Adapter<AdapterMiniStmt.ViewHolder> {

    private List<MiniStmtObject> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public AdapterMiniStmt(Context context, ArrayList<MiniStmtObject> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_mini_stmt, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An exception while binding one row is printed, and that row keeps whatever text its
        // recycled views already held.
        try {
            MiniStmtObject object = mData.get(position);
            holder.tv_date.setText(formatDate(object.getDate()));
            holder.tv_desc.setText(object.getDesc());

            // "D" and "C" in either case become "DR" and "CR", and other values are shown as they
            // are. A null indicator clears tv_indicator.
            if(object.getIndicator() != null){
                if(object.getIndicator().equalsIgnoreCase("D")){
                    holder.tv_indicator.setText("DR");
                }else if(object.getIndicator().equalsIgnoreCase("C")){
                    holder.tv_indicator.setText("CR");
                }else {
                    holder.tv_indicator.setText(object.getIndicator());
                }
            }else {
                holder.tv_indicator.setText("");
            }

            holder.tv_amount.setText(object.getAmount());

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Expects yyyyMMdd, e.g. "YYYYMMDD" becomes "DD/MM/YYYY". Everything after the sixth character
     * is kept as the day, and null or input shorter than six characters is returned as it is.
     */
    private String formatDate(String data) {
        if (data == null || data.length() < 6) return data;
        String year = data.substring(0,4);
        String month = data.substring(4,6).toString();
        String date = data.substring(6).toString();
        String formattedDate = date+"/"+month+"/"+year;
        return formattedDate;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_desc;
        TextView tv_date;
        TextView tv_indicator;
        TextView tv_amount;

        ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_indicator = itemView.findViewById(R.id.tv_indicator);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_amount = itemView.findViewById(R.id.tv_amount);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
            // removed, and it is passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    MiniStmtObject getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
