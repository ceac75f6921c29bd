// Stand-in for the speech library's delegate (h.a.a.f_2), implemented by the editor.
package h.a.a;

import java.util.List;

public interface f_2 {

    /** Speech began. */
    void l();

    /** Sound level (RMS dB). */
    void f(float db);

    /** Partial results. */
    void i(List<String> results);

    /** Final result: the first candidate, or "" when none. */
    void e(String result);
}
