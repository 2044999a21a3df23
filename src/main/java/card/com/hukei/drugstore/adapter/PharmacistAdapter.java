/*
 * Shows a scrollable list of pharmacist and physician entries, one item_doctors row per entry,
 * backed by an internal list. setData replaces that list and addData extends it for paging.
 * onBindViewHolder reads each entry by position through getItem and fills the row's texts. It also
 * loads the avatar with Glide and derives a job title from the entry's level and grade. Taps on
 * the detail area or header report the entry through doctorClick, and taps on the video icon
 * through videoClick, but only on rows bound after a listener was set.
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

public class PharmacistAdapter extends RecyclerView.Adapter<PharmacistAdapter.ViewHolder> {
    /**
     * Used only to start Glide image loads in onBindViewHolder.
     */
    private Context context;
    /**
     * Backing list, mutated in place; it starts empty, so getItemCount is 0 until setData or
     * addData supplies entries.
     */
    private List<DoctorListBean.PageBean.ListBean> dateSet = new ArrayList<>();
    private DoctorsItemsClickListener doctorsItemsClickListener;

    public PharmacistAdapter(Context context) {
        this.context = context;
    }


    /**
     * The listener is read at bind time, so rows bound while it was null get no click handlers
     * until they are bound again; set it before supplying data.
     */
    public void setDoctorsItemsClickListener(DoctorsItemsClickListener doctorsItemsClickListener) {
        this.doctorsItemsClickListener = doctorsItemsClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout params from item_doctors apply.
        return new PharmacistAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_doctors, viewGroup, false));
    }

    /**
     * A null or empty list is ignored and the previous entries stay on screen, so this cannot be
     * used to clear the list.
     */
    public void setData(List<DoctorListBean.PageBean.ListBean> list) {
        if (list != null && !list.isEmpty()) {
            dateSet.clear();
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据并刷新
     */
    public void addData(List<DoctorListBean.PageBean.ListBean> list) {
        // Appends after the existing entries, e.g. 10 loaded plus a page of 10 gives 20 rows, then
        // refreshes every row; null or empty pages change nothing.
        if (list != null && !list.isEmpty()) {
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取数据
     */
    public DoctorListBean.PageBean.ListBean getItem(int pos) {
        // pos must be in 0..getItemCount()-1, otherwise the list throws IndexOutOfBoundsException.
        return dateSet.get(pos);
    }

    @Override
    public void onBindViewHolder(PharmacistAdapter.ViewHolder viewHolder, int i) {

        final DoctorListBean.PageBean.ListBean item = getItem(i);
        if (item != null) {
            viewHolder.tv_name.setText(item.getAlias());//姓名
            viewHolder.tv_office.setText("科室：" + item.getOffice());//科室
            viewHolder.tv_waitcount.setText(item.getWaitCount() + " 人");//沟通人数
            // Only iscall 0 shows the first text; any other value counts as in a call.
            viewHolder.tv_iscall.setText(item.getIscall() == 0 ? "无通话" : "通话中");//是否忙
            viewHolder.tv_adept.setText("执业证号：" + item.getAdept());//执业证号
            viewHolder.tv_scoring.setText("评分：" + item.getScoring());//评分
            // Default shown when the outpatient value is null or the literal text "null" in any
            // letter case; otherwise the value is used as given, e.g. "15" becomes "15 人次".
            String outPatientCount = "0 人次";
            if (item.getOutpatient() == null || "null".equals(item.getOutpatient().toLowerCase())) {

            } else {
                outPatientCount = item.getOutpatient() + " 人次";
            }
            viewHolder.tv_outpatient.setText("已审方 ：" + outPatientCount);
            // The image URL is the ApiConstants.picUrl prefix joined directly with the entry's
            // avatar path.
            Glide.with(context).load(ApiConstants.picUrl + item.getAvatar()).into(viewHolder.img_header);

            // level 0 to 3 picks the rank, grade 0 picks the physician form and any other grade
            // the pharmacist form; e.g. level 2, grade 1 gives the deputy chief pharmacist title.
            // A level outside 0 to 3 leaves the title empty.
            int grade = item.getGrade();
            int level = item.getLevel();
            String post = "";
            switch (level) {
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
            viewHolder.tv_post.setText(post);

            // The item captured here is the entry for this binding, so a rebound row reports its
            // new entry.
            if (doctorsItemsClickListener != null) {
                viewHolder.ll_doctor_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doctorsItemsClickListener.doctorClick(item);
                    }
                });
                viewHolder.ll_doctor_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doctorsItemsClickListener.doctorClick(item);
                    }
                });
                // The video icon has its own callback, separate from the detail and header taps.
                viewHolder.img_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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


    /**
     * Caches the row's child views once per inflated row so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView img_header;
        private ImageView img_video;
        TextView tv_name,//名字
                tv_office,//科室
                tv_adept,//执业证号
                tv_scoring,//评分
                tv_outpatient,//已审方
                tv_post,//职称
                tv_waitcount,//沟通人数
                tv_iscall;//是否忙

        LinearLayout ll_root, ll_doctor_detail, ll_doctor_header;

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
            tv_waitcount = (TextView) itemView.findViewById(R.id.tv_waitcount);
            tv_iscall = (TextView) itemView.findViewById(R.id.tv_iscall);
        }

    }


    /**
     * Callbacks receive the bound entry object itself, not its position.
     */
    public interface DoctorsItemsClickListener {
        void doctorClick(DoctorListBean.PageBean.ListBean bean);

        void videoClick(DoctorListBean.PageBean.ListBean bean);
    }

}
