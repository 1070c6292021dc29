/*
 * Builds its own progress drawable in code: a rounded track layer and a rounded bar layer, with
 * the bar wrapped in a ClipDrawable, combined in one LayerDrawable. The shorter constructors chain
 * to this one with the platform's horizontal progress bar style.
 */
package systemupdate.softwareupdate.henilshahapps.Progressbar;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

/**
 * A horizontal ProgressBar whose track and bar have rounded ends.
 */
public class RoundedHorizontalProgressBar extends ProgressBar {

    public RoundedHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        // 8 dp converted to pixels, so 16 px at a density of 2.0.
        float radius = 8 * context.getResources().getDisplayMetrics().density;
        // ProgressBar sets the progress layer's level from the progress, and the ClipDrawable
        // shows that fraction from the start edge, so 40 of 100 shows 40% of the bar.
        Drawable progress = new ClipDrawable(rounded(0xFF3F51B5, radius), Gravity.START, ClipDrawable.HORIZONTAL);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{rounded(0xFFDDDDDD, radius), progress});
        // The ids let ProgressBar find the track layer and the progress layer.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        setProgressDrawable(layers);
    }

    private static GradientDrawable rounded(int color, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }
}
