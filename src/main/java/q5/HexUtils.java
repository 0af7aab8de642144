package q5;

/**
 * Hex text of bytes: instrument frames for the logs, the rebound export file's body.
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

    /** Upper-case hex text of the bytes, as ASCII bytes: {0xE5, 0x0A} gives "E50A". */
    public static byte[] encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** The bytes of hex text: "E50A" gives {0xE5, 0x0A}. */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
