/*
 * Streams an operation tutorial video from a path under HttpClient.baseUrl and shows a waiting
 * dialog until playback is ready. onCreate sets up the VideoView with a MediaController, the video
 * URI and this activity as its prepared, info and error listener. onStart, which runs after
 * onCreate so videoView is already set, shows the dialog and starts playback. Whichever arrives
 * first of onPrepared, the rendering-start info code or onError dismisses the dialog and sets the
 * field to null, so later callbacks skip the dismiss.
 */
package com.dorbeza.lrapp.hty.activity;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.VideoView;

import app.base.BaseActivity;
import app.update.DialogHelper;
import app.util.HttpClient;

import com.langrui.pms.R;

public class HtyJiaoChengActivity extends BaseActivity  implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {

    public Dialog loadingDialog;

    public VideoView videoView;

    @Override
    public void onStart() {
        super.onStart();
        // A dialog left over from an earlier start is dismissed first, so returning to the screen
        // never stacks two waiting dialogs.
        if (loadingDialog != null) {
            DialogHelper.dismissDialog(loadingDialog);
        }
        loadingDialog = DialogHelper.showWaitingDialogWithFlag(this, "正在加载操作教程", true);
        videoView.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hty_jiaocheng);

        videoView = (VideoView) findViewById(R.id.hty_main_jiaocheng_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(HttpClient.baseUrl + "pmshelpcenter/app_hty_operation.mp4"));

        videoView.setOnPreparedListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnErrorListener(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(HtyJiaoChengActivity.class.getName(), "on error:" + what);
        DialogHelper.showAlertMessage(this, "无法播放操作教程");
        if(loadingDialog != null) {
            DialogHelper.dismissDialog(loadingDialog);
            loadingDialog = null;
        }
        // Returning true marks the error as handled, so VideoView skips its own default error
        // handling and only this alert is shown.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Only the first-frame rendering code closes the dialog; every other info code is only
        // logged below.
        if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (loadingDialog != null) {
                DialogHelper.dismissDialog(loadingDialog);
                loadingDialog = null;
            }
        }
        Log.e(HtyJiaoChengActivity.class.getName(), "error:" + what);
        // Returning false leaves further handling of the info event to the player.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The home item finishes the screen but is still passed on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(loadingDialog != null) {
            DialogHelper.dismissDialog(loadingDialog);
            loadingDialog = null;
        }
    }
}
