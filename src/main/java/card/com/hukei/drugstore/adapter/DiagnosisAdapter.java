/*
 * Lists diagnosis categories from a fastjson JSONArray, one row per JSONObject showing its "class"
 * string, with one row highlighted as selected. Selection is kept in the data itself as a boolean
 * "sel" key, which setSelectPosition rewrites and onBindViewHolder reads to choose colours. A tap
 * first moves the selection and redraws, then passes that row's object to the listener. setData
 * and addData fill rows, cleanData empties them and delPoData removes one.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 诊断
 * */
public class DiagnosisAdapter extends RecyclerView.Adapter<DiagnosisAdapter.ViewHolder> {
    /**
     * Row data; elements are read with getJSONObject, so each entry is expected to be a JSON
     * object.
     */
    private JSONArray dateSet = new JSONArray();
    private ListItemOnClickListener listItemOnClickListener;
    /**
     * Used here only to resolve colour resources while binding.
     */
    private Context context;

    public DiagnosisAdapter(Context cxt) {
        context = cxt;
    }

    public void setListItemOnClickListener(ListItemOnClickListener listItemOnClickListener) {
        this.listItemOnClickListener = listItemOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_symptom, parent, false));
    }

    /**
     * Null or empty input is ignored, leaving the old rows; call cleanData to show an empty list.
     */
    public void setData(JSONArray list) {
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

    public void addData(JSONArray list) {
        if (list != null && !list.isEmpty()) {
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void delPoData(int position) {
        dateSet.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Clears "sel" on every object, then sets it on the one at position, so at most one row is
     * marked; with three rows and position 1 the flags become false, true, false. A position
     * outside the array throws.
     */
    public void setSelectPosition(int position){
        for (int i=0;i<dateSet.size();i++){
            dateSet.getJSONObject(i).put("sel",false);
        }
        JSONObject item = dateSet.getJSONObject(position);
        item.put("sel",true);
        notifyDataSetChanged();
    }

    public JSONObject getItem(int pos) {
        return dateSet.getJSONObject(pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final JSONObject item = getItem(position);
        if (item != null) {
            holder.name.setText(item.getString("class"));
            // Both branches set text colour and background, because a recycled holder keeps
            // whatever colours an earlier row gave it.
            if (item.getBoolean("sel")){
                holder.name.setTextColor(context.getResources().getColor(R.color.white));
                holder.ll_root.setBackgroundColor(context.getResources().getColor(R.color.theme_main_color));
            }else {
                holder.ll_root.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.name.setTextColor(context.getResources().getColor(R.color.theme_lable_color));
            }
            if (listItemOnClickListener != null) {
                holder.ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The selection and full redraw happen before the listener runs.
                        setSelectPosition(position);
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
        void itemOnClick(JSONObject item);
    }
}
