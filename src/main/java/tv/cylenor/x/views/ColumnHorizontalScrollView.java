/*
 * Shows or hides the left and right shade ImageViews as the horizontal scroll position changes.
 * setParam supplies the activity, views and offset that both methods read, so it must run before
 * the first scroll. Each scroll first calls shade_ShowOrHide, which sets both shades GONE in every
 * branch. onScrollChanged then sets the final state from the scroll offset.
 */
package tv.cylenor.x.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class ColumnHorizontalScrollView extends HorizontalScrollView
{
    private Activity activity; //程序Activity
    private View contentView; //contentView内容容器
    private int shadeOffset = 0; //阴影偏移量
    private ImageView leftShade, rightShade; //阴影View
    private View innerView; //内部view
    
    public ColumnHorizontalScrollView(Context context)
    {
        super(context);
    }
    
    public ColumnHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);     
        
        // Runs before the guard below, so both shades end up GONE even when the method then
        // returns early.
        shade_ShowOrHide(); //设置阴影View
        
        if(activity.isFinishing() ||
                contentView == null ||
                leftShade == null ||
                rightShade == null ||
                innerView == null)  //参数有效性判断
            return;
        
        // The if/else chain after this check always sets both shades again.
        if (contentView.getWidth() <= shadeOffset)
        {
            leftShade.setVisibility(View.GONE);
            rightShade.setVisibility(View.GONE);
        }
        
        // l is the new horizontal scroll offset; 0 means the left edge, so only the right shade
        // stays visible.
        if (l == 0) //滚动到最左边
        {
            leftShade.setVisibility(View.GONE);
            rightShade.setVisibility(View.VISIBLE);
        }
        else if (contentView.getWidth() - l + innerView.getLeft() == shadeOffset) //滚动到最右边
        {
            // Matches only at exact equality, e.g. content width 500, inner left 0 and offset 200
            // match at l = 300.
            leftShade.setVisibility(View.VISIBLE);
            rightShade.setVisibility(View.GONE);
        }
        
        else
        {
            // Between the two ends, both shades show.
            leftShade.setVisibility(View.VISIBLE);
            rightShade.setVisibility(View.VISIBLE);
        }
    }

    /** 设置参数
     * 
     * @param act
     * @param offset 阴影偏移量
     * @param content 容器
     * @param left 左边ImageView
     * @param right 右边ImageView
     * @param inner 内部view
     */
    public void setParam(Activity act, int offset, View content, ImageView left, ImageView right, View inner)
    {
        // Held until the next call; both methods read these on every scroll.
        activity = act;
        shadeOffset = offset;
        contentView = content;
        leftShade = left;
        rightShade = right;
        innerView = inner;
    }
    
    /** 设置阴影View效果
     * 
     */
    public void shade_ShowOrHide()
    {
    	  if(activity.isFinishing() ||
                  contentView == null) //参数有效性判断
              return;
        // MeasureSpec value 0 is UNSPECIFIED, so the measured width is the view's own desired
        // width rather than a parent-imposed one.
        measure(0, 0);
        if (shadeOffset >= getMeasuredWidth())
        {
            leftShade.setVisibility(View.GONE);
            rightShade.setVisibility(View.GONE);
        }
        
        // Every branch here sets both shades GONE; onScrollChanged decides what finally shows.
        if (getLeft() == 0) //滚动到最左边
        {
            leftShade.setVisibility(View.GONE);
            rightShade.setVisibility(View.GONE);
        }
        else if (getRight() == getMeasuredWidth() - shadeOffset) //滚动到最右边
        {
            leftShade.setVisibility(View.GONE);
            rightShade.setVisibility(View.GONE);
        }
        
        
        else
        {
            leftShade.setVisibility(View.GONE);
            rightShade.setVisibility(View.GONE);
        }
    }
}
