/*
 * Draws one red, unfilled quadratic Bézier curve from a start point to an end point, bent toward a
 * control point. Each setter stores coordinates and calls invalidate(), so onDraw rebuilds the
 * path from the current fields on the next frame. Until a setter runs, every coordinate is 0.
 */
package com.cyreto.studentupzm.views.student;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 二次贝塞尔曲线
 */
public class StuCurveView extends View{

    private float stratX;
    private float stratY;
    private float controlX;
    private float controlY;
    private float endX;
    private float endY;
    public StuCurveView(Context context) {
        super(context);
    }

    public StuCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStratXY(float x,float y){
        stratX = x;
        stratY = y;
        invalidate();
    }
    public void setEndXY(float x,float y){
        endX = x;
        endY = y;
        invalidate();
    }
    public void setControlXY(float x,float y){
        controlX = x;
        controlY = y;
        invalidate();
    }
    /**
     * Argument order is start, end, then control, which differs from the field order; e.g.
     * setXY(0,0,100,0,50,80) draws from (0,0) to (100,0), bowed toward (50,80).
     */
    public void setXY(float starX,float starY,float endx,float endy,float x,float y){
        stratX = starX;
        stratY = starY;
        controlX = x;
        controlY = y;
        endX = endx;
        endY = endy;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.reset();//重置
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        Path path = new Path();
        path.moveTo(stratX,stratY);
        path.quadTo(controlX,controlY,endX,endY);
        canvas.drawPath(path, paint);
    }
}
