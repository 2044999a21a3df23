/*
 * Lists prescription-check records from a JSONArray, one item_check row each, and turns each
 * record's verifyTag into the row's status text, colour, icon and visible actions.
 * onBindViewHolder first hides every tag-dependent view, then reveals the ones the current tag
 * allows, fills patient, doctor and pharmacist text, and wires the action views to a
 * CheckOnClickListener given through setCheckOnClickListener. The Context from the constructor
 * supplies the status colours. Rows change through setData, addData and cleanData, each followed
 * by notifyDataSetChanged.
 */
package card.com.hukei.drugstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.utils.SystemUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CheckAdapter extends RecyclerView.Adapter<CheckAdapter.ViewHolder> {

    private JSONArray dateSet = new JSONArray();
    /**
     * Optional; while it is null, binding installs no click handlers and the allocate and review
     * buttons end up hidden for every tag.
     */
    private CheckOnClickListener checkOnClickListener;
    /**
     * Used in binding only to resolve colour resources, so it must be non-null before the first
     * row is bound.
     */
    public Context context;

    public CheckAdapter(Context context) {
        this.context = context;
    }

    public void setCheckOnClickListener(CheckOnClickListener checkOnClickListener) {
        this.checkOnClickListener = checkOnClickListener;
    }

    @Override
    public CheckAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A null or empty list returns without touching the rows; cleanData is needed to show an empty
     * list.
     */
    public void setData(JSONArray list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        dateSet.clear();
        dateSet.addAll(list);
        notifyDataSetChanged();
    }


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

    public JSONObject getItem(int pos) {
        return dateSet.getJSONObject(pos);
    }

    @Override
    public void onBindViewHolder(final CheckAdapter.ViewHolder holder, int position) {
        // All binding runs inside this try, so an exception on one row is logged by the catch
        // below instead of stopping the list.
        try {
            final JSONObject item = getItem(position);
            if (item != null) {
                holder.tv_describe.setText(item.getString("describe"));
                holder.tv_description.setText(item.getString("description"));
                // When the customer object is missing, only the bare labels are set, so a recycled
                // row never keeps the previous patient's details.
                JSONObject customerObject = item.getJSONObject("customer");
                if (customerObject != null) {
                    holder.tv_name.setText("姓名：" + customerObject.getString("name"));
                    // The id number goes through SystemUtil.idMask with 0 and 6, and its result is
                    // what the row shows.
                    holder.tv_code.setText("身份证号：" + SystemUtil.idMask(customerObject.getString("code"), 0, 6));
                    holder.tv_gender.setText("性别：" + customerObject.getString("gender"));
                } else {
                    holder.tv_name.setText("姓名：");
                    holder.tv_code.setText("身份证号：");
                    holder.tv_gender.setText("性别：");
                }

                //展示诊断医师信息
                JSONObject doctorObject = item.getJSONObject("doctor");
                if (doctorObject != null) {
                    holder.tv_doctor.setText("看诊医师：" + doctorObject.getString("name"));
                } else {
                    holder.tv_doctor.setText("看诊医师：");
                }

                //审核药师姓名
                String verifyUser = item.getString("verifyUser");
                // Null and empty names both fall back to the bare label.
                if (verifyUser != null && !verifyUser.isEmpty()) {
                    holder.drug_person.setText("审方药师：" + verifyUser);
                } else {
                    holder.drug_person.setText("审方药师：");
                }


                //审核结果标签 0:待签名 1:待审核 2:审核通过 3:审核未通过
                holder.tv_view.setVisibility(View.GONE);
                holder.tv_video.setVisibility(View.GONE);

                holder.tv_check.setVisibility(View.GONE);
                holder.tv_check_doctor.setVisibility(View.GONE);

                holder.ll_reason.setVisibility(View.INVISIBLE);
                holder.tv_reason.setText("");
                // For example tag 3 shows the no_pass icon, red status text, the reason row filled
                // from refuseCause and the video and image views, while tag 1 shows the two
                // consultation views and the image view but no icon.
                final String verifyTag = item.getString("verifyTag");
                String statusStr = "";
                if ("0".equals(verifyTag)) {
                    statusStr = "待签名";
                    holder.img_pass.setVisibility(View.GONE);
                    holder.check_status.setText(statusStr);
                    holder.check_status.setTextColor(context.getResources().getColor(R.color.theme_lable_color));
                    holder.btn_allocate.setVisibility(View.GONE);
                    holder.btn_complex.setVisibility(View.GONE);
                } else if ("1".equals(verifyTag)) {
                    statusStr = "待审核";
                    holder.img_pass.setVisibility(View.GONE);
                    holder.check_status.setText(statusStr);
                    holder.check_status.setTextColor(context.getResources().getColor(R.color.theme_lable_color));
                    holder.btn_allocate.setVisibility(View.GONE);
                    holder.btn_complex.setVisibility(View.GONE);

                    holder.tv_check.setVisibility(View.VISIBLE);
                    holder.tv_check_doctor.setVisibility(View.VISIBLE);
                    holder.tv_view.setVisibility(View.VISIBLE);
                } else if ("2".equals(verifyTag)) {
                    statusStr = "通过审核";
                    holder.img_pass.setImageResource(R.mipmap.check_pass);
                    holder.img_pass.setVisibility(View.VISIBLE);
                    holder.check_status.setText(statusStr);
                    holder.check_status.setTextColor(context.getResources().getColor(R.color.theme_main_color));
                    holder.btn_allocate.setVisibility(View.VISIBLE);
                    holder.btn_complex.setVisibility(View.VISIBLE);
                    holder.tv_video.setVisibility(View.VISIBLE);
                    holder.tv_view.setVisibility(View.VISIBLE);
                } else if ("3".equals(verifyTag)) {
                    statusStr = "审核未通过";
                    holder.img_pass.setImageResource(R.mipmap.no_pass);
                    holder.img_pass.setVisibility(View.VISIBLE);
                    holder.check_status.setText(statusStr);
                    holder.check_status.setTextColor(context.getResources().getColor(R.color.red));
                    holder.btn_allocate.setVisibility(View.GONE);
                    holder.btn_complex.setVisibility(View.GONE);
                    holder.ll_reason.setVisibility(View.VISIBLE);
                    // Prefixing an empty string makes a missing refuseCause appear as the text
                    // null.
                    holder.tv_reason.setText("" + item.getString("refuseCause"));
                    holder.tv_video.setVisibility(View.VISIBLE);
                    holder.tv_view.setVisibility(View.VISIBLE);
                }
                // The time shown is read from createDate, whatever the tag.
                String verifyTime = item.getString("createDate");
                if (verifyTime != null && !verifyTime.isEmpty()) {
                    holder.check_time.setText("时间：" + verifyTime);
                } else {
                    holder.check_time.setText("时间：");
                }
                // Each bind installs new listeners that capture this row's item, replacing those
                // the recycled holder set for an earlier row.
                if (checkOnClickListener != null) {
                    //查看图片
                    holder.tv_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkOnClickListener.imgItemClick(item);
                        }
                    });


                    //医师问诊
                    holder.tv_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkOnClickListener.pharmaCheckItemClick(item);
                        }
                    });

                    //店长问诊
                    holder.tv_check_doctor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkOnClickListener.storePharmaCheckItemClick(item);
                        }
                    });
                }
                // Allocate and review handlers are installed only for approved records, tag 2, the
                // one state in which those buttons can be visible.
                if (checkOnClickListener != null && verifyTag.equals("2")) {
                    holder.btn_allocate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkOnClickListener.allocateItemClick(item);
                        }
                    });
                }
                if (checkOnClickListener != null && verifyTag.equals("2")) {
                    holder.btn_complex.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkOnClickListener.complexItemClick(item);
                        }
                    });
                }
                // For an approved record each button is shown only until someone has done that
                // step: a non-empty allocateUser is shown after the allocate label and hides the
                // allocate button, while null or empty gives the bare label and a visible button;
                // reviewUser drives the review label and button the same way.
                if (checkOnClickListener != null && verifyTag.equals("2")) {
                    holder.btn_allocate.setVisibility(View.GONE);
                    holder.btn_allocate.setVisibility(View.VISIBLE);
                    holder.btn_complex.setVisibility(View.VISIBLE);
                    if (item.getString("allocateUser") != null && !item.getString("allocateUser").isEmpty()) {
                        if (!"".equals(item.getString("allocateUser"))) {
                            holder.tv_allocate.setText("调配：" + item.getString("allocateUser"));
                            holder.btn_allocate.setVisibility(View.GONE);
                        } else {
                            holder.tv_allocate.setText("调配：");
                            holder.btn_allocate.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.tv_allocate.setText("调配：");
                        holder.btn_allocate.setVisibility(View.VISIBLE);
                    }
                    if (item.getString("reviewUser") != null && !item.getString("reviewUser").isEmpty()) {
                        if (!"".equals(item.getString("reviewUser"))) {
                            holder.tv_review.setText("复核：" + item.getString("reviewUser"));
                            holder.btn_complex.setVisibility(View.GONE);
                        } else {
                            holder.tv_review.setText("复核：");
                            holder.btn_complex.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.tv_review.setText("复核：");
                        holder.btn_complex.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other tag, or no listener, hides both buttons and resets the labels so a
                    // recycled row drops names from its last record.
                    holder.btn_allocate.setVisibility(View.GONE);
                    holder.btn_complex.setVisibility(View.GONE);
                    holder.tv_allocate.setText("调配：");
                    holder.tv_review.setText("复核：");
                }
                if (checkOnClickListener != null) {
                    // The video handler is set for every tag, but the view is visible only for
                    // tags 2 and 3.
                    holder.tv_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkOnClickListener.videoItemClick(item);
                        }
                    });
                }

            }
        } catch (Exception e) {
            // The exception is logged at info level and swallowed; views already updated keep
            // their new values, while the rest keep what the holder showed before.
            Log.i("error:", e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return dateSet.size();
    }

    /**
     * Looks up every view of item_check once, when the holder is created, so binding never
     * searches the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView check_time;
        private TextView check_status;
        private TextView tv_doctor;
        private TextView drug_person;
        private TextView tv_name;
        private TextView tv_code;
        private TextView tv_gender;
        private TextView tv_describe;
        private ImageView img_pass;
        private TextView tv_review;
        private TextView tv_allocate;
        private TextView btn_allocate;
        private TextView btn_complex;
        private TextView tv_reason;
        private LinearLayout ll_reason;
        LinearLayout ll_root;
        private TextView tv_video;
        private TextView tv_view;
        private TextView tv_check;
        private TextView tv_check_doctor;//店长问诊
        private TextView tv_description;

        public ViewHolder(View itemView) {
            super(itemView);
            check_time = itemView.findViewById(R.id.check_time);
            check_status = (TextView) itemView.findViewById(R.id.check_status);
            tv_doctor = (TextView) itemView.findViewById(R.id.tv_doctor);
            drug_person = (TextView) itemView.findViewById(R.id.drug_person);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);
            tv_gender = (TextView) itemView.findViewById(R.id.tv_gender);
            tv_describe = (TextView) itemView.findViewById(R.id.tv_describe);
            img_pass = (ImageView) itemView.findViewById(R.id.img_pass);

            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            btn_allocate = (TextView) itemView.findViewById(R.id.btn_allocate);
            btn_complex = (TextView) itemView.findViewById(R.id.btn_complex);
            tv_allocate = (TextView) itemView.findViewById(R.id.tv_allocate);
            tv_review = (TextView) itemView.findViewById(R.id.tv_review);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            tv_video = (TextView) itemView.findViewById(R.id.tv_video);
            tv_check = (TextView) itemView.findViewById(R.id.tv_check);
            tv_view = (TextView) itemView.findViewById(R.id.tv_view);
            ll_reason = (LinearLayout) itemView.findViewById(R.id.ll_reason);
            tv_check_doctor = (TextView) itemView.findViewById(R.id.tv_check_doctor);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
        }
    }

    /**
     * Each callback receives the bound row's JSONObject; which ones can fire depends on the row's
     * verifyTag, as wired in onBindViewHolder.
     */
    public interface CheckOnClickListener {

        /**
         * 查看图片
         *
         * @param item
         */
        void imgItemClick(JSONObject item);

        /**
         * 点击Item，发起医师会话
         *
         * @param item
         */
        void pharmaCheckItemClick(JSONObject item);

        /**
         * 点击Item，发起问诊
         *
         * @param item
         */
        void storePharmaCheckItemClick(JSONObject item);


        /**
         * 调配
         *
         * @param item
         */
        void allocateItemClick(JSONObject item);

        /**
         * 复核
         *
         * @param item
         */
        void complexItemClick(JSONObject item);

        /**
         * 查看视频
         *
         * @param item
         */
        void videoItemClick(JSONObject item);


    }
}
