/*
 * Reuses the parent's falling animation unchanged and only chooses the lotus drawable, through the
 * protected constructor.
 */
package com.rentevan.meditation.music.gayatrimantra;

import android.content.Context;

/**
 * The falling flowers of SnowFallView, drawn with the lotus image.
 */
public class SnowFallView_Lottos extends SnowFallView {

    public SnowFallView_Lottos(Context context) {
        super(context, R.drawable.lotus);
    }
}
