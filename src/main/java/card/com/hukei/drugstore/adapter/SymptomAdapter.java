package card.com.hukei.drugstore.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 症状分类，并记录已选的症状
 * Shows and marks the categories as DiagnosisAdapter does. Each category also carries its
 * "contentList" of {"sel", "content"} symptoms.
 * */
public class SymptomAdapter extends DiagnosisAdapter {
    /**
     * Chosen symptoms keyed by their content, in the order they were picked.
     */
    private Map<String, String> selectMap = new LinkedHashMap<>();

    public SymptomAdapter(Context cxt) {
        super(cxt);
    }

    /**
     * A position outside the rows changes nothing.
     */
    @Override
    public void setSelectPosition(int position) {
        if (position >= 0 && position < getItemCount()) {
            super.setSelectPosition(position);
        }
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
        for (int i = 0; i < getItemCount(); i++) {
            JSONArray contentList = getItem(i).getJSONArray("contentList");
            for (int j = 0; contentList != null && j < contentList.size(); j++) {
                contentList.getJSONObject(j).put("sel", false);
            }
        }
    }
}
