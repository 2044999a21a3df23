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
 * 症状内容，可多选
 * */
public class SymptomContentAdapter extends RecyclerView.Adapter<SymptomContentAdapter.ViewHolder> {
    /**
     * The chosen category's contentList: {"sel": boolean, "content": String} objects, shared with
     * SymptomAdapter so a choice stays marked when the category is shown again.
     */
    private JSONArray dateSet = new JSONArray();
    private ListContentItemOnClickListener listContentItemOnClickListener;
    private Context context;

    public SymptomContentAdapter(Context cxt) {
        context = cxt;
    }

    public void setListContentItemOnClickListener(ListContentItemOnClickListener listContentItemOnClickListener) {
        this.listContentItemOnClickListener = listContentItemOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diagnosis_content, parent, false));
    }

    public void setData(JSONArray list) {
        dateSet = list == null ? new JSONArray() : list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final JSONObject item = dateSet.getJSONObject(position);
        holder.name.setText(item.getString("content"));
        boolean sel = item.getBooleanValue("sel");
        holder.name.setTextColor(context.getResources().getColor(sel ? R.color.white : R.color.theme_lable_color));
        holder.ll_root.setBackgroundColor(context.getResources().getColor(sel ? R.color.theme_main_color : R.color.white));
        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped before the listener reads it.
                item.put("sel", !item.getBooleanValue("sel"));
                notifyItemChanged(position);
                if (listContentItemOnClickListener != null) {
                    listContentItemOnClickListener.addRemoveSelect(item);
                }
            }
        });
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

    public interface ListContentItemOnClickListener {
        void addRemoveSelect(JSONObject item);
    }
}
