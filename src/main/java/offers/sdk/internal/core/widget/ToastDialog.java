/*
 * A Dialog whose whole content is one padded TextView, public so its text can be set from outside.
 */
package offers.sdk.internal.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A short message in a small dialog; a touch outside closes it.
 */
public class ToastDialog extends Dialog {

    public final Context context;
    public final TextView textView;

    public ToastDialog(Context context) {
        super(context);
        this.context = context;
        textView = new TextView(context);
        // Sixteen dp in pixels: at density 2.0 this is 32; the int cast rounds down.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        setContentView(textView);
        setCanceledOnTouchOutside(true);
    }
}
