package testsupport;

import android.app.Application;
import android.preference.PreferenceManager;

import com.dorbeza.lrapp.common.object.User;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.session.UserSession;
import app.util.HttpClient;
import server.Server;

/**
 * Runs the server replacement on a copy of stubs/server/data, points setting_ip at it as the
 * splash does, installs the packaged databases and signs in, as the start chain does before a
 * module opens its screens. AsyncTasks run in the calling thread; idle() delivers their results.
 */
public class TestServer extends ExternalResource {

    public Server server;
    public File data;

    @Override
    protected void before() throws Throwable {
        data = Files.createTempDirectory("server-data").toFile();
        Path source = Path.of("stubs/server/data");
        try (java.util.stream.Stream<Path> files = Files.walk(source)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path target = data.toPath().resolve(source.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        start(0);
        Application application = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("setting_ip", server.url()).commit();
        db.DatabaseHelper.instance = null;
        db.DatabaseHelper.copyDatabase(application);
        app.hty.dao.DatabaseHelper.instance = null;
        app.hty.dao.DatabaseHelper.copyDatabase(application);
        app.hty.dao.CurveDatabaseHelper.instance = null;
        app.hty.dao.CurveDatabaseHelper.copyDatabase(application);
        app.ble.sync.DatabaseHelper.instance = null;
        app.ble.sync.DatabaseHelper.copyDatabase(application);
        csy.DatabaseHelper.instance = null;
        csy.DatabaseHelper.copyDatabase(application);
        cky.DatabaseHelper.instance = null;
        cky.DatabaseHelper.copyDatabase(application);
        upload.GjyDatabaseHelper.instance = null;
        upload.GjyDatabaseHelper.copyDatabase(application);
        app.ble.sync.DataUploadThread.release();
        // a previous test's link and reader would otherwise read this test's instrument
        if (app.bluetooth.SerialBluetoothManager.instance != null) {
            app.bluetooth.SerialBluetoothManager.instance.stop();
        }
        app.bluetooth.SerialBluetoothManager.instance = null;
        if (app.csy.DataReadThread.sharedInstance != null) {
            app.csy.DataReadThread.sharedInstance.stopped = true;
            app.csy.DataReadThread.sharedInstance.interrupt();
        }
        app.csy.DataReadThread.sharedInstance = null;
        app.cky.detect.FrameReceiver.getInstance().stopReceiving();
        app.cky.detect.BluetoothService.destroyInstance();
        app.shape.QuxianRepository.cache = null;
        app.session.AppApplication.setAppConfig(new com.dorbeza.lrapp.common.object.AppConfig());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the phone has its storage mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the host plays every sound the app asks for: half a second of audio
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(media -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        signIn("admin", "123456");
    }

    private void start(int port) throws Exception {
        server = Server.start(port, data);
        HttpClient.setServerAddress(server.url());
    }

    /** Starts the server again, on the port it had, after a test stopped it, and signs in anew. */
    public void restart() throws Exception {
        start(server.port());
        signIn("admin", "123456");
    }

    @Override
    protected void after() {
        server.stop();
        UserSession.instance.user = null;
    }

    /** Signs in as LoginActivity does and keeps the user with its token in the session. */
    public void signIn(String name, String password) throws Exception {
        JSONObject data = new JSONObject(HttpClient.post("username=" + name + "&password=" + password,
                server.url() + "api/public/login")).getJSONObject("data");
        User user = new User();
        user.setUserAccount(name);
        user.setUserName(data.getString("userName"));
        user.setCookie(data.getJSONObject("params").getString("token"));
        UserSession.instance.user = user;
    }

    /** The printer stand-in on the serial link that a record screen's "send to PC" opened. */
    public static printer.TicketPrinter linkedPrinter() throws InterruptedException {
        waitUntil(() -> app.bluetooth.SerialBluetoothManager.instance.connection != null
                && app.bluetooth.SerialBluetoothManager.instance.state == app.bluetooth.SerialBluetoothManager.STATE_CONNECTED);
        printer.TicketPrinter printer = new printer.TicketPrinter(
                org.robolectric.Shadows.shadowOf(app.bluetooth.SerialBluetoothManager.instance.connection.socket).getOutputStreamSink());
        printer.start();
        return printer;
    }

    /**
     * Behind the registration check, as the tests begin: the link connects with no handler, so no
     * check runs; once its connect step is done the screen gets the handler, the device (10004)
     * and, for a serial link that is up, the connected state (10000, 3).
     */
    public static void connectBehindTheCheck(app.bluetooth.InstrumentLink link, android.os.Handler screen,
            android.bluetooth.BluetoothDevice device) throws InterruptedException {
        link.setHandler(null);
        link.connect(device);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(link.getClass().getSimpleName())) {
                thread.join();
            }
        }
        link.setHandler(screen);
        android.os.Message found = screen.obtainMessage(10004);
        found.getData().putString("device_name", device.getName());
        found.getData().putString("device_address", device.getAddress());
        found.sendToTarget();
        if (link.state == 3) {
            screen.obtainMessage(10000, 3, 0).sendToTarget();
        }
    }

    public String table(String name) throws Exception {
        return new String(Files.readAllBytes(Path.of(data.getPath(), name + ".tsv")), "UTF-8");
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds: for work done on other threads (OkHttp calls). */
    public static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in 20 s");
    }

    /** Sets a key of a data file of the server (a .properties file). */
    public void setProperty(String file, String key, String value) throws Exception {
        java.util.Properties properties = new java.util.Properties();
        File f = new File(data, file);
        try (java.io.Reader in = new java.io.InputStreamReader(new java.io.FileInputStream(f), "UTF-8")) {
            properties.load(in);
        }
        properties.setProperty(key, value);
        try (java.io.Writer out = new java.io.OutputStreamWriter(new java.io.FileOutputStream(f), "UTF-8")) {
            properties.store(out, null);
        }
    }
}
