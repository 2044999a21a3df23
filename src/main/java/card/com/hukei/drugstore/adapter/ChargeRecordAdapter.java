/*
 * Lists recharge records from a fastjson JSONArray, one item_charge_record row per JSONObject with
 * its id, total, chargeBy and chargeDate. setData replaces the rows, addData appends and cleanData
 * empties them, each followed by notifyDataSetChanged so the RecyclerView rebinds from the array.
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

public class ChargeRecordAdapter extends RecyclerView.Adapter<ChargeRecordAdapter.ViewHolder> {

    private JSONArray dateSet =new JSONArray();
    @Override
    public ChargeRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge_record, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Ignoring null or empty input keeps the previous rows; only cleanData empties the list.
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

    public void addData(JSONArray list  ){
        if(list ==null||list.isEmpty()){
            return;
        }
        dateSet.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Converts the element at pos to a JSONObject; pos must be within 0 to size-1.
     */
    public JSONObject getItem(int pos){
        return dateSet.getJSONObject(pos);
    }

    @Override
    public void onBindViewHolder(final ChargeRecordAdapter.ViewHolder holder, int position) {
        JSONObject item = getItem(position);
        if(item !=null){
            // Missing keys show as the text null after the label, because getString returns null
            // and string concatenation prints it.
            holder.tv_id.setText("流水号："+item.getString("id"));
            holder.tv_total.setText("充值金额："+item.getString("total"));
            // The views named for reduce fields are filled from chargeBy and chargeDate in this
            // layout.
            holder.tv_reduceBy.setText("记录人员："+item.getString("chargeBy"));
            holder.tv_reduceDate.setText("充值时间："+item.getString("chargeDate"));
        }
    }


    @Override
    public int getItemCount() {
        return dateSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_id;
        private TextView tv_total;
        private TextView tv_reduceBy;
        private TextView tv_reduceDate;
        LinearLayout ll_root;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_id= itemView.findViewById( R.id.tv_id );
            tv_total = itemView.findViewById( R.id.tv_total);
            tv_reduceBy = (TextView) itemView.findViewById(R.id.tv_reduceBy);
            tv_reduceDate = (TextView) itemView.findViewById(R.id.tv_reduceDate);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }
}
