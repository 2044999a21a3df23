/*
 * Shows report entries as item_report rows, each with a total amount and a labelled time. setData
 * replaces the list, addData appends a page, and delPoData removes one entry by position.
 * onBindViewHolder reads each entry by position and writes its two values into the row. Rows have
 * no click handling.
 */
package card.com.hukei.drugstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.bean.ReportList;

import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.ViewHolder> {
    /**
     * Backing list; it starts empty and is mutated in place.
     */
    private List<ReportList.DataBean> dateSet = new ArrayList<>();

    @Override
    public ReportListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ReportListAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_report, viewGroup, false));
    }

    /**
     * Null or empty input is ignored, leaving the current entries.
     */
    public void setData(List<ReportList.DataBean> list) {
        if (list != null && !list.isEmpty()) {
            dateSet.clear();
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据并刷新
     */
    public void addData(List<ReportList.DataBean> list) {
        // Appends after the existing entries and refreshes all rows.
        if (list != null && !list.isEmpty()) {
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * remove(int) shifts later entries down one place; an out-of-range position throws.
     */
    public void delPoData(final int position) {
            dateSet.remove(position);
            notifyDataSetChanged();
    }

    /**
     * 获取数据
     */
    public ReportList.DataBean getItem(int pos) {
        // pos must be in 0..getItemCount()-1.
        return dateSet.get(pos);
    }

    @Override
    public void onBindViewHolder(ReportListAdapter.ViewHolder viewHolder, int i) {

        ReportList.DataBean item = getItem(i);
        if (item != null) {
            // Joining with "" turns the total into a String, so setText takes text rather than the
            // int overload that expects a string resource id.
            viewHolder.totalMoney.setText(""+item.getTotalMoney());
            viewHolder.dateTime.setText("时间："+item.getDateTime());
        }
    }

    @Override
    public int getItemCount() {
        return dateSet.size();
    }


    /**
     * Caches the row's views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView dateTime, totalMoney;
        LinearLayout ll_root;

        public ViewHolder(View itemView) {
            super(itemView);
            dateTime = (TextView) itemView.findViewById(R.id.dateTime);
            totalMoney = (TextView) itemView.findViewById(R.id.totalMoney);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }

    }

}
