/*
 * Reserves space for the theme's list divider around RecyclerView items and draws it there, for
 * linear, grid and staggered-grid layout managers. Both getItemOffsets and onDraw first refresh
 * the shared gridInfo (span count, orientation, reverse flag) from the current layout manager.
 * They then branch on orientation and on reverse layout, and put per-child span data into the
 * reused spanInfo. Any other layout manager makes fillGridInfo throw
 * UnsupportedOperationException. The disabled flag zeroes all offsets. drawLastRow lets onDraw
 * draw the extra first-row line even when not every item is on screen.
 */
package com.mivorio.dev623844.app825022;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public final class ListDividerDecoration extends RecyclerView.ItemDecoration 
{
	/**
	 * A one-entry attribute array for obtainStyledAttributes; the constructor reads its index 0
	 * back as the divider drawable.
	 */
	private static final int[] DIVIDER_ATTRS = new int[] {android.R.attr.listDivider};
	
private Drawable divider;
private GridInfo gridInfo;
private final SpanInfo spanInfo;
/**
 * A scratch rect reused for each child's decorated bounds in onDraw, so no rect is allocated per
 * child per frame.
 */
private final Rect tempBounds = new Rect();
/**
 * When true, the vertical branches of onDraw also draw the extra first-row line when only some
 * items are on screen.
 */
private boolean drawLastRow;
/**
 * When true, getItemOffsets reserves nothing for any item.
 */
private boolean disabled;

// Constructors
public ListDividerDecoration(Context context) 
{
	spanInfo = new SpanInfo();
	
	// Resolves the divider from the context theme, then recycles the TypedArray at once, because
	// these arrays are pooled and must be returned.
	final TypedArray typedAttributes = context.obtainStyledAttributes(DIVIDER_ATTRS);
	this.divider = typedAttributes.getDrawable(0);
	typedAttributes.recycle();
}

// Static methods
private static boolean isInFirstRow(int itemPosition, int spanCount)
{
	// Works only on positions, so it treats every item as taking exactly one span.
	return itemPosition < spanCount;
}

private static boolean isInLastRow(int itemPosition, int spanCount, int itemCount) 
{
	// Rounds itemCount - 1 down to a multiple of spanCount to find the first position of the last
	// row. With 10 items and 3 spans, (9/3)*3 = 9, so only position 9 counts as last. With 9
	// items, (8/3)*3 = 6, so positions 6, 7 and 8 count.
	return (itemPosition >= ((itemCount - 1) / spanCount) * spanCount);
}

private static boolean isInLastColumn(int spanIndex, int spanSize, int spanCount)
{
	// True when the item's span range ends exactly at spanCount. Example: index 1 with size 2 out
	// of 3 spans.
	return spanIndex + spanSize == spanCount;
}

/**
 * GridLayoutManager is tested before LinearLayoutManager because it extends it; reversing the
 * order would treat every grid as one span. A plain linear manager is recorded as a single span.
 */
private static void fillGridInfo(RecyclerView rv, GridInfo info)
{
	RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();

	if (layoutManager instanceof GridLayoutManager) 
	{
		GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
		info.spanCount = gridLayoutManager.getSpanCount();
		info.orientation = gridLayoutManager.getOrientation();
		info.reverseLayout = gridLayoutManager.getReverseLayout();
	} 
	else if (layoutManager instanceof StaggeredGridLayoutManager) 
	{
		StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
		info.spanCount = staggeredGridLayoutManager.getSpanCount();
		info.orientation = staggeredGridLayoutManager.getOrientation();
		info.reverseLayout = staggeredGridLayoutManager.getReverseLayout();
	} 
	else if (layoutManager instanceof LinearLayoutManager) 
	{
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
		info.spanCount = 1;
		info.orientation = linearLayoutManager.getOrientation();
		info.reverseLayout = linearLayoutManager.getReverseLayout();
	} 
	else 
	{
		throw new UnsupportedOperationException("Incompatible layout manager.");
	}              
}

/**
 * The casts assume the child's layout params come from the same layout manager. A full-span
 * staggered item counts as covering every span, and a linear item is index 0 with size 1.
 */
private static void fillSpanInfo(RecyclerView rv, View view, SpanInfo info)
{
	RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
	
	if (layoutManager instanceof GridLayoutManager)
	{
		GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
		info.spanIndex = lp.getSpanIndex();
		info.spanSize = lp.getSpanSize();
	}
	else if (layoutManager instanceof StaggeredGridLayoutManager)
	{
		StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
		StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
		info.spanIndex = lp.getSpanIndex();	        
		info.spanSize = lp.isFullSpan() ? gridLayoutManager.getSpanCount() : 1;
	}
	else if (layoutManager instanceof LinearLayoutManager)
	{
		info.spanIndex = 0;
		info.spanSize = 1;
	}
	else
	{
		throw new UnsupportedOperationException("Incompatible layout manager.");
	}
	
}

// Overridden methods
@Override
public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) 
{
	// Returns before any other work, so no layout manager is needed while disabled.
	if (disabled)
	{
		outRect.set(0, 0, 0, 0);
		return;
	}
	
	int itemPos = parent.getChildAdapterPosition(view);
	int itemCount = state.getItemCount();

	// gridInfo is built on the first call and refilled on later calls, so changes to the layout
	// manager's span count, orientation or reverse flag take effect.
	if (this.gridInfo == null) 
	{
		this.gridInfo = new GridInfo(parent);
	} 
	else 
	{
		fillGridInfo(parent, this.gridInfo);
	}    

	int spanCount = this.gridInfo.spanCount;
	int orientation = this.gridInfo.orientation;
	boolean isReverseLayout = this.gridInfo.reverseLayout;

	// Vertical: every item reserves the divider width on its right and the divider height on its
	// bottom edge, or its top edge when reversed. Row and column are not considered here.
	if (orientation == GridLayoutManager.VERTICAL)
	{
		fillSpanInfo(parent, view, this.spanInfo);		
		
		if (!isReverseLayout)
		{
	        outRect.left = 0;
	        outRect.top = 0;
	        outRect.right = divider.getIntrinsicWidth();
	        outRect.bottom = divider.getIntrinsicHeight();
		}
		else
		{
			outRect.left = 0;
        	outRect.top = divider.getIntrinsicHeight();
        	outRect.right = divider.getIntrinsicWidth();
        	outRect.bottom = 0;
		}
	}
	else
	{
		// Horizontal, not reversed: items whose position isInLastRow reports as last get no right
		// offset, and every other item gets the divider width. Every item gets the divider height
		// at the bottom.
		if (!isReverseLayout)
		{
	        if (isInLastRow(itemPos, spanCount, itemCount)) 
	        {
	        	outRect.left = 0;
	        	outRect.top = 0;
	            outRect.right = 0;
	        } 
	        else 
	        {
	        	outRect.left = 0;
	        	outRect.top = 0;
	            outRect.right = divider.getIntrinsicWidth();
	        }	        
	        
	        outRect.bottom = divider.getIntrinsicHeight();			
		}
		else
		{
	        // Reversed horizontal puts the width on the left instead, still left out for that last
	        // group.
	        if (isInLastRow(itemPos, spanCount, itemCount)) 
	        {
	        	outRect.left = 0;
	            outRect.right = 0;
	        } 
	        else 
	        {
	        	outRect.left = divider.getIntrinsicWidth();
	            outRect.right = 0;
	        }	        
	        
	        outRect.top = 0;
	        outRect.bottom = divider.getIntrinsicHeight();
		}
		
	}
}

