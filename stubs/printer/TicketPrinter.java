package printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Stand-in for a Bluetooth ticket printer (a device, not rebuilt): it reads what the app sends on
 * the serial link and keeps it; text() gives the printed text (GB2312, without control codes).
 */
public class TicketPrinter extends Thread {

    private final InputStream fromApp;
    private final ByteArrayOutputStream paper = new ByteArrayOutputStream();

    public TicketPrinter(InputStream fromApp) {
        super("TicketPrinter");
        this.fromApp = fromApp;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            int b;
            while ((b = fromApp.read()) >= 0) {
                synchronized (paper) {
                    paper.write(b);
                }
            }
        } catch (IOException e) {
            // the app closed the link
        }
    }

    public String text() {
        synchronized (paper) {
            return new String(paper.toByteArray(), Charset.forName("GB2312")).replace("\u001b@", "");
        }
    }
}
