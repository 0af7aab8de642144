package bluetooth;

/**
 * Connects a printer off the main thread and reports 101 (connected) or 102 (failed).
 */
public class PrinterConnectThread extends Thread {

    private final BluetoothPrinter printer;

    public PrinterConnectThread(BluetoothPrinter printer) {
        super("PrinterConnect");
        this.printer = printer;
    }

    @Override
    public void run() {
        boolean connected = printer.open();
        if (printer.handler != null) {
            printer.handler.obtainMessage(connected ? 101 : 102).sendToTarget();
        }
    }
}
