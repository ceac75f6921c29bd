// Stand-in for the tooltip library's tooltip (g.a.a.a.b_2): a PopupWindow below the anchor, dismissed on a touch.
package g.a.a.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class b_2 {

    private final View anchor;
    private final PopupWindow popup;

    b_2(Context context, View anchor, String text) {
        this.anchor = anchor;
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setPadding(pad, pad, pad, pad);
        popup = new PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new ColorDrawable(0xE0333333));
        popup.setOutsideTouchable(true);
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return true;
            }
        });
    }

    /** Shows the tooltip; waits for the anchor's layout when it is not attached yet. */
    public void C() {
        if (anchor == null) {
            return;
        }
        if (anchor.getWindowToken() != null) {
            show();
        } else {
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }
    }

    private void show() {
        if (anchor.getWindowToken() == null || popup.isShowing()) {
            return;
        }
        try {
            popup.showAsDropDown(anchor);
        } catch (RuntimeException ignored) {
            // The window went away before the tooltip could be shown.
        }
    }
}
