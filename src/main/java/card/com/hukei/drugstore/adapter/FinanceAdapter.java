/*
 * Shows menu entries from MenuBean objects as rows of names and reports the tapped entry's code,
 * rather than the bean or its position, to a listener. setData replaces the rows, addData appends
 * and delPoData removes one by index, each redrawing the whole list. The listener is read at bind
 * time, so it must be set before rows are bound for taps to work.
 */
package card.com.hukei.drugstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class FinanceAdapter extends RecyclerView.Adapter<FinanceAdapter.ViewHolder> {
    /**
     * Backing list; positions index straight into it.
     */
    private List<MenuBean> dateSet = new ArrayList<>();
    private FinanceMenuOnClickListener financeMenuOnClickListener;
    public void setFinanceMenuOnClickListener(FinanceMenuOnClickListener financeMenuOnClickListener){
        this.financeMenuOnClickListener=financeMenuOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finance, parent, false));
    }

    /**
     * Null or empty input is ignored, so the previous menu stays shown.
     */
    public void setData(List<MenuBean> list) {
        if (list != null && !list.isEmpty()) {
            dateSet.clear();
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addData(List<MenuBean> list) {
        if (list != null && !list.isEmpty()) {
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * An index outside 0..size-1 throws from List.remove.
     */
    public void delPoData(int position) {
        dateSet.remove(position);
        notifyDataSetChanged();
    }

    public MenuBean getItem(int pos) {
        return dateSet.get(pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MenuBean item = getItem(position);
        if (item != null) {
            holder.menu_name.setText(item.getName());
            if (financeMenuOnClickListener != null) {
                holder.ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the code is passed on, so receivers tell menu entries apart by code
                        // alone.
                        financeMenuOnClickListener.financeOnclick(item.getCode());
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
        LinearLayout ll_root;
        private TextView menu_name;

        public ViewHolder(View itemView) {
            super(itemView);
            menu_name = (TextView) itemView.findViewById(R.id.menu_name);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }

    }
    public interface FinanceMenuOnClickListener {
        void financeOnclick( String code);
    }
}
