/*
 * Shows device records in a RecyclerView, one row per list element, each with label-prefixed name,
 * code, type, maker and creation date plus a cancel control. The owner fills rows with setData
 * (replace) or addData (append), and removes a row with stopData, for example after its deviceStop
 * callback has handled a cancel tap. The listener is read while a row is bound, so rows bound
 * before setDeviceListOnClickListener get no cancel handler until they are bound again.
 */
package card.com.hukei.drugstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.bean.DeviceList;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {
    /**
     * Backing list for every row; getItemCount and getItem read it directly, so adapter positions
     * are plain indexes into it.
     */
    private List<DeviceList.DataBean.ListBean> dateSet = new ArrayList<>();
    private DeviceListOnClickListener deviceListOnClickListener;
    public void setDeviceListOnClickListener(DeviceListOnClickListener deviceListOnClickListener){
        this.deviceListOnClickListener=deviceListOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false));
    }

    /**
     * A null or empty list is ignored and the current rows stay on screen, so this method cannot
     * clear the adapter.
     */
    public void setData(List<DeviceList.DataBean.ListBean> list) {
        if (list != null && !list.isEmpty()) {
            dateSet.clear();
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the existing rows, as when loading another page; null or empty input changes
     * nothing.
     */
    public void addData(List<DeviceList.DataBean.ListBean> list) {
        if (list != null && !list.isEmpty()) {
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * Removes by index and redraws every row; an index outside 0..size-1 throws from List.remove.
     */
    public void stopData(int position) {
        dateSet.remove(position);
        notifyDataSetChanged();
    }

    public DeviceList.DataBean.ListBean getItem(int pos) {
        return dateSet.get(pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DeviceList.DataBean.ListBean item = getItem(position);
        if (item != null) {

            holder.name.setText("设备名称：" + item.getName());
            holder.code.setText("设备编码：" + item.getCode());
            holder.type.setText("设备类型：" + item.getType());
            holder.bands.setText("生产厂家：" + item.getBands());
            holder.createDate.setText("创建日期：" + item.getCreateDate());

            // The callback gets the row position and the item's id, which is what a caller needs
            // to pass back to stopData.
            if (deviceListOnClickListener != null) {
                holder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deviceListOnClickListener.deviceStop(position,item.getId());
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
        private TextView name,
                code,
                type,
                bands,
                createDate,
                cancel;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            code = (TextView) itemView.findViewById(R.id.code);
            type = (TextView) itemView.findViewById(R.id.type);
            bands = (TextView) itemView.findViewById(R.id.bands);
            createDate = (TextView) itemView.findViewById(R.id.createDate);
            cancel = (TextView) itemView.findViewById(R.id.cancel);
        }

    }

    /**
     * Implemented by the owner to act on a cancel tap; the adapter itself does not remove the row.
     */
    public interface DeviceListOnClickListener {
        void deviceStop(int position,String id);
    }
}
