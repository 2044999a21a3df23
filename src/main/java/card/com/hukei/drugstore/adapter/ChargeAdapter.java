/*
 * Shows charge records held in a fastjson JSONArray, one item_charge row per JSONObject with its
 * id, total, verifyAmount, reduceBy, reduceDate and period bounds. setData replaces the rows,
 * addData appends and cleanData empties them. Each of these ends with notifyDataSetChanged, and
 * onBindViewHolder reads the object at the row's position through getItem.
 */
package card.com.hukei.drugstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.com.hukei.drugstore.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ChargeAdapter extends RecyclerView.Adapter<ChargeAdapter.ViewHolder> {

    /**
     * Adapter-owned store; getItemCount returns its size, so the row count and the bound data
     * always come from the same array.
     */
    private JSONArray dateSet =new JSONArray();
    @Override
    public ChargeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Null or empty input is ignored and leaves the current rows; cleanData is the call that shows
     * an empty list.
     */
    public void setData(JSONArray list){
        if(list ==null||list.isEmpty()){
            return;
        }
        dateSet.clear();
        dateSet.addAll(list);
        notifyDataSetChanged();
    }

    public void cleanData(){
        dateSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, e.g. 10 rows plus a page of 10 gives 20, and the whole list
     * is redrawn.
     */
    public void addData(JSONArray list  ){
        if(list ==null||list.isEmpty()){
            return;
        }
        dateSet.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * fastjson returns the element at pos as a JSONObject; pos must lie between 0 and size-1.
     */
    public JSONObject getItem(int pos){
        return dateSet.getJSONObject(pos);
    }

    @Override
    public void onBindViewHolder(final ChargeAdapter.ViewHolder holder, int position) {
        JSONObject item = getItem(position);
        // getString gives null for a missing key, and the concatenation below then prints the text
        // null after that label.
        if(item !=null){
            holder.tv_id.setText("流水号："+item.getString("id"));
            holder.tv_total.setText("计费金额："+item.getString("total"));
            holder.tv_verifyAmount.setText("周期内处方数："+item.getString("verifyAmount"));
            holder.tv_reduceBy.setText("计费人员："+item.getString("reduceBy"));
            holder.tv_reduceDate.setText("时间："+item.getString("reduceDate"));
            // The period bounds are set as stored in the item, with no label prefix.
            holder.tv_periodStart.setText(item.getString("periodStart"));
            holder.tv_periodEnd.setText(item.getString("periodEnd"));
        }
    }

    @Override
    public int getItemCount() {
        return dateSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_id;
        private TextView tv_total;
        private TextView tv_verifyAmount;
        private TextView tv_reduceBy;
        private TextView tv_reduceDate;
        private TextView tv_periodStart;
        private TextView tv_periodEnd;
        LinearLayout ll_root;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_id= itemView.findViewById( R.id.tv_id );
            tv_total = itemView.findViewById( R.id.tv_total);
            tv_verifyAmount = itemView.findViewById(R.id.tv_verifyAmount);
            tv_reduceBy = (TextView) itemView.findViewById(R.id.tv_reduceBy);
            tv_reduceDate = (TextView) itemView.findViewById(R.id.tv_reduceDate);
            tv_periodStart = (TextView) itemView.findViewById(R.id.tv_periodStart);
            tv_periodEnd = (TextView) itemView.findViewById(R.id.tv_periodEnd);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }
}
