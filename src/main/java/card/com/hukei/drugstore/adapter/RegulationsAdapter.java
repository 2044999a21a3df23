/*
 * Lists regulation entries as item_regulation rows showing each entry's title and subtitle.
 * Entries come from RegulationsListBean pages: setData replaces the list and addData appends a
 * further page. Tapping a row reports its entry through MenuOnClickListener.menuClick. That
 * happens only if the listener was set before the row was bound, since onBindViewHolder attaches
 * the handler only when one exists.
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
import card.com.hukei.drugstore.bean.RegulationsListBean;

import java.util.ArrayList;
import java.util.List;

public class RegulationsAdapter extends RecyclerView.Adapter<RegulationsAdapter.ViewHolder> {
    private Context context;
    /**
     * Backing list; it starts empty, so no rows show until setData or addData supplies entries.
     */
    private List<RegulationsListBean.PageBean.ListBean> dateSet = new ArrayList<>();
    private MenuOnClickListener menuOnClickListener;


    public RegulationsAdapter(Context contxt) {
        this.context = contxt;
    }

    /**
     * The listener is read during binding, so set it before supplying data or rows already bound
     * stay without click handlers.
     */
    public void setMenuOnClickListener(MenuOnClickListener menuOnClickListener) {
        this.menuOnClickListener = menuOnClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new RegulationsAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_regulation, viewGroup, false));
    }

    /**
     * Null or empty input is ignored and the entries shown before stay.
     */
    public void setData(List<RegulationsListBean.PageBean.ListBean> list) {
        if (list != null && !list.isEmpty()) {
            dateSet.clear();
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据并刷新
     */
    public void addData(List<RegulationsListBean.PageBean.ListBean> list) {
        // Appends a page after the current entries, e.g. 20 plus 20 gives 40 rows, then refreshes
        // all rows.
        if (list != null && !list.isEmpty()) {
            dateSet.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取数据
     */
    public RegulationsListBean.PageBean.ListBean getItem(int pos) {
        // pos must be in 0..getItemCount()-1.
        return dateSet.get(pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        final RegulationsListBean.PageBean.ListBean item = getItem(i);
        if (item != null) {
            viewHolder.tv_title.setText(item.getTitle());
            viewHolder.tv_subtitle.setText(item.getSubtitle());
            // The item is final so the click handler reports the entry this row was bound to.
            if(menuOnClickListener != null){
                viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuOnClickListener.menuClick(item);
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
     * Holds the row's title, subtitle and root views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_subtitle;
        LinearLayout ll_root;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }

    }


    /**
     * Receives the tapped entry object itself, not its position.
     */
    public interface MenuOnClickListener {
        void menuClick(RegulationsListBean.PageBean.ListBean item);
    }

}
