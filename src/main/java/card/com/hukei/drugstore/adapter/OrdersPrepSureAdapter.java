/*
 * Shows per-product reservation figures, held in fastjson objects, with one item_orders_prep_sure
 * row each. Each bind writes fifteen labelled values: the goods name, plus amount and total pairs
 * for reservation, pickup and refund request, each with a cumulative counterpart. It also writes
 * the remaining unpicked amount and total. setData, addData, clearData and delPoData change the
 * backing JSONArray and redraw the list. The rows have no click handling.
 */
package card.com.hukei.drugstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.com.hukei.drugstore.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class OrdersPrepSureAdapter extends RecyclerView.Adapter<OrdersPrepSureAdapter.ViewHolder> {
    /**
     * Created empty once; every mutator changes its contents in place.
     */
    private JSONArray dateSet;

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_root;
        /**
         * Each of these views is filled from the JSON key with the same name minus the tv_ prefix,
         * e.g. tv_pickupTotal from pickupTotal.
         */
        TextView tv_goodsName,tv_purposeAmount ,tv_purposeTotal,tv_purposeAmountAll
                ,tv_purposeTotalAll, tv_pickupAmount,tv_pickupTotal,tv_pickupAmountAll
                ,tv_pickupTotalAll,tv_refundAmount,tv_refundTotal,tv_refundAmountAll
                ,tv_refundTotalAll,tv_remainAmount,tv_remainTotal;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_goodsName = itemView.findViewById(R.id.tv_goodsName);
            tv_purposeAmount = itemView.findViewById(R.id.tv_purposeAmount);
            tv_purposeTotal = itemView.findViewById(R.id.tv_purposeTotal);
            tv_purposeAmountAll = itemView.findViewById(R.id.tv_purposeAmountAll);
            tv_purposeTotalAll = itemView.findViewById(R.id.tv_purposeTotalAll);
            tv_pickupAmount = itemView.findViewById(R.id.tv_pickupAmount);
            tv_pickupTotal = itemView.findViewById(R.id.tv_pickupTotal);
            tv_pickupAmountAll = itemView.findViewById(R.id.tv_pickupAmountAll);
            tv_pickupTotalAll = itemView.findViewById(R.id.tv_pickupTotalAll);
            tv_refundAmount = itemView.findViewById(R.id.tv_refundAmount);
            tv_refundTotal = itemView.findViewById(R.id.tv_refundTotal);
            tv_refundAmountAll = itemView.findViewById(R.id.tv_refundAmountAll);
            tv_refundTotalAll = itemView.findViewById(R.id.tv_refundTotalAll);
            tv_remainAmount = itemView.findViewById(R.id.tv_remainAmount);
            tv_remainTotal = itemView.findViewById(R.id.tv_remainTotal);
        }
    }

    public OrdersPrepSureAdapter() {
        this.dateSet = new JSONArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_orders_prep_sure, parent, false));
        return viewHolder;
    }

    /**
     * Null or empty input leaves the current rows untouched; clearData is the way to empty the
     * list.
     */
    public void setData(JSONArray list) {
        if (null != list && !list.isEmpty()) {
            dateSet.clear();
            dateSet.addAll(list);
            notifyDataSetChanged();
        }

    }
    public void clearData() {
        dateSet.clear();

        notifyDataSetChanged();
    }

    /**
     * Appends entries after the existing ones. Null or empty input is ignored.
     */
    public void addData(JSONArray list) {
        if (null != list && !list.isEmpty()) {
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * position must be in range, or the removal throws IndexOutOfBoundsException.
     */
    public void delPoData(int position) {
        dateSet.remove(position);
        notifyDataSetChanged();
    }
    /**
     * pos must lie within 0 to getItemCount()-1.
     */
    public JSONObject getItem(int pos){

        return dateSet.getJSONObject(pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Any exception while reading the entry or setting text is caught and logged, so one
        // malformed entry does not stop the list from drawing. Views set before the failure keep
        // their new text, and the rest keep whatever text they held before.
        try{
        final JSONObject item = getItem(position);
        if (null != item) {
            // getString returns null for a missing key, and the concatenation then shows the label
            // followed by the text null.
            holder.tv_goodsName.setText("商品名称："+item.getString("goodsName") );
            holder.tv_purposeAmount.setText("预约数量："+item.getString("purposeAmount"));
            holder.tv_purposeTotal.setText("预约金额："+item.getString("purposeTotal"));
            holder.tv_purposeAmountAll.setText("累计预约数量："+item.getString("purposeAmountAll"));
            holder.tv_purposeTotalAll.setText("累计预约金额："+item.getString("purposeTotalAll"));
            holder.tv_pickupAmount.setText("核销数量："+item.getString("pickupAmount"));
            holder.tv_pickupTotal.setText("核销金额："+item.getString("pickupTotal") );
            holder.tv_pickupAmountAll.setText("累计核销数量："+item.getString("pickupAmountAll"));
            holder.tv_pickupTotalAll.setText("累计核销金额："+item.getString("pickupTotalAll"));
            holder.tv_refundAmount.setText("申请退款数："+item.getString("refundAmount"));
            holder.tv_refundTotal.setText("申请退款金额："+item.getString("refundTotal" ));
            holder.tv_refundAmountAll.setText("累计申请退款数："+item.getString("refundAmountAll"));
            holder.tv_refundTotalAll.setText("累计申请退款金额："+item.getString("refundTotalAll"));
            holder.tv_remainAmount.setText("未核销数量："+item.getString("remainAmount"));
            holder.tv_remainTotal.setText( "未核销金额："+item.getString("remainTotal"));
        }
        }catch (Exception e){
            // Logged at info level, with the tag error: and the exception's toString as the
            // message.
            Log.i("error:",e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return dateSet.size();
    }
}
