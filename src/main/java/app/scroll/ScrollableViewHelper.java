/*
 * Static helpers that find the view under a touch point and report whether scrolling there has run
 * out. The two tree methods recurse through nested ViewGroups, using isPointInChild to shift the
 * point into each hit child's coordinates and undoing that shift on the way back, so the caller's
 * PointF ends unchanged.
 */
package app.scroll;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚动工具类
 */
public class ScrollableViewHelper
{
    public static boolean canViewScrollUp(View view)
    {
        return view.canScrollVertically(-1);
    }

    /**
     * Converts x and y from the parent's coordinates into the child's by adding the parent's
     * scroll and subtracting the child's left and top, e.g. x 50, scrollX 0, left 30 gives 20. On
     * a hit, into receives the shift (here -30), not the local point; children that are not
     * visible never hit.
     */
    public static boolean isPointInChild(View parent, View child, float x, float y, PointF into)
    {
        float localX = x;
        float localY = y;

        boolean res = false;

        if (child.getVisibility() == View.VISIBLE)
        {
            //偏移量处理
            localX += parent.getScrollX() - child.getLeft();

            localY += parent.getScrollY() - child.getTop();

            //判断是否点击在viewGroup子View中
            res = (localX >= 0) && (localY >= 0) && (localX < (child.getWidth())) && (localY < (child.getHeight()));

            if (res)
            {
                into.set(localX - x, localY - y);
            }
        }
        return res;
    }

    /**
     * Returns false when the view, or any view on the path to the topmost child under the point,
     * can still scroll toward its top; true otherwise, including when no child contains the point.
     */
    public static boolean canScrollUpInTree(View view, PointF localPoint)
    {
        //如果view还能向上滚动且可见，直接返回false
        if (view.canScrollVertically(-1) && view.getVisibility() == View.VISIBLE)
        {
            return false;
        }

        //如果是一个ViewGroup
        if (view instanceof ViewGroup && localPoint != null)
        {
            ViewGroup viewGroup = (ViewGroup) view;

            int childCount = viewGroup.getChildCount();

            PointF sTempLocalPointF = new PointF();

            // Walks children from last to first, so the one drawn on top wins where children
            // overlap.
            for (int i = childCount; i > 0; i--)
            {
                //从最上层的子View开始查找
                View child = viewGroup.getChildAt(i - 1);
                if (isPointInChild(viewGroup, child, localPoint.x, localPoint.y, sTempLocalPointF))
                {
                    //偏移量处理
                    localPoint.offset(sTempLocalPointF.x, sTempLocalPointF.y);

                    //递归向下查找处于点击区域中的子View
                    boolean res = canScrollUpInTree(child, localPoint);

                    //找到子View之后偏移量还原
                    localPoint.offset(-sTempLocalPointF.x, -sTempLocalPointF.y);
                    return res;
                }
            }
        }

        return true;
    }

    public static boolean canScrollDownInTree(View view, PointF localPoint, boolean b)
    {
        //如果view还能向下滚动且可见，直接返回false
        if (view.canScrollVertically(1) && view.getVisibility() == View.VISIBLE)
        {
            return false;
        }

        //如果是一个ViewGroup
        if (view instanceof ViewGroup && localPoint != null && !ViewSearchFilter.isSearchLeaf(view))
        {
            ViewGroup viewGroup = (ViewGroup) view;

            //获取viewGroup中所有子view
            int childCount = viewGroup.getChildCount();

            PointF sTempPointF = new PointF();

            // Unlike the upward check, children are tried from first to last, so the earliest
            // child containing the point wins.
            for (int i = 0; i < childCount; i++)
            {
                //获取子View
                View child = viewGroup.getChildAt(i);

                //判断点击位置是否属于子View
                if (isPointInChild(viewGroup, child, localPoint.x, localPoint.y, sTempPointF))
                {
                    //偏移量处理
                    localPoint.offset(sTempPointF.x, sTempPointF.y);

                    //递归向下查找处于点击区域中的子View
                    boolean res = canScrollDownInTree(child, localPoint, b);

                    //找到子View之后偏移量还原
                    localPoint.offset(-sTempPointF.x, -sTempPointF.y);
                    return res;
                }
            }
        }

        //b为true或view还能向上滚动时返回true
        return b || view.canScrollVertically(-1);
    }
}
