/*
 * Turns touches on a tab item into drag, click and release callbacks. A down event records the
 * start point. While the finger stays within dev pixels of that point, the gesture still counts as
 * a click; a larger move turns it into a drag that reports and consumes every later move. On
 * release, onActionUp always runs, then onClick runs only if no drag happened.
 */
package com.valrovo.plugin;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class ZTFabImageTip extends ZTFabTabItem{

	// 点击动作
	PointF downP = new PointF();
	PointF curP = new PointF();
	/**
	 * True while the current gesture can still count as a click; reset to true on every release so
	 * the next gesture starts as one.
	 */
	private boolean mOnclickFlag = true;
	private IZTActionListener iZTActionListener;
	
	/**
	 * Static, so changing it affects every instance; measured in view-local pixels from getX and
	 * getY.
	 */
	public static float dev = 20; // 点击误差范围
	
	public ZTFabImageTip(Context context, String text) {
		super(context, text);
	}

	/**
	 事件
	 */
	public interface IZTActionListener{
		public void onMove(MotionEvent event);
		public void onClick(MotionEvent event);
		public void onActionUp(MotionEvent event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		curP.x = event.getX();curP.y = event.getY();
		
		// 判断是否移动了view
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	downP.x = event.getX(); downP.y = event.getY();
        }else if(event.getAction() == MotionEvent.ACTION_UP){
        	if(iZTActionListener != null)
        		iZTActionListener.onActionUp(event);

        	// Returns true without calling super, so the base class never sees the release of a
        	// click.
        	if(this.mOnclickFlag){
        		if(iZTActionListener != null)
        			iZTActionListener.onClick(event);
        		mOnclickFlag = true;
        		return true;
        	}
        	mOnclickFlag = true;
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
        	
        	
        	if(this.mOnclickFlag){
        		// Example with dev 20: a down at (100,100) then a move to (115,90) stays a click,
        		// but a move to (125,100) leaves the box and becomes a drag.
        		if (rangeInDefined(curP.x, downP.x-dev, downP.x+dev) && rangeInDefined(curP.y, downP.y-dev, downP.y+dev)){
        			mOnclickFlag = true;
        		}else{
        			if(iZTActionListener != null)
        				iZTActionListener.onMove(event);
        			
        			mOnclickFlag = false;
        		}
        	}else{
        		// Once dragging, every move goes to the listener and is consumed here.
        		if(iZTActionListener != null)
    				iZTActionListener.onMove(event);
        		return true;
        	}
        } 
        
		return super.onTouchEvent(event);
	}
	
	public void setIZTActionListener(IZTActionListener iZTActionListener){
		this.iZTActionListener = iZTActionListener;
	}

	/**
	 * True when min <= current <= max. For 15 in [0,40], max(0,15)=15 equals min(15,40)=15; for 50
	 * they give 50 and 40.
	 */
	public static boolean rangeInDefined(Float current, Float min, Float max){   
	    return Math.max(min, current) == Math.min(current, max);
	}
}
