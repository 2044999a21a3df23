/*
 * Shows order goods as item_qrcode_goods rows, taking each row's data from a fastjson JSONArray of
 * JSON objects. setData replaces the array's contents and addData appends to them.
 * onBindViewHolder reads each object through getItem by the keys goodsSn, goodsName, price, number
 * and picUrl and fills the row. The picUrl value is loaded with Glide as given.
 */
package card.com.hukei.drugstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import card.com.hukei.drugstore.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

public class QrCodeOrderGoodsAdapter extends RecyclerView.Adapter<QrCodeOrderGoodsAdapter.ViewHolder> {
    /**
     * Backing array, starts empty; its size is the row count.
     */
    private JSONArray dateSet = new JSONArray();
    private Context context;


    public QrCodeOrderGoodsAdapter(Context context) {
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_qrcode_goods, viewGroup, false));
    }

    /**
     * Null or empty input is ignored, so the rows shown before stay.
     */
    public void setData(JSONArray list) {
        if (list != null && !list.isEmpty()) {
            dateSet.clear();
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据并刷新
     */
    public void addData(JSONArray list) {
        // Appends to the existing objects and refreshes all rows; null or empty input changes
        // nothing.
        if (list != null && !list.isEmpty()) {
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取数据
     */
    public JSONObject getItem(int pos) {
        // Converts the element at pos to a JSONObject; pos must be in 0..getItemCount()-1.
        return dateSet.getJSONObject(pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        JSONObject item = getItem(i);
        if (item != null) {
            // Values are shown as strings exactly as stored, with no label or formatting added.
            viewHolder.goodsSn.setText(item.getString("goodsSn"));
            viewHolder.goodsName.setText(item.getString("goodsName"));
            viewHolder.price.setText(item.getString("price"));
            viewHolder.number.setText(item.getString("number"));
            // Unlike a path, picUrl is passed to Glide unchanged with no base prefix.
            Glide.with(context).load(item.getString("picUrl")).into(viewHolder.goodImg);
        }
    }

    @Override
    public int getItemCount() {
        return dateSet.size();
    }


    /**
     * Holds the row's views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView goodsSn;
        TextView goodsName;
        TextView price;
        TextView number;
        ImageView goodImg;


        public ViewHolder(View itemView) {
            super(itemView);
            goodsSn = (TextView) itemView.findViewById(R.id.goodsSn);
            goodsName = (TextView) itemView.findViewById(R.id.goodsName);
            price = (TextView) itemView.findViewById(R.id.price);
            number = (TextView) itemView.findViewById(R.id.number);
            goodImg = (ImageView) itemView.findViewById(R.id.goodImg);
        }

    }
}
