/*
 * Lets the user trace one freehand stroke and reports its points. Every touch event appends its
 * integer coordinates to xs, ys and the static CrawlActivity.lists. Down starts a new Path, move
 * extends it and up joins it back to the start, and each of these calls invalidate so onDraw
 * repaints the path. On up the view hides itself and calls paintFinish on its Context, which must
 * be a CrawlActivity.
 */
package com.synovo.angel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.synovo.angel.paternity.CrawlActivity;
import com.synovo.bean.Geo;

import java.util.ArrayList;
import java.util.List;

public class TouchView extends View
{

	/**
	 * Start point of the current stroke; it is set on touch down and used on touch up to close the
	 * shape.
	 */
	private int mX, mY;// 临时点坐标
	private static final float TOUCH_TOLERANCE = 4;
	private Canvas mCanvas;
	/** 路径 */
	private Path mPath = null;
	/** 位图 */
	private Bitmap mBitmap;
	/** 位图画笔 */
	private Paint mBitmapPaint;
	/** 画笔 */
	private Paint mPaint;

	/** 保存坐标集合 */
	List<Integer> xs = new ArrayList<>();
	List<Integer> ys = new ArrayList<>();
	/**
	 * Stroke width in dp, turned into pixels with rounding: at density 2.0, 4*2.0+0.5 = 8.5, which
	 * the int cast truncates to 8 px.
	 */
	private static int strokeWidth =4;
	private static int strokeColor=Color.BLUE;
	

	/**
	 * Kept so that ACTION_UP can cast it to CrawlActivity; a view built with any other Context
	 * throws ClassCastException there.
	 */
	private Context context;
	public TouchView(Context context)
	{
		super(context);
		mCanvas = new Canvas();

		mPath = new Path();
		mBitmapPaint = new Paint();
		// 构造方法中新建画笔对象
		mPaint = new Paint();
		// 设置抗锯齿
		mBitmapPaint.setAntiAlias(true);
		// 用于防抖动
		mBitmapPaint.setDither(true);
		// 设置画笔颜色
		mBitmapPaint.setColor(strokeColor);
		// 笔触宽度

		float density = getResources().getDisplayMetrics().density;
		// 构造方法中设置画笔宽度
		mBitmapPaint.setStrokeWidth(((int) (strokeWidth*density + 0.5f)));
		// 设置画笔的风格
		mBitmapPaint.setStyle(Paint.Style.STROKE);
		mBitmapPaint.setStrokeJoin(Paint.Join.ROUND);
		mBitmapPaint.setStrokeCap(Paint.Cap.ROUND);
		
		this.context=context;
	}

	/**
	 * Repeats the first constructor's paint setup, so an edit to one must be copied to the other.
	 */
	public TouchView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mCanvas = new Canvas();

		mPath = new Path();
		mBitmapPaint = new Paint();
		// 构造方法中新建画笔对象
		mPaint = new Paint();
		// 设置抗锯齿
		mBitmapPaint.setAntiAlias(true);
		// 用于防抖动
		mBitmapPaint.setDither(true);
		// 设置画笔颜色
		mBitmapPaint.setColor(strokeColor);
		// 笔触宽度

		float density = getResources().getDisplayMetrics().density;
		// 构造方法中设置画笔宽度
		mBitmapPaint.setStrokeWidth(((int) (strokeWidth*density + 0.5f)));
		// 设置画笔的风格
		mBitmapPaint.setStyle(Paint.Style.STROKE);
		mBitmapPaint.setStrokeJoin(Paint.Join.ROUND);
		mBitmapPaint.setStrokeCap(Paint.Cap.ROUND);
		
		this.context=context;
	}

	@Override protected void onDraw(Canvas canvas)
	{
		// Only the live path is drawn, and touch_start resets it, so a new stroke replaces the old
		// one on screen.
		canvas.drawPath(mPath, mBitmapPaint);
	}

	private void touch_start(int x, int y)
	{
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;

	}

	private void touch_move(int x, int y)
	{
		mPath.lineTo(x, y);
		mCanvas.drawPath(mPath, mPaint);

	}

	private void touch_up()
	{
		// Draws a straight segment from the last point back to the stroke's first point, which
		// closes the outline.
		mPath.lineTo(mX, mY);
		// commit the path to our offscreen
		mCanvas.drawPath(mPath, mPaint);

	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Recorded before the switch, so every action adds a point, including actions the switch
		// does not handle.
		xs.add(x);
		ys.add(y);
		CrawlActivity.lists.add(new Geo(x, y));
		switch (event.getAction())
		{
		
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
		
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			
			
			invalidate();
			this.setVisibility(View.INVISIBLE);
			CrawlActivity activity=(CrawlActivity)context;
			activity.paintFinish();
			break;

		}
		return true;
	}
}
