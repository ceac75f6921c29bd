// Stand-in for the view-animation library's entry point (e.a.a.a.e_2): h(View) starts a builder.
package e.a.a.a;

import android.view.View;

public final class e_2 {

    private e_2() {}

    public static a h(View view) {
        return new a(view);
    }
}
