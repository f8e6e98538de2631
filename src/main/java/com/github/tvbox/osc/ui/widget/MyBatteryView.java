/*
 * Draws a white battery icon: an outlined body, a terminal on the right and a fill whose width
 * follows the battery level. The level is read once in the constructor, so the icon stays the same
 * while the view lives.
 */
package com.github.tvbox.osc.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled to the device's battery level, read once when the view is created.
 */
public class MyBatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float level;

    public MyBatteryView(Context context) {
        this(context, null);
    }

    public MyBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A null receiver returns the sticky battery intent without registering anything.
        Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int scale = status == null ? 0 : status.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        // The level is a fraction from 0 to 1: a level of 45 on scale 100 gives 0.45, and a
        // missing intent or scale gives 0.
        level = scale > 0 ? status.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) / (float) scale : 0f;
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example at 100×40: s is 5 and the body ends at x 90, leaving 10 for the terminal.
        float w = getWidth(), h = getHeight(), s = h / 8, body = w - w / 10;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(s);
        // Inset by half the stroke, so the whole outline stays inside the view.
        canvas.drawRect(s / 2, s / 2, body - s / 2, h - s / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(body, h / 3, w, h * 2 / 3, paint);
        // The fill is inset by 2s, leaving a gap inside the outline; at level 0.45 in the example
        // it spans x 10 to 41.5.
        canvas.drawRect(2 * s, 2 * s, 2 * s + (body - 4 * s) * level, h - 2 * s, paint);
    }
}
