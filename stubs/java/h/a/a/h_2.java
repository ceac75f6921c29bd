// Stand-in for the speech library's "recognition not available" exception (h.a.a.h_2).
package h.a.a;

public class h_2 extends Exception {

    public h_2(String message) {
        super(message);
    }
}
