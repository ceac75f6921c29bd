// Stand-in for the speech library's "could not start listening" exception (h.a.a.c_2).
package h.a.a;

public class c_2 extends Exception {

    public c_2(String message, Throwable cause) {
        super(message, cause);
    }
}
