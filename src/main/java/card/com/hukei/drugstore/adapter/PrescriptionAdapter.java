/*
 * Lists prescription entries as item_prescription rows showing each entry's info text. The list is
 * replaced by setData, extended one entry at a time by addData, shortened by delData and handed
 * out directly by getData. Tapping a row reports its entry to the CheckOnClickListener, if one was
 * set before binding. Every row's delete icon removes its own entry. The isSign flag from the
 * constructor switches each row to a different background.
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
import card.com.hukei.drugstore.bean.PrescriptionBean;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.ViewHolder> {
    private CheckOnClickListener checkOnClickListener;
    private List<PrescriptionBean> dateSet = new ArrayList<>();
    /**
     * Fixed at construction, so every row of one adapter gets the same background choice.
     */
    private Boolean isSign = false;
    Context context;

    public PrescriptionAdapter(Boolean isSign, Context context) {
        this.isSign = isSign;
        this.context = context;
    }

    public void setCheckOnClickListener(CheckOnClickListener checkOnClickListener) {
        this.checkOnClickListener = checkOnClickListener;
    }

    @Override
    public PrescriptionAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PrescriptionAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_prescription, viewGroup, false));
    }

    /**
     * Null or empty input is ignored, leaving the current entries shown.
     */
    public void setData(List<PrescriptionBean> list) {
        if (list != null && !list.isEmpty()) {
            dateSet.clear();
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, so callers see later additions and deletions, and their own
     * changes show only after the adapter is notified.
     */
    public List<PrescriptionBean> getData() {return dateSet;
    }

    /**
     * Adds a single entry at the end; null is ignored.
     */
    public void addData(PrescriptionBean data) {
        if (data != null) {
            dateSet.add(data);
            notifyDataSetChanged();
        }
    }

    /**
     * remove(int) shifts later entries down, e.g. deleting 1 from [A, B, C] leaves [A, C]; the
     * full refresh rebinds rows so each delete icon then holds its new position.
     */
    public void delData(final int position) {
        dateSet.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     */
    public PrescriptionBean getItem(int pos) {
        return dateSet.get(pos);
    }

    @Override
    public void onBindViewHolder(PrescriptionAdapter.ViewHolder viewHolder, final int position) {

        final PrescriptionBean item = getItem(position);
        if (item != null) {
            viewHolder.tv_content.setText(item.getInfo());
            if (checkOnClickListener != null) {
                viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkOnClickListener.checkItemClick(item);
                    }
                });
            }
            // When false, the background from the layout is kept.
            if (isSign) {
                viewHolder.ll_bg.setBackgroundResource(R.drawable.radio_main_color_null);

            }
            // Attached on every binding, whether or not a click listener exists, and deletes by
            // the position captured at this binding.
            viewHolder.img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delData(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dateSet.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content;
        LinearLayout ll_root,ll_bg;
        ImageView img_del;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            ll_bg = (LinearLayout) itemView.findViewById(R.id.ll_bg);
            img_del = (ImageView) itemView.findViewById(R.id.img_del);
        }
    }


    /**
     * Receives the tapped entry object itself.
     */
    public interface CheckOnClickListener {
        void checkItemClick(PrescriptionBean prescriptionBean);
    }

}
