package leslie3141.android.studious;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view that auto adjusts text size to fit within the view.
 * If the text size is too big to fit in the view, the text size is
 * automatically decreased. If the text size is too small, the text size is
 * automatically increased.
 *
 */
public class AutoResizeTextView extends TextView {

    private RectF textBounds = new RectF();

    // Attributes
    private TextPaint textPaint;
    private int maxLines;
    private int textWidth;
    private float textSize;
    private float lineSpacingMult = 1f;
    private float lineSpacingAdd = 0f;
    private float minTextSize = 20f;
    private boolean sizeCacheEnabled = true;

    private RectF availableArea;
    private boolean initialized;
    private SparseIntArray sizeCache;

    // Helper for binary search in SBT algorithm
    private final SizeTester sizeTester = new SizeTester() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public int checkFit(final int size, RectF availableSpace) {
            textPaint.setTextSize(size);
            String text = getText().toString();
            boolean singleline = getMaxLines() == 1;
            if (singleline) {
                textBounds.bottom = textPaint.getFontSpacing();
                textBounds.right = textPaint.measureText(text);
            } else {
                Log.e("autoresize", textWidth + " " + lineSpacingMult + " " + lineSpacingAdd);
                StaticLayout layout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMult, lineSpacingAdd, true);
                if (getMaxLines() != -1 && layout.getLineCount() > getMaxLines())
                    return 1;
                textBounds.bottom = layout.getHeight();
                int max = -1;
                for (int i = 0; i < layout.getLineCount(); i++) {
                    if (max < layout.getLineWidth(i)) {
                        max = (int) layout.getLineWidth(i);
                    }
                }
                textBounds.right = max;
            }

            textBounds.offsetTo(0,0);
            return (availableSpace.contains(textBounds)) ? -1 : 1;
        }
    };

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AutoResizeTextView(Context context) {
        super(context);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint = new TextPaint(getPaint());
        textSize = getTextSize();
        availableArea = new RectF();
        sizeCache = new SparseIntArray();
        if (maxLines == 0)
            maxLines = -1;
        initialized = true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        fitText(getText().toString());
    }

    @Override
    public void setTextSize(float size) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        sizeCache.clear();
        fitText(getText().toString());
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        if (initialized) // TextView's constructor sets the line limit before the cache exists
            sizeCache.clear();
        refresh();
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        refresh();
    }

    @Override
    public void setSingleLine(boolean singleline) {
        super.setSingleLine(singleline);
        if (singleline)
            maxLines = 1;
        else
            maxLines = -1;
        if (initialized)
            sizeCache.clear();
        refresh();
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;
        if (initialized)
            sizeCache.clear();
        refresh();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        Resources r;

        if (c == null)
            r = Resources.getSystem();
        else
            r = c.getResources();

        textSize = TypedValue.applyDimension(unit, size, r
                .getDisplayMetrics());
        sizeCache.clear();
        fitText(getText().toString());
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        lineSpacingMult = mult;
        lineSpacingAdd = add;
    }

    /**
     * Set the lower text size limit and invalidate the view
     *
     * @param minTextSize the lower bound text size in pixels
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        sizeCache.clear();
        refresh();
    }

    /*
     * Resize the text size with default width and height
     */
    private void refresh() {
        fitText(getText().toString());
    }

    private void fitText(String text) {

        if (!initialized)
            return;

        final int minTextSize = (int) this.minTextSize;

        // Get the height of the text view
        int heightLimit = this.getMeasuredHeight() - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();

        // Get the width of the text view
        textWidth = Math.max(0, this.getMeasuredWidth() - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight());

        // Determine how much room we have
        availableArea.right = textWidth;
        availableArea.bottom = heightLimit;

        // Get the text size
        // the search can end one below its start when nothing fits: keep to the lower limit
        final int targetTextSize = Math.max(minTextSize, computeSize(minTextSize, (int) textSize, sizeTester, availableArea));
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
    }

    /**
     * Enables or disables caching of the computed text size per text length.
     *
     * @param enable enable sbt caching
     */
    public void enableSizeCache(boolean enable) {
        sizeCacheEnabled = enable;
        sizeCache.clear();
        fitText(getText().toString());
    }

    /*
     * Returns the ideal text size in given text view available area
     */
    private int computeSize(int start, int end, final SizeTester sizeTester, final RectF availableSpace) {

        final int textLength;
        final int result;

        // Should we use cache?
        if (!sizeCacheEnabled)
            result = binarySearch(start, end, sizeTester, availableSpace);
        else {
            String text = getText().toString();
            if (text == null)
                textLength = 0;
            else
                textLength = text.length();

            result = sizeCache.get(textLength);
            if (result == 0) // Does lookup table exist for this length?
            {
                // Get the size that fits the text pattern
                int size = binarySearch(start, end, sizeTester, availableSpace);
                sizeCache.put(textLength, size);
                return size;
            }
            return result;
        }
        return result;
    }

    /*
     * Helper function to determine if the text of a given size matches dimensions of textview
     */
    private static int binarySearch(int start, int end, final SizeTester sizeTester, final RectF availableSpace) {

        int lastBest = start;
        int lo = start;
        int hi = end;
        int mid;

        while (lo <= hi) {
            mid = (lo + hi) >>> 1;
            int midValCmp = sizeTester.checkFit(mid, availableSpace);
            if (midValCmp < 0) {
                lastBest = lo;
                lo = mid + 1;
            } else if (midValCmp > 0) {
                hi = mid - 1;
                lastBest = hi;
            } else {
                return mid;
            }
        }

        // Make sure to return the largest value that will fit
        return lastBest;
    }

    // Returns -1 when text fits, +1 if it doesn't
    private interface SizeTester {
        int checkFit(final int size, final RectF availableSpace);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        refresh();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        sizeCache.clear();
        super.onSizeChanged(width, height, oldwidth, oldheight);
        if (width != oldwidth || height != oldheight)
            refresh();
    }

}
