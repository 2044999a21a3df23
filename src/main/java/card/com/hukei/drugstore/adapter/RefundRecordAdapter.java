/*
 * Shows refund records as item_refund_record rows from a fastjson JSONArray of JSON objects.
 * setData replaces the records, addData appends a page, and cleanData empties the list.
 * onBindViewHolder reads each object by position and writes its id, total, refundBy, refundDate
 * and reason values into labelled texts. Rows have no click handling and the adapter needs no
 * Context.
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

public class RefundRecordAdapter extends RecyclerView.Adapter<RefundRecordAdapter.ViewHolder> {

    /**
     * Backing array, starts empty and is mutated in place by every data method.
     */
    private JSONArray dateSet = new JSONArray();

    @Override
    public RefundRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RefundRecordAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_refund_record, viewGroup, false));
    }

    /**
     * Null or empty input is ignored, so an empty result cannot clear the list this way.
     */
    public void setData(JSONArray list) {
        if (list != null && !list.isEmpty()) {
            dateSet.clear();
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * The only way to show an empty list, since setData skips empty input.
     */
    public void cleanData(){
        dateSet.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加数据并刷新
     */
    public void addData(JSONArray list) {
        // Appends after the current records and refreshes all rows; null or empty input changes
        // nothing.
        if (list != null && !list.isEmpty()) {
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取数据
     */
    public JSONObject getItem(int pos) {
        // pos must be in 0..getItemCount()-1.
        return dateSet.getJSONObject(pos);
    }

    @Override
    public void onBindViewHolder(RefundRecordAdapter.ViewHolder viewHolder, int i) {

        JSONObject item = getItem(i);
        if (item != null) {
            // Each text is a fixed label followed by the value of one key as a string.
            viewHolder.tv_id.setText("流水号：" + item.getString("id"));
            viewHolder.tv_total.setText("充值金额：" + item.getString("total"));
            // The value shown in the tv_reduceBy view comes from the refundBy key.
            viewHolder.tv_reduceBy.setText("记录人员：" +  item.getString("refundBy"));
            viewHolder.tv_reduceDate.setText("退款时间：" +  item.getString("refundDate"));
            viewHolder.tv_reason.setText("退款原因：" +  item.getString("reason"));

        }
    }

    @Override
    public int getItemCount() {
        return dateSet.size();
    }


    /**
     * Holds the row's five texts and root, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_id,tv_total,tv_reduceBy,tv_reduceDate,tv_reason;
        LinearLayout ll_root;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_id = (TextView) itemView.findViewById(R.id.tv_id);
            tv_total = (TextView) itemView.findViewById(R.id.tv_total);
            tv_reduceBy = (TextView) itemView.findViewById(R.id.tv_reduceBy);
            tv_reduceDate = (TextView) itemView.findViewById(R.id.tv_reduceDate);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }

    }



}