@Override
public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) 
{
	// Without a layout manager fillGridInfo would throw, so nothing is drawn.
	if (parent.getLayoutManager() == null) 
	{
		return;
	}

	if (this.gridInfo == null) 
	{
		this.gridInfo = new GridInfo(parent);
	} 
	else 
	{
		fillGridInfo(parent, this.gridInfo);
	}    

	int spanCount = this.gridInfo.spanCount;
	int orientation = this.gridInfo.orientation;
	boolean isReverseLayout = this.gridInfo.reverseLayout;
    
	if (orientation == GridLayoutManager.VERTICAL)
	{
		if (isReverseLayout)
		{
		    // Reversed vertical: the regular horizontal line sits at the top of each child's
		    // bounds, matching the top offset reserved in getItemOffsets.
		    c.save();
		    
		    final int childCount = parent.getChildCount();
		    final int itemCount = state.getItemCount();
		    // allVisible is true when every adapter item has a child on screen. Only then are
		    // last-row lines and first-row edge lines drawn without further checks.
		    final boolean allVisible = childCount >= itemCount;
		    
		    for (int i = 0; i < childCount; i++) 
			{
			    final View child = parent.getChildAt(i);
		        final int itemPos = parent.getChildAdapterPosition(child);

		        parent.getDecoratedBoundsWithMargins(child, tempBounds);

				// The child's translation is added so that lines move with items while they
				// animate.
				int left = tempBounds.left + Math.round(ViewCompat.getTranslationX(child));
				int right = tempBounds.right + Math.round(ViewCompat.getTranslationX(child));
				int top = tempBounds.top + Math.round(ViewCompat.getTranslationY(child));
				int bottom = top + divider.getIntrinsicHeight();               
	
		        // Last-row items skip their regular line unless every item is visible.
		        if (allVisible || !isInLastRow(itemPos, spanCount, itemCount)) 
		        {
		            divider.setBounds(left, top, right, bottom);
		            divider.draw(c);
		        }                
	
		        // First-row items also get a line on their opposite edge, here the bottom, placed
		        // from the bottom of the bounds upward.
		        if ((allVisible || drawLastRow) && isInFirstRow(itemPos, spanCount)) 
		        {
					bottom = tempBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
					top = bottom - divider.getIntrinsicHeight();
		            divider.setBounds(left, top, right, bottom);
		            divider.draw(c);
		        }
		        
		        fillSpanInfo(parent, child, this.spanInfo);

		        // A vertical line goes on the right edge of each child whose span does not reach
		        // the last column. spanInfo is refilled for each child before this check.
		        if (!isInLastColumn(this.spanInfo.spanIndex, this.spanInfo.spanSize, spanCount)) 
		        {
					top = tempBounds.top + Math.round(ViewCompat.getTranslationY(child));
					bottom = tempBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
		            // Example: with right = 300 and a divider width of 2, the line covers x from
		            // 298 to 300, inside the child's decorated bounds.
		            left = right - divider.getIntrinsicWidth();
		            divider.setBounds(left, top, right, bottom);
		            divider.draw(c);
		        }               
			}
	
		    c.restore();			
		}
		else
		{
		    // Not reversed: the regular line sits at the bottom edge of each child and the extra
		    // first-row line at its top, mirroring the reversed case.
		    c.save();
		    
		    final int childCount = parent.getChildCount();
		    final int itemCount = state.getItemCount();
		    final boolean allVisible = childCount >= itemCount;

		    for (int i = 0; i < childCount; i++) 
			{
				final View child = parent.getChildAt(i);
		        final int itemPos = parent.getChildAdapterPosition(child);

		        parent.getDecoratedBoundsWithMargins(child, tempBounds);

				int left = tempBounds.left + Math.round(ViewCompat.getTranslationX(child));
				int right = tempBounds.right + Math.round(ViewCompat.getTranslationX(child));
				int bottom = tempBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
				int top = bottom - divider.getIntrinsicHeight();               
	
		        if (allVisible || !isInLastRow(itemPos, spanCount, itemCount)) 
		        {
		            divider.setBounds(left, top, right, bottom);
		            divider.draw(c);
		        }                
	
		        if ((allVisible || drawLastRow) && isInFirstRow(itemPos, spanCount)) 
		        {
					top = tempBounds.top + Math.round(ViewCompat.getTranslationY(child));
					bottom = top + divider.getIntrinsicHeight();
		            divider.setBounds(left, top, right, bottom);
		            divider.draw(c);
		        }
		        
		        fillSpanInfo(parent, child, this.spanInfo);

		        if (!isInLastColumn(this.spanInfo.spanIndex, this.spanInfo.spanSize, spanCount)) 
		        {
					top = tempBounds.top + Math.round(ViewCompat.getTranslationY(child));
					bottom = tempBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
		            left = right - divider.getIntrinsicWidth();
		            divider.setBounds(left, top, right, bottom);
		            divider.draw(c);
		        }               
			}
	
		    c.restore();			
		}
	}	
	else
	{
		// Reversed horizontal: every child gets a line along its bottom edge. The vertical line
		// goes on its left edge, starting at left, unless isInLastRow matches its position.
		if (isReverseLayout)
		{
			c.save();	
			
		    final int childCount = parent.getChildCount();
		    final int itemCount = state.getItemCount();

			for (int i = 0; i < childCount; i++)
			{
				View child = parent.getChildAt(i);
		        parent.getDecoratedBoundsWithMargins(child, tempBounds);
				int left = tempBounds.left + Math.round(ViewCompat.getTranslationX(child));
				int right = tempBounds.right + Math.round(ViewCompat.getTranslationX(child));
				int bottom = tempBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
				int top = bottom - divider.getIntrinsicHeight();
				divider.setBounds(left, top, right, bottom);
				divider.draw(c);					
				int itemPos = parent.getChildAdapterPosition(child);
				if (!isInLastRow(itemPos, spanCount, itemCount)) 
				{
					top = tempBounds.top + Math.round(ViewCompat.getTranslationY(child));
					bottom = tempBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
					right = left + divider.getIntrinsicWidth();
					divider.setBounds(left, top, right, bottom);
					divider.draw(c);					
				}
			}
			
			c.restore();
		}
		else
		{
			// Not reversed horizontal: same as above, but the vertical line is placed at the right
			// edge, ending at right.
			c.save();	
			
		    final int childCount = parent.getChildCount();
		    final int itemCount = state.getItemCount();

		    for (int i = 0; i < childCount; i++)
			{
		    	final View child = parent.getChildAt(i);
		        final int itemPos = parent.getChildAdapterPosition(child);
		        parent.getDecoratedBoundsWithMargins(child, tempBounds);
				int left = tempBounds.left + Math.round(ViewCompat.getTranslationX(child));
				int right = tempBounds.right + Math.round(ViewCompat.getTranslationX(child));
				int bottom = tempBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
				int top = bottom - divider.getIntrinsicHeight();
				divider.setBounds(left, top, right, bottom);
				divider.draw(c);
				if (!isInLastRow(itemPos, spanCount, itemCount)) 
				{
					top = tempBounds.top + Math.round(ViewCompat.getTranslationY(child));
					bottom = tempBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
					left = right - divider.getIntrinsicWidth();
					divider.setBounds(left, top, right, bottom);
					divider.draw(c);					
				}
			}
			
			c.restore();
		}
	}
}

// Nested types
private static final class GridInfo
{
	/**
	 * The three fields are filled by fillGridInfo each time getItemOffsets or onDraw runs.
	 */
	public int spanCount;
	public int orientation;
	public boolean reverseLayout;
	
	public GridInfo(RecyclerView rv)
	{
		// Filling in the constructor means gridInfo is complete before anything reads it.
		fillGridInfo(rv, this);
	}
}

private static final class SpanInfo
{
	/**
	 * Both fields stay at -1 until fillSpanInfo first runs for a child.
	 */
	public int spanIndex = -1;
	public int spanSize= -1;
}	
}
