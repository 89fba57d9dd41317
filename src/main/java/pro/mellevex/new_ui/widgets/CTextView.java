/*
 * A TextView subclass that, when inflated from XML, reads a font asset file name from its custom
 * attributes and applies that font as its typeface.
 */
package pro.mellevex.new_ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import pro.mellevex.R;

public class CTextView extends TextView {
    /**
     * This constructor does not read the font attribute, so only the two-argument path applies a
     * custom font.
     */
    public CTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Font loading is skipped in the layout editor preview.
        if (!isInEditMode() ) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CTextView);
            // first attribute of the styleable: font asset file name
            String fontName = a.getString(R.styleable.CTextView_fontName);
            a.recycle();

            if (fontName != null) {
                setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
            }
        }
    }
}
