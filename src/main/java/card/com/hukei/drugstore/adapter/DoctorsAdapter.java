/*
 * Renders consultant doctor cards: name, office, prefixed specialty and score, a visit count, an
 * avatar loaded with Glide, and a title text worked out from level and grade. Taps on the detail
 * area or the header both report doctorClick with the row's item, while the video icon reports
 * videoClick. Rows come in through setData, which replaces them, or addData, which appends for
 * paging; there is no removal method. Click handlers are attached only if the listener was set
 * before the row is bound.
 */
package card.com.hukei.drugstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.DoctorListBean;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊医生
 */
public class DoctorsAdapter extends RecyclerView.Adapter<DoctorsAdapter.ViewHolder> {
    /**
     * Backing list read by getItem and getItemCount; positions are indexes into it.
     */
    private List<DoctorListBean.PageBean.ListBean> dateSet = new ArrayList<>();
    private DoctorsItemsClickListener doctorsItemsClickListener;
    /**
     * Needed for the Glide requests made while binding.
     */
    private Context context;

    public DoctorsAdapter(Context context) {
        this.context = context;
    }

    public void setDoctorsItemsClickListener(DoctorsItemsClickListener doctorsItemsClickListener) {
        this.doctorsItemsClickListener = doctorsItemsClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctors, parent, false));
    }

    /**
     * Null or empty input is ignored and the old rows remain visible.
     */
    public void setData(List<DoctorListBean.PageBean.ListBean> list) {
        if (list != null && !list.isEmpty()) {
            dateSet.clear();
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends the next page of doctors; null or empty input changes nothing.
     */
    public void addData(List<DoctorListBean.PageBean.ListBean> list) {
        if (list != null && !list.isEmpty()) {
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }


    public DoctorListBean.PageBean.ListBean getItem(int pos) {
        return dateSet.get(pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DoctorListBean.PageBean.ListBean item = getItem(position);
        if (item != null) {
            holder.tv_name.setText(item.getAlias());
            holder.tv_office.setText(item.getOffice());
            holder.tv_adept.setText("擅长：" + item.getAdept());
            holder.tv_scoring.setText("评分：" + item.getScoring());
            // Fallback text used when the visit count is missing.
            String  orderTxt="0 人次";

            // A null value or the literal text "null" in any letter case keeps the fallback; for
            // example "NULL" shows "0 人次" and "15" shows "15 人次".
            if (item.getOutpatient() != null &&  !"null".equals(item.getOutpatient().toLowerCase())){
                orderTxt=item.getOutpatient() + " 人次";
            }
            holder.tv_outpatient.setText("已看诊 ：" + orderTxt);
            // The avatar value is appended straight onto ApiConstants.picUrl with no separator
            // added.
            Glide.with(context).load(ApiConstants.picUrl + item.getAvatar()).into(holder.img_header);
            String post = "";
            // Grade 0 selects the first title in each pair below and any other grade the second.
            int grade = item.getGrade(); //药师，医生
            // Levels 0 to 3 map to rising titles; for example level 2 with grade 1 gives "副主任药师".
            // Any other level leaves post empty, so the title view is set to blank text rather
            // than keeping a recycled holder's old title.
            switch (item.getLevel()) { //职称
                case 0:
                    post = grade == 0 ? "医师" : "药师";
                    break;
                case 1:
                    post = grade == 0 ? "主冶医师" : "主管药师";
                    break;
                case 2:
                    post = grade == 0 ? "副主任医师" : "副主任药师";
                    break;
                case 3:
                    post = grade == 0 ? "主任医师" : "主任药师";
                    break;
            }
            holder.tv_post.setText(post);
            // The detail area and the header share doctorClick, so both open the same target for
            // the item.
            if (doctorsItemsClickListener != null) {
                holder.ll_doctor_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doctorsItemsClickListener.doctorClick(item);
                    }
                });
                holder.ll_doctor_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doctorsItemsClickListener.doctorClick(item);
                    }
                });
                holder.img_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doctorsItemsClickListener.videoClick(item);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return dateSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_office, tv_adept, tv_scoring, tv_outpatient, tv_post;
        LinearLayout ll_root, ll_doctor_detail, ll_doctor_header;
        private ImageView img_video;
        RoundedImageView img_header;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_office = (TextView) itemView.findViewById(R.id.tv_office);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            ll_doctor_detail = (LinearLayout) itemView.findViewById(R.id.ll_doctor_detail);
            ll_doctor_header = (LinearLayout) itemView.findViewById(R.id.ll_doctor_header);
            img_video = (ImageView) itemView.findViewById(R.id.img_video);
            img_header = (RoundedImageView) itemView.findViewById(R.id.img_header);
            tv_adept = (TextView) itemView.findViewById(R.id.tv_adept);
            tv_scoring = (TextView) itemView.findViewById(R.id.tv_scoring);
            tv_outpatient = (TextView) itemView.findViewById(R.id.tv_outpatient);
            tv_post = (TextView) itemView.findViewById(R.id.tv_post);
        }

    }

    /**
     * doctorClick and videoClick both receive the bound item itself, not its position.
     */
    public interface DoctorsItemsClickListener {
        void doctorClick(DoctorListBean.PageBean.ListBean item);

        void videoClick(DoctorListBean.PageBean.ListBean item);
    }
}
