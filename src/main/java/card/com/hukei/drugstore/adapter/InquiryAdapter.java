/*
 * Shows consultation records, held as fastjson objects, in a RecyclerView with one item_inquiry
 * row each. Callers fill the backing JSONArray through setData, addData or cleanData, and each of
 * these calls notifyDataSetChanged so the list redraws. onBindViewHolder then reads createDate,
 * describe and the nested customer and doctor objects of the entry at that position. Taps on the
 * whole row, and taps on the video view, pass the whole entry to a CheckOnClickListener. That
 * listener must be set before rows are bound for the clicks to be wired.
 */
package card.com.hukei.drugstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.utils.SystemUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 问诊列表
 */
public class InquiryAdapter extends RecyclerView.Adapter<InquiryAdapter.ViewHolder> {
    /**
     * Backing list for all rows. It is created empty once and afterwards only cleared or appended
     * to, never replaced.
     */
    private JSONArray dateSet;
    private CheckOnClickListener checkOnClickListener;

    public void setCheckOnClickListener(CheckOnClickListener checkOnClickListener) {
        this.checkOnClickListener = checkOnClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_root;
        private TextView tv_name;
        private TextView tv_code;
        private TextView tv_gender;
        private TextView tv_describe;
        private TextView tv_doctor;
        private TextView tv_video;
        private TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_code = itemView.findViewById(R.id.tv_code);
            tv_gender = itemView.findViewById(R.id.tv_gender);
            tv_describe = itemView.findViewById(R.id.tv_describe);
            tv_doctor = itemView.findViewById(R.id.tv_doctor);
            tv_video = itemView.findViewById(R.id.tv_video);
            tv_time = itemView.findViewById(R.id.tv_time);
            ll_root = itemView.findViewById(R.id.ll_root);
        }
    }

    public InquiryAdapter() {
        this.dateSet = new JSONArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_inquiry, parent, false));
        return viewHolder;
    }

    /**
     * Replaces the contents, but a null or empty list returns without any change, so cleanData is
     * the way to empty the list.
     */
    public void setData(JSONArray list) {
        if (null != list && !list.isEmpty()) {
            dateSet.clear();
            dateSet.addAll(list);
            notifyDataSetChanged();
        }

    }
    public void cleanData() {
        dateSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing entries, e.g. a second page of 10 after 10 gives 20 rows. Null or
     * empty input is ignored.
     */
    public void addData(JSONArray list) {
        if (null != list && !list.isEmpty()) {
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * Reads the entry at pos as a JSONObject. pos must lie within 0 to getItemCount()-1.
     */
    public JSONObject getItem(int pos){
        return dateSet.getJSONObject(pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject item = getItem(position);
        if (null != item) {

            // fastjson getString yields null for a missing key, and the concatenation then prints
            // the text null after the label.
            holder.tv_time.setText("时间：" + item.getString("createDate"));
            holder.tv_describe.setText(item.getString("describe"));
            JSONObject customer = item.getJSONObject("customer");
            if (customer != null) {
                holder.tv_name.setText("姓名：" + customer.getString("name"));
                // The identity number is not shown raw; it is passed through SystemUtil.idMask
                // with the arguments 0 and 6.
                holder.tv_code.setText("身份证号：" + SystemUtil.idMask(customer.getString("code"), 0, 6));
                holder.tv_gender.setText("性别：" + customer.getString("gender"));
            }else{
                holder.tv_name.setText("姓名：");
                holder.tv_code.setText("身份证号：");
                holder.tv_gender.setText("性别：");
            }
            JSONObject doctor = item.getJSONObject("doctor");
            if (doctor != null) {
                holder.tv_doctor.setText("看诊医师：" + doctor.getString("name"));
            }else{
                holder.tv_doctor.setText("看诊医师：");
            }
            // Each listener captures this entry, so the callback receives the data of the row that
            // was actually tapped.
            if (checkOnClickListener != null) {
                holder.ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkOnClickListener.checkItemClick(item);
                    }
                });
                holder.tv_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkOnClickListener.videoItemClick(item);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return dateSet.size();
    }

    /**
     * Callback for the two tap targets of a row: the whole row and the video view.
     */
    public interface CheckOnClickListener {
        void checkItemClick(JSONObject item);
        void videoItemClick(JSONObject item);
    }
}
