/*
 * Two ways to show a picture as a circle. onDraw clips the ImageView's own drawing to a circle
 * centred in the view, with the shorter side as its diameter. The static helper instead builds a
 * new bitmap: it takes the centred square of the source and scales it into a circle of the
 * requested radius with transparent corners.
 */
package com.example.lc_xc.repair.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：只在以控件中心为圆心的圆内绘制图片
 */
public class RoundImageView extends ImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        // For a 200x100 view the circle has its centre at (100, 50) and a radius of 50, so it
        // touches the top and bottom edges.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The clip is set before super.onDraw, so whatever ImageView draws is limited to the
        // circle; a new Path is built on every draw so it follows the current size.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    /**
     * 取 bmp 中间的正方形，缩放成直径为 2 * radius 的圆形图片
     */
    public static Bitmap getCroppedRoundBitmap(Bitmap bmp, int radius) {
        int diameter = radius * 2;
        // For a 300x200 bitmap, side is 200, left is 50 and top is 0, which keeps the middle
        // square.
        int side = Math.min(bmp.getWidth(), bmp.getHeight());
        int left = (bmp.getWidth() - side) / 2;
        int top = (bmp.getHeight() - side) / 2;
        // ARGB_8888 has an alpha channel, so the corners outside the circle stay transparent; a
        // radius of zero or less gives a zero or negative size, which createBitmap rejects.
        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The opaque circle drawn with the default paint colour is the mask that the next draw is
        // combined with.
        canvas.drawCircle(radius, radius, radius, paint);
        // SRC_IN keeps source pixels only where the destination already has alpha, which means
        // only inside the circle drawn just before.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, new Rect(left, top, left + side, top + side), new Rect(0, 0, diameter, diameter), paint);
        return output;
    }
}
