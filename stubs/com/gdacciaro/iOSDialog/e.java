// Replacement for the dialog library's two-button dialog (no registry serves the library under this
// name): a title and a subtitle over the negative button c and the positive button b, with the line f
// between them. Clicking b calls g, clicking c calls h.
package com.gdacciaro.iOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class e {
    /** The dialog. */
    public Dialog a;
    public Button b;
    public Button c;
    public View f;
    public f g;
    public f h;
    /** Whether the negative button shows. */
    public boolean i;

    public e(Context context, String title, String subtitle, boolean boldPositive, Typeface typeface, boolean cancelable) {
        a = new Dialog(context);
        a.setCancelable(cancelable);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTypeface(typeface, Typeface.BOLD);
        TextView subtitleView = new TextView(context);
        subtitleView.setText(subtitle);
        subtitleView.setTypeface(typeface);
        c = new Button(context);
        c.setTypeface(typeface);
        c.setOnClickListener(v -> h.a(this));
        f = new View(context);
        f.setBackgroundColor(Color.LTGRAY);
        b = new Button(context);
        b.setTypeface(typeface, boldPositive ? Typeface.BOLD : Typeface.NORMAL);
        b.setOnClickListener(v -> g.a(this));
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(c, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(f, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(titleView);
        content.addView(subtitleView);
        content.addView(buttons);
        a.setContentView(content);
    }
}
