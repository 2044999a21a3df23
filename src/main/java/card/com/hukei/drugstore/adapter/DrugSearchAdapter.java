/*
 * Shows drug search results as one-line rows that join name, packing and short factory name, and
 * hands the tapped drug bean to a listener. setData replaces the rows, addData appends, cleanData
 * empties and delPoData removes one by index, each followed by a full redraw. The listener is
 * attached while a row is bound, so it should be set before results arrive.
 */
package card.com.hukei.drugstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.bean.DrugListBean;

import java.util.ArrayList;
import java.util.List;

public class DrugSearchAdapter extends RecyclerView.Adapter<DrugSearchAdapter.ViewHolder>{
    /**
     * Backing list; adapter positions index straight into it.
     */
    private List<DrugListBean.PageBean.ListBean> dateSet = new ArrayList<>();
    private ListItemOnClickListener listItemOnClickListener;

    public void setListItemOnClickListener(ListItemOnClickListener listItemOnClickListener) {
        this.listItemOnClickListener = listItemOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug_search, parent, false));
    }

    /**
     * Null or empty results are ignored and the previous rows stay, so use cleanData to show no
     * results.
     */
    public void setData(List<DrugListBean.PageBean.ListBean> list) {
        if (list != null && !list.isEmpty()) {
            dateSet.clear();
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }
    public void cleanData(){
        dateSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends further results; null or empty input does nothing.
     */
    public void addData(List<DrugListBean.PageBean.ListBean> list) {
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


    public DrugListBean.PageBean.ListBean  getItem(int pos) {
        return dateSet.get(pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DrugListBean.PageBean.ListBean item = getItem(position);
        if (item != null) {
            // With name "X", packing "P" and factoryShort "F" the row reads "X P(F)"; a null field
            // is joined in as the text "null" by Java string concatenation.
            holder.name.setText(item.getName()+" "+item.getPacking()+"("+item.getFactoryShort()+")");
            if (listItemOnClickListener != null) {
                holder.ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listItemOnClickListener.itemOnClick(item);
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
        TextView name;
        LinearLayout ll_root;
        public ViewHolder(View itemView) {
            super(itemView);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            name = (TextView) itemView.findViewById(R.id.name);
        }

    }

    public interface ListItemOnClickListener {
        void itemOnClick(DrugListBean.PageBean.ListBean item);
    }
}
