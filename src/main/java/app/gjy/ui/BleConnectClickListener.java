/*
 * Dialog button listener that starts a Bluetooth LE connection to the device address held by the
 * main activity, whichever button was pressed.
 */
package app.gjy.ui;

import android.content.DialogInterface;

import com.dorbeza.lrapp.common.ble.BleService;
import com.dorbeza.lrapp.gjy.activity.GjyMainActivity;

/**
 * 蓝牙连接点击事件
 */
public final class BleConnectClickListener implements DialogInterface.OnClickListener
{
    public final GjyMainActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String deviceAddress = this.activity.deviceAddress;

        BleService service = this.activity.bleService;

        // Registered before connect so state callbacks raised by the connection attempt reach the
        // activity.
        service.connectionStateListener = this.activity;

        service.connect(deviceAddress);
    }

    public BleConnectClickListener(GjyMainActivity activity)
    {
        this.activity = activity;
    }
}
