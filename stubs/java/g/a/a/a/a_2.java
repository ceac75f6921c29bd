// Stand-in for the tooltip library's builder (g.a.a.a.a_2): anchor, text, build.
package g.a.a.a;

import android.content.Context;
import android.view.View;

public class a_2 {

    private final Context context;
    private View anchor;
    private String text = "";

    public a_2(Context context) {
        this.context = context;
    }

    /** Sets the anchor view. */
    public a_2 b(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /** Sets the text. */
    public a_2 c(String text) {
        this.text = text;
        return this;
    }

    /** Builds the tooltip. */
    public b_2 a() {
        return new b_2(context, anchor, text);
    }
}
