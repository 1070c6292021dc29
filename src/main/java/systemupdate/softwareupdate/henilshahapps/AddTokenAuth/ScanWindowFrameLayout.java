package systemupdate.softwareupdate.henilshahapps.AddTokenAuth;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScanWindowFrameLayout extends FrameLayout {

    public ScanWindowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //measure the child frame as if it is a square
        int minDimen = widthMeasureSpec > heightMeasureSpec ? heightMeasureSpec : widthMeasureSpec;
        // The comparison uses the whole MeasureSpec values, mode bits included, and the smaller
        // one is used for both width and height.
        super.onMeasure(minDimen, minDimen);
    }
}
