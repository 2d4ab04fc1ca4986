/*
 * Draws a drawable divider after each visible item of a RecyclerView and reserves room for it
 * through item offsets. A Builder fills a Param object and build() hands that same object to the
 * decoration, which reads it on every onDraw and getItemOffsets call. Orientation 0 draws lines
 * under items across the padded width; any other value draws lines to the right of items across
 * the padded height.
 */
package fenterio.cybercafe.interfacetool;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.utils.ResUtils;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    /**
     * left and right only inset horizontal lines, top and bottom only inset vertical ones; the
     * default drawable is fetched from resources each time a Param is created.
     */
    private static class Param {

        /**
         * 分割线的Drawable
         */
        Drawable divider = ResUtils.getDrawable(R.drawable.recyclerview_divider);
        /**
         * 分割线的方向，0绘制水平分割线，其他值绘制垂直分割线
         */
        int orientation = 0;

        /**
         * 分割线左边的距离
         */
        int left;

        /**
         * 分割线顶部距离
         */
        int top;

        /**
         * 分割线右边距离
         */
        int right;

        /**
         * 分割线底部距离
         */
        int bottom;

        /**
         * 开始绘制的位置
         */
        int startOffset = 0;

        /**
         * 在倒数endOffset后停止绘制
         */
        int endOffset = 0;
    }

    private Param param;

    private RecyclerViewDivider() {
    }

    private RecyclerViewDivider(Param param) {
        this.param = param;
    }

    /**
     * 绘制分割线
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        if (param.orientation == 0) {
            // Insets narrow the line inside the padding: with 16 px left padding and left set to
            // 10, the line starts at x 26.
            int left = parent.getPaddingLeft() + param.left;
            int right = parent.getWidth() - parent.getPaddingRight() - param.right;
            drawHorizontalLine(c, parent, childCount, left, right);
        } else {
            int top = parent.getPaddingTop() + param.top;
            int bottom = parent.getHeight() - parent.getPaddingBottom() - param.bottom;
            drawVerticalLine(c, parent, childCount, top, bottom);
        }
    }

    /**
     * 绘制水平分割线
     */
    private void drawHorizontalLine(Canvas c, RecyclerView parent, int childCount, int left, int right) {
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Counts are over attached child views, not adapter positions: with 5 children,
            // startOffset 1 and endOffset 1, only children 1 to 3 get a line.
            if (i < param.startOffset || childCount - i <= param.endOffset) {
                //不在绘制范围内
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + param.divider.getIntrinsicHeight();
            param.divider.setBounds(left, top, right, bottom);
            param.divider.draw(c);
        }
    }

    /**
     * 绘制垂直分割线
     */
    private void drawVerticalLine(Canvas c, RecyclerView parent, int childCount, int top, int bottom) {
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (i < param.startOffset || childCount - i <= param.endOffset) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Mirrors the horizontal case: the line starts after the right margin and is as wide
            // as the drawable's intrinsic width.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + param.divider.getIntrinsicWidth();
            param.divider.setBounds(left, top, right, bottom);
            param.divider.draw(c);
        }
    }

    /**
     * 为分割线留出空间，否则分割线不会显示
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved under or beside every item, including those skipped by startOffset and
        // endOffset, so those keep an empty gap.
        if (param.orientation == 0) {
            outRect.set(0, 0, 0, param.divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, param.divider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * 构造者类
     */
    public static class Builder {
        /**
         * Shared with every decoration this Builder builds, so setter calls after build() still
         * change an already-built divider.
         */
        Param param = new Param();

        public Builder() {
        }

        public Builder setDivider(Drawable divider) {
            param.divider = divider;
            return this;
        }

        public Builder setOrientation(int orientation) {
            param.orientation = orientation;
            return this;
        }

        public Builder setLeft(int left) {
            param.left = left;
            return this;
        }

        public Builder setTop(int top) {
            param.top = top;
            return this;
        }

        public Builder setRight(int right) {
            param.right = right;
            return this;
        }

        public Builder setBottom(int bottom) {
            param.bottom = bottom;
            return this;
        }

        public Builder setStartOffset(int startOffset) {
            param.startOffset = startOffset;
            return this;
        }

        public Builder setEndOffset(int endOffset) {
            param.endOffset = endOffset;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(param);
        }
    }
}
