/*
 * Flower positions are kept in three parallel arrays indexed by flower number. onSizeChanged
 * scatters the flowers once the view's size is known. Each onDraw paints every flower, moves it
 * down by its own speed, and then asks for the next animation frame, so the view keeps redrawing
 * itself.
 */
package com.rentevan.meditation.music.gayatrimantra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.util.Random;

/**
 * Flowers that fall down the screen at random places and speeds, redrawn frame by frame while the
 * view is shown. A flower that leaves the bottom comes in again from the top.
 */
public class SnowFallView extends View {
    private static final int FLOWER_COUNT = 12;
    private final Random random = new Random();
    private final Bitmap flower;
    private final float[] x = new float[FLOWER_COUNT];
    private final float[] y = new float[FLOWER_COUNT];
    private final float[] speed = new float[FLOWER_COUNT];

    public SnowFallView(Context context) {
        this(context, R.drawable.flower);
    }

    protected SnowFallView(Context context, int imageResource) {
        super(context);
        flower = BitmapFactory.decodeResource(getResources(), imageResource);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < FLOWER_COUNT; i++) {
            x[i] = randomX();
            // Gives a start y of nextInt(h) minus the bitmap height. For h = 900 and a 60 px
            // bitmap, y lies between -60 and 779. Math.max keeps nextInt's bound positive when the
            // height is 0.
            y[i] = random.nextInt(Math.max(1, h)) - flower.getHeight();
            // Each flower gets a speed of 2 to 9 pixels per frame.
            speed[i] = 2 + random.nextInt(8);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < FLOWER_COUNT; i++) {
            canvas.drawBitmap(flower, x[i], y[i], null);
            y[i] += speed[i];
            // A flower resets only after its top edge passes the bottom of the view, so it has
            // left the screen completely.
            if (y[i] > getHeight()) {
                x[i] = randomX();
                y[i] = -flower.getHeight();
            }
        }
        postInvalidateOnAnimation();
    }

    private int randomX() {
        // Keeps the whole bitmap inside the width. When the bitmap is at least as wide as the
        // view, the bound becomes 1 and x is always 0.
        return random.nextInt(Math.max(1, getWidth() - flower.getWidth()));
    }
}
