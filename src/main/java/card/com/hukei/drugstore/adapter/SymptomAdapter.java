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

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 症状分类，并记录已选的症状
 * */
public class SymptomAdapter extends RecyclerView.Adapter<SymptomAdapter.ViewHolder> {
    /**
     * Each element is a category JSONObject with a "class" label, its "contentList" of
     * {"sel", "content"} symptoms and a boolean "sel" flag that marks the highlighted row.
     */
    private JSONArray dateSet = new JSONArray();
    /**
     * Chosen symptoms keyed by their content, in the order they were picked.
     */
    private Map<String, String> selectMap = new LinkedHashMap<>();
    private ListItemOnClickListener listItemOnClickListener;
    private Context context;

    public SymptomAdapter(Context cxt) {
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
     * Replaces the rows. Null or empty input is ignored.
     */
    public void setData(JSONArray list) {
        if (list != null && !list.isEmpty()) {
            dateSet.clear();
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Single selection, as in DiagnosisAdapter. A position outside the rows changes nothing.
     */
    public void setSelectPosition(int position) {
        if (position < 0 || position >= dateSet.size()) {
            return;
        }
        for (int i = 0; i < dateSet.size(); i++) {
            dateSet.getJSONObject(i).put("sel", false);
        }
        dateSet.getJSONObject(position).put("sel", true);
        notifyDataSetChanged();
    }

    public void addSelectMap(String key, String value) {
        selectMap.put(key, value);
    }

    public void removeSelectMap(String key) {
        selectMap.remove(key);
    }

    public Map<String, String> getSelectMap() {
        return selectMap;
    }

    /**
     * Forgets the chosen symptoms and unmarks them in every category's contentList.
     */
    public void cleanSelectData() {
        selectMap.clear();
        for (int i = 0; i < dateSet.size(); i++) {
            JSONArray contentList = dateSet.getJSONObject(i).getJSONArray("contentList");
            for (int j = 0; contentList != null && j < contentList.size(); j++) {
                contentList.getJSONObject(j).put("sel", false);
            }
        }
    }

    public JSONObject getItem(int pos) {
        return dateSet.getJSONObject(pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final JSONObject item = getItem(position);
        holder.name.setText(item.getString("class"));
        if (item.getBooleanValue("sel")) {
            holder.name.setTextColor(context.getResources().getColor(R.color.white));
            holder.ll_root.setBackgroundColor(context.getResources().getColor(R.color.theme_main_color));
        } else {
            holder.ll_root.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.name.setTextColor(context.getResources().getColor(R.color.theme_lable_color));
        }
        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectPosition(position);
                if (listItemOnClickListener != null) {
                    listItemOnClickListener.itemOnClick(item);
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

    public interface ListItemOnClickListener {
        void itemOnClick(JSONObject item);
    }
}
