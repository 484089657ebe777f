package leslie3141.android.studious;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static leslie3141.android.studious.TestHost.context;
import static leslie3141.android.studious.TestHost.layOut;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoResizeTextViewTest {

    private static AutoResizeTextView laidOut(int width, int height) {
        AutoResizeTextView view = new AutoResizeTextView(context());
        view.setPadding(0, 0, 0, 0);
        return layOut(view, width, height);
    }

    @Test
    public void textThatDoesNotFitShrinksDownToTheMinimum() {
        AutoResizeTextView view = laidOut(200, 60);
        view.setMinTextSize(8);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);
        view.setText("A");
        float fitting = view.getTextSize();
        view.setText("A much longer text that cannot fit at sixty pixels");
        float shrunk = view.getTextSize();
        assertTrue(shrunk < fitting);
        assertTrue(shrunk >= 8);

        // with its size cache off, a change of the line limit or the minimum fits the text again
        view.enableSizeCache(false);
        view.setMaxLines(1);
        assertTrue(view.getTextSize() < shrunk);
        assertTrue(view.getTextSize() >= 8);

        view.setMinTextSize(30);
        assertEquals(30, view.getTextSize(), 0.5);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void textBeforeMeasuringNullTextAndScaledSizes() {
        AutoResizeTextView view = new AutoResizeTextView(context());
        view.setLayoutParams(new ViewGroup.LayoutParams(300, 100));
        view.setPadding(10, 10, 10, 10);
        view.setText("Set before the view is measured");
        view.setText(null);
        assertEquals("", view.getText().toString());

        // the one-argument setTextSize takes scaled pixels, as TextView's does
        view = laidOut(400, 200);
        view.setTextSize(20);
        view.setText("A");
        assertEquals(40, view.getTextSize(), 0.5);
    }
}
