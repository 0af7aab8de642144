package w8;

/**
 * Replacement for the update library's prompt holder (not served): a() is the prompt of a download.
 */
public class d_2 {

    private final c_2 prompt;

    public d_2(c_2 prompt) {
        this.prompt = prompt;
    }

    public c_2 a() {
        return prompt;
    }
}
