package Epic.ProtectApp;

/**
 * Stand-in for the code protector's runtime. l() would load the protector's native library; here it
 * loads nothing. The protector's string tables stay encoded: placeholder() never decodes them and
 * only turns a slice's three numbers into a distinct '#rrggbb' text.
 */
public final class ContextWrappperk {
    private ContextWrappperk() {}

    public static void l() {}

    /** '#' and six hex digits made from start, end and key; a valid colour, never the hidden text. */
    public static String placeholder(int start, int end, int key) {
        return String.format("#%02x%02x%02x", start & 0xff, end & 0xff, key & 0xff);
    }
}
