// Stand-in for Toasty (com.github.GrenderG:Toasty), written from the app's calls:
// a Toast with the message on a coloured background (green, red, orange, blue) and a leading icon symbol.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, withIcon, 0xFF388E3C, "\u2714");
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, withIcon, 0xFFD32F2F, "\u2716");
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, withIcon, 0xFFEF6C00, "!");
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, withIcon, 0xFF1976D2, "i");
    }

    private static Toast custom(Context context, CharSequence message, int duration, boolean withIcon,
                                int color, String icon) {
        Toast toast = Toast.makeText(context, message, duration);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * density);
        layout.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);
        layout.setBackground(background);

        if (withIcon) {
            // The icon is a text character in this stub, while Toasty itself shows a drawable
            // icon.
            TextView iconView = new TextView(context);
            iconView.setText(icon);
            iconView.setTextColor(Color.WHITE);
            iconView.setTypeface(Typeface.DEFAULT_BOLD);
            iconView.setTextSize(16);
            iconView.setPadding(0, 0, padding, 0);
            layout.addView(iconView);
        }

        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        layout.addView(textView);

        toast.setView(layout);
        return toast;
    }
}
