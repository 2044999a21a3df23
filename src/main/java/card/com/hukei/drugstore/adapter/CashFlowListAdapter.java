/*
 * Feeds a RecyclerView with cash-flow entries from a private list, one item_cash_flow row per
 * entry showing its dcode, price and create date. setData replaces the rows, addData appends and
 * delPoData drops one. Each of these changes the list first and then calls notifyDataSetChanged,
 * so every visible row is rebound from the new contents.
 */
package card.com.hukei.drugstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.bean.CashFlowList;

import java.util.ArrayList;
import java.util.List;

public class CashFlowListAdapter extends RecyclerView.Adapter<CashFlowListAdapter.ViewHolder> {

  /**
   * Backing list owned by the adapter; entries are copied into it with addAll, so the caller's
   * list object itself is never kept.
   */
  private List<CashFlowList.DataBean> dateSet =new ArrayList<>();
  @Override
  public CashFlowListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash_flow, parent, false);
    return new ViewHolder(view);
  }

    /**
     * A null or empty list returns early, so the rows shown before stay in place instead of being
     * cleared.
     */
    public void setData(List<CashFlowList.DataBean> list){
        if(list ==null||list.isEmpty()){
            return;
        }
        dateSet.clear();
        dateSet.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<CashFlowList.DataBean> list  ){
        if(list ==null||list.isEmpty()){
            return;
        }
        dateSet.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * position indexes the backing list; any value outside 0 to size-1 makes ArrayList.remove
     * throw before the view is notified.
     */
    public void delPoData(int position){

      dateSet.remove(position);
      notifyDataSetChanged();
    }

    public CashFlowList.DataBean getItem(int pos){
        return dateSet.get( pos);
    }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
      CashFlowList.DataBean item = getItem(position);
      if(item !=null){
          holder.dcode.setText("设备："+item.getDcode());
          // Concatenating with an empty string turns whatever getPrice returns into a String for
          // setText.
          holder.amount.setText(item.getPrice()+"");
          holder.createDate.setText("时间："+item.getCreateDate());

      }
  }

  @Override
  public int getItemCount() {
    return dateSet.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    private TextView dcode;
    private TextView amount;
    private TextView createDate;
    LinearLayout ll_root;

    public ViewHolder(View itemView) {
      super(itemView);
      dcode = itemView.findViewById( R.id.dcode );
      amount = itemView.findViewById( R.id.amount);
      createDate = (TextView) itemView.findViewById(R.id.createDate);
        ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
    }


  }
}
