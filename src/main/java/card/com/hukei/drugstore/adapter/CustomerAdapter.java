/*
 * Displays customer records from a JSONArray, one item_customer row each with name, id code,
 * gender and phone. A tap on a row's root layout is passed to a CustomerItemsClickListener
 * together with that row's JSONObject. setData, addData and cleanData change the rows, each
 * followed by notifyDataSetChanged so the list rebinds from the array.
 */
package card.com.hukei.drugstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.com.hukei.drugstore.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> {

    private JSONArray dateSet = new JSONArray();
    /**
     * Must be set through setCustomerItemsClickListener before any row is tapped, because the row
     * click handler calls it with no null check.
     */
    private CustomerItemsClickListener customerItemsClickListener;
    private  Context context;
    public CustomerAdapter(Context context) {
        this.context = context;
    }
    public void setCustomerItemsClickListener(CustomerItemsClickListener customerItemsClickListener) {
        this.customerItemsClickListener = customerItemsClickListener;
    }

    @Override
    public CustomerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Null or empty input is ignored and the earlier rows stay; cleanData empties the list.
     */
    public void setData(JSONArray list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        dateSet.clear();
        dateSet.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows and redraws the whole list.
     */
    public void addData(JSONArray list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        dateSet.addAll(list);
        notifyDataSetChanged();
    }

    public void cleanData() {
        dateSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the element at pos as a JSONObject; pos must be between 0 and size-1.
     */
    public JSONObject getItem(int pos) {
        return dateSet.getJSONObject(pos);
    }

    @Override
    public void onBindViewHolder(final CustomerAdapter.ViewHolder holder, int position) {
        final JSONObject item = getItem(position);
        if (item != null) {
            holder.tv_name.setText("姓名："+item.getString("name"));
            // The id code is shown exactly as stored, with no masking.
            holder.tv_code.setText("身份证："+item.getString("code"));
            holder.tv_sex.setText("性别："+item.getString("gender"));
            holder.tv_phone.setText("电话："+item.getString("phone"));
            // A fresh listener is set on each bind, so a recycled row reports the item it shows
            // now and not the one it showed before.
            holder.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customerItemsClickListener.customerClick(item);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dateSet.size();
    }

    /**
     * Holds the looked-up row views so each bind only sets text and the click handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
         TextView tv_code;
        TextView tv_sex;
        TextView tv_phone;
        LinearLayout ll_root;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById( R.id.tv_name );
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);
            tv_sex = (TextView) itemView.findViewById(R.id.tv_sex);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }

    /**
     * Single callback fired by a tap on a row's root layout, with that row's JSONObject.
     */
    public interface CustomerItemsClickListener {

        /**
         * 点击Item，查看详情
         *
         * @param item
         */
        void customerClick(JSONObject item);
    }
}
