/*
 * Lists message entries (MessageListBean.PageBean.ListBean) in a RecyclerView, with one
 * item_message row each showing the title and creation date. setData replaces the backing list and
 * addData appends to it, and each redraws the whole list. A tapped row passes its entry to
 * MsgOnClickListener.
 */
package card.com.hukei.drugstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.bean.MessageListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    /**
     * Created empty in the constructor and afterwards only mutated, never reassigned.
     */
    private List<MessageListBean.PageBean.ListBean> dateSet;
    private MsgOnClickListener msgOnClickListener;

    public void setMsgOnClickListener(MsgOnClickListener msgOnClickListener) {
        this.msgOnClickListener = msgOnClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_root;
        private TextView tv_title;
        private TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            ll_root = itemView.findViewById(R.id.ll_root);
        }
    }

    public MessageAdapter() {
        this.dateSet = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message, parent, false));
        return viewHolder;
    }

    /**
     * Null or empty input returns without clearing the current messages.
     */
    public void setData(List<MessageListBean.PageBean.ListBean> list) {
        if (null != list && !list.isEmpty()) {
            dateSet.clear();
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * Appends a further page, e.g. 20 shown plus 10 gives 30. Null or empty input is ignored.
     */
    public void addData(List<MessageListBean.PageBean.ListBean> list) {
        if (null != list && !list.isEmpty()) {
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }
    public MessageListBean.PageBean.ListBean getItem(int pos){
        return dateSet.get(pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MessageListBean.PageBean.ListBean item = getItem(position);
        if (null != item) {
            holder.tv_title.setText(item.getTitle());
            // The concatenation turns the value of getCreateDate into text, whatever its type.
            holder.tv_time.setText(""+item.getCreateDate());
            // The click listener is attached only when a MsgOnClickListener was set before this
            // bind.
            if (msgOnClickListener != null) {
                holder.ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msgOnClickListener.msgItemClick(item);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return dateSet.size();
    }

    public interface MsgOnClickListener {
        void msgItemClick(MessageListBean.PageBean.ListBean item);
    }
}
