/*
 * Displays orders (OrderList.DataBean) in a RecyclerView, with one item_order row showing device
 * code, order number, amount, description and creation date. setData, addData and delPoData change
 * the backing list and redraw it. Each row offers three actions to an OrderListOnClickListener.
 * The delete and cancel views report the row position together with the order id, and the row
 * itself reports the whole order. A caller can pass that position back to delPoData once the order
 * is gone.
 */
package card.com.hukei.drugstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.bean.OrderList;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    private List<OrderList.DataBean> dateSet;
    private OrderListOnClickListener orderListOnClickListener;

    public void setOrderListOnClickListener(OrderListOnClickListener orderListOnClickListener) {
        this.orderListOnClickListener = orderListOnClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_root;
        private TextView deviceCode;
        private TextView orderNo;
        private TextView amount;
        private TextView describe;
        private TextView createDate;
        private TextView del;
        private TextView cancel;

        public ViewHolder(View itemView) {
            super(itemView);
            deviceCode = itemView.findViewById(R.id.deviceCode);
            orderNo = itemView.findViewById(R.id.orderNo);
            amount = itemView.findViewById(R.id.amount);
            describe = itemView.findViewById(R.id.describe);
            createDate = itemView.findViewById(R.id.createDate);
            del = itemView.findViewById(R.id.del);
            cancel = itemView.findViewById(R.id.cancel);
            ll_root = itemView.findViewById(R.id.ll_root);
        }
    }

    public OrderListAdapter() {
        this.dateSet = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false));
        return viewHolder;
    }

    /**
     * Null or empty input keeps the current orders.
     */
    public void setData(List<OrderList.DataBean> list) {
        if (null != list && !list.isEmpty()) {
            dateSet.clear();
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a further page of orders. Null or empty input is ignored.
     */
    public void addData(List<OrderList.DataBean> list) {
        if (null != list && !list.isEmpty()) {
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * position must be in range, or List.remove throws IndexOutOfBoundsException.
     * notifyDataSetChanged rebinds the rows, so their listeners are recreated with the shifted
     * positions. For example, after removing row 1 of 3, the old row 2 reports position 1.
     */
    public void delPoData(int position) {
        dateSet.remove(position);
        notifyDataSetChanged();
    }

    public OrderList.DataBean getItem(int pos) {
        return dateSet.get(pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final OrderList.DataBean item = getItem(position);
        if (null != item) {
            holder.deviceCode.setText( "设备号:"+item.getDeviceCode());
            holder.orderNo.setText("订单号:" + item.getOrderNo());
            // The concatenation turns the amount into text, whatever type getAmount returns.
            holder.amount.setText(item.getAmount()+"");
            holder.describe.setText(item.getDescribe());
            holder.createDate.setText(item.getCreateDate());
            // Each of the three listeners is attached only when an OrderListOnClickListener exists
            // at bind time.
            if (orderListOnClickListener != null) {
                holder.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the position captured at bind time together with the order id.
                        orderListOnClickListener.orderDel(position, item.getId());
                    }
                });
            }
            if (orderListOnClickListener != null) {
                holder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderListOnClickListener.orderCancel(position, item.getId());
                    }
                });
            }
            if (orderListOnClickListener != null) {
                holder.ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderListOnClickListener.orderDetail(item);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return dateSet.size();
    }

    /**
     * Delete and cancel receive the position and the id; detail receives the whole bean.
     */
    public interface OrderListOnClickListener {
        void orderDetail(OrderList.DataBean item);

        void orderDel(int position, String id);

        void orderCancel(int position, String id);
    }
}
