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
        // The spec with the smaller size is used for both width and height. An unspecified side
        // sets no bound, so it never counts as the smaller.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);
        int minDimen = width > height ? heightMeasureSpec : widthMeasureSpec;
        super.onMeasure(minDimen, minDimen);
    }
}
