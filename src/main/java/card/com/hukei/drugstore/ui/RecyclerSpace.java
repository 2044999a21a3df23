/*
 * Item decoration that reserves gaps around list items and fills them with one color.
 * getItemOffsets sets the gap, and onDraw paints a rectangle behind each visible child covering
 * its margins and that gap.
 */
package card.com.hukei.drugstore.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项间隔：space 为间隔像素，color 为间隔颜色，type 为 1 时四周留间隔（网格），否则只在下方留间隔
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {
    private int space;
    private int type;
    /**
     * One paint is reused for every rectangle, with the color set in the constructor.
     */
    private Paint paint = new Paint();

    public RecyclerSpace(int space, int color, int type) {
        this.space = space;
        this.type = type;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (type == 1) {
            // With space 8, two neighbouring grid items end up 16 pixels apart, since each adds 8
            // on its own side.
            outRect.set(space, space, space, space);
        } else {
            // Only the bottom gets space, so items form a simple column of gaps.
            outRect.set(0, 0, 0, space);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw runs before the children are drawn, so the children cover the rectangle and only
        // the gap shows the color.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect insets = new Rect();
            // The offsets are recomputed from getItemOffsets, so drawing always matches the
            // reserved gap.
            getItemOffsets(insets, child, parent, state);
            // The rectangle grows by margins plus offsets: with type 0, space 10, a child bottom
            // of 100 and no margin, it reaches 110.
            c.drawRect(child.getLeft() - params.leftMargin - insets.left, child.getTop() - params.topMargin - insets.top,
                    child.getRight() + params.rightMargin + insets.right, child.getBottom() + params.bottomMargin + insets.bottom, paint);
        }
    }
}
