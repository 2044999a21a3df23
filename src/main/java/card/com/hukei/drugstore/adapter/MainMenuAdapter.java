/*
 * Drives a bottom menu bar in a RecyclerView, with one item_main_menu row per MenuBean; each bean
 * supplies its row's text color and icon. The selection is stored inside the beans themselves.
 * changeSelect rewrites their image names and color resource ids, and the next bind turns those
 * values into the highlighted look. A tap first calls changeSelect and then passes the bean to
 * MenuOnClickListener.
 */
package card.com.hukei.drugstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.bean.MenuBean;
import card.com.hukei.drugstore.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: MainMenuAdapter
 * Description: 底部导航菜单
 */
public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.ViewHolder> {
    private List<MenuBean> dateSet;
    /**
     * Needed during bind to resolve color ids and icon names into resources.
     */
    private Context context;
    private MenuOnClickListener menuOnClickListener;

    public void setMenuOnClickListener(MenuOnClickListener menuOnClickListener) {
        this.menuOnClickListener = menuOnClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_root;
        private TextView name;
        private ImageView menu_img;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            menu_img = itemView.findViewById(R.id.menu_img);
            ll_root = itemView.findViewById(R.id.ll_root);
        }
    }

    public MainMenuAdapter(Context contxt) {
        this.dateSet = new ArrayList<>();
        this.context = contxt;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_menu, parent, false));
        return viewHolder;
    }

    /**
     * Null or empty input is ignored, and the old menu stays in place.
     */
    public void setData(List<MenuBean> list) {
        if (null != list && !list.isEmpty()) {
            dateSet.clear();
            dateSet.addAll(list);
            notifyDataSetChanged();
        }

    }

    public MenuBean getItem(int pos) {
        return dateSet.get(pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MenuBean item = getItem(position);
        if (null != item) {
            holder.name.setText(item.getName());
            // getText_color holds a color resource id, e.g. R.color.theme_main_color, which
            // changeSelect assigns.
            holder.name.setTextColor(context.getResources().getColor(item.getText_color()));
            // The icon is looked up by name through ResourcesUtils.getMipMapId, so a selected
            // bean, whose name ends in _sel, picks a different drawable.
            holder.menu_img.setImageResource(ResourcesUtils.getMipMapId(context, item.getImg_name()));
            if (menuOnClickListener != null) {
                holder.ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is updated before the callback, so the listener receives
                        // the bean already marked as selected.
                        changeSelect(position);
                        menuOnClickListener.menuClick(item);
                    }
                });
            }
        }
    }

    /**
     * Resets every bean to the plain state, then marks the bean at position. Example: with names
     * home and mine_sel, a tap on position 0 turns mine_sel into mine and gives both beans
     * theme_lable_color. It then turns home into home_sel with theme_main_color. The endsWith
     * check stops a repeated tap on home_sel from producing home_sel_sel.
     */
    public void changeSelect(int position) {
        MenuBean current_item = getItem(position);
        for (MenuBean item : dateSet) {
            if (item.getImg_name().endsWith("_sel")) {
                item.setImg_name(item.getImg_name().replace("_sel", ""));
            }
            item.setText_color(R.color.theme_lable_color);
        }
        current_item.setText_color(R.color.theme_main_color);
        if (!current_item.getImg_name().endsWith("_sel")) {
            current_item.setImg_name(current_item.getImg_name() + "_sel");
        }
        dateSet.set(position, current_item);
        // Rebinds all rows so that every icon and text color reflects the new state.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dateSet.size();
    }

    public interface MenuOnClickListener {
        void menuClick(MenuBean item);
    }
}
