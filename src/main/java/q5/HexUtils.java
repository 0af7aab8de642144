package q5;

/**
 * Hex text of instrument frames, for the logs.
 */
public class HexUtils {

    /** "40 00 02 55 57" for {0x40, 0, 2, 0x55, 0x57}; "null" for null. */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(sb.length() > 0 ? " " : "").append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
