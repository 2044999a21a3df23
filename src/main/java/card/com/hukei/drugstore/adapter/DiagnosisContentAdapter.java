/*
 * Shows a plain list of strings, one per row, and reports the tapped string to a listener. Rows
 * are replaced with setData, appended with addData, cleared with cleanData or removed by index
 * with delPoData; each change redraws the whole list. The listener is looked up when a row is
 * bound, so rows bound before it is set do not react to taps until bound again.
 */
package card.com.hukei.drugstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.com.hukei.drugstore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断内容
 * */
public class DiagnosisContentAdapter extends RecyclerView.Adapter<DiagnosisContentAdapter.ViewHolder> {
    /**
     * Backing list; adapter positions index straight into it.
     */
    private List<String> dateSet = new ArrayList<>();
    private ListItemContentOnClickListener listItemContentOnClickListener;
    private Context context;

    public DiagnosisContentAdapter(Context cxt) {
        context = cxt;
    }

    public void setListItemContentOnClickListener(ListItemContentOnClickListener listItemContentOnClickListener) {
        this.listItemContentOnClickListener = listItemContentOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diagnosis_content, parent, false));
    }

    /**
     * Null or empty input is ignored, so the previous rows remain; cleanData is the way to empty
     * the list.
     */
    public void setData(List<String> list) {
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
     * Adds to the end of the current rows; null or empty input does nothing.
     */
    public void addData(List<String> list) {
        if (list != null && !list.isEmpty()) {
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Index must be within 0..size-1, otherwise List.remove throws.
     */
    public void delPoData(int position) {
        dateSet.remove(position);
        notifyDataSetChanged();
    }


    public String getItem(int pos) {
        return dateSet.get(pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String item = getItem(position);
        if (item != null) {
            holder.name.setText(item);
            if (listItemContentOnClickListener != null) {
                holder.ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener receives only the string, not its position, so two equal
                        // strings in the list cannot be told apart by the receiver.
                        listItemContentOnClickListener.itemContentOnClick(item);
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

    public interface ListItemContentOnClickListener {
        void itemContentOnClick(String item);
    }
}
