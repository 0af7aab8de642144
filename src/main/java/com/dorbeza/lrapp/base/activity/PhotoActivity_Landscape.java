/*
 * Takes one photo through the system camera and returns it with a remark. onCreate picks a
 * UUID-named JPEG in AppApplication.imageDir, keeps that name across recreation, and calls
 * takePhoto on first creation. takePhoto checks the storage and camera permissions and gives the
 * camera an output URI for that file. onActivityResult decodes the file downsampled, previews it
 * and keeps a JPEG copy in imageData; the save button writes those bytes over the file and returns
 * "remark" and "imgname" to the caller. Cancelling the camera or denying a permission finishes the
 * screen.
 */
package com.dorbeza.lrapp.base.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.langrui.pms.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import app.session.AppApplication;
import app.base.BaseActivity;
import app.bluetooth.ApiService;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 专用拍摄照片（横屏）
 */
public class PhotoActivity_Landscape extends BaseActivity implements EasyPermissions.PermissionCallbacks{

	public ImageView imageView;
	/**
	 * JPEG bytes of the downsampled bitmap; null until a photo has been decoded.
	 */
	public byte[] imageData = null;
	public Bitmap bitmap = null;
	public EditText remarkEdit;
	public LinearLayout imageInfoLayout;
	public File imageFile = null;
	/**
	 * Name of the output file. It is set in onCreate before takePhoto runs and saved so that a
	 * recreated screen reads the same file.
	 */
	public String imageFileName = null;
	

	/**
	 * The annotation's 1 matches the request code below, so EasyPermissions calls this method
	 * again once both permissions are granted.
	 */
	@AfterPermissionGranted(1)
    public final void takePhoto() {
        // 判断是否有权限
        if (!EasyPermissions.hasPermissions(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            // 没有权限就请求权限并提示用户原因
            EasyPermissions.requestPermissions(this, "请授予保存图片、拍照的权限", 1,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            return;
        }
        // Parent directories are created so the camera app can write the file there.
        imageFile = new File(AppApplication.imageDir,imageFileName);
       if(!imageFile.getParentFile().exists()){
            imageFile.getParentFile().mkdirs();
       }
       Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
       Uri imageUri = null;
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
           imageUri = FileProvider.getUriForFile(PhotoActivity_Landscape.this,
                   AppApplication.getInstance().getPackageName() + ".provider", imageFile);
           i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
       } else {
           imageUri = Uri.fromFile(imageFile);
       }
       i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); //需要这个，有了这个就不会返回data了
       // Request code 0 is the one onActivityResult checks.
       startActivityForResult(i, 0);
    }
	
	@SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0){
            if(resultCode == RESULT_OK){
                //判断文件
                if(imageFile == null || !imageFile.exists()){
                    ApiService.getInstance().upload("拍照出现错误，图片不存在：" + (imageFile == null ? "imageFile is null" : imageFile.getAbsolutePath()));
                    AppApplication.showToast("拍照出现错误");
                    return;
                }
                //读取图片文件信息，降低图片的大小
                File image = imageFile;
                int targetWidth = 500, targetLength = 500;

                // 先得到修改后的图片的宽(高)
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With this flag set, the decode only fills outWidth and outHeight; no pixels are
                // decoded.
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(image.getPath(), options);
                int tt = Math.min(targetWidth, targetLength);
                // min is the smallest factor whose square brings the pixel count down to tt*tt.
                // Example: a 4000x3000 photo gives 12,000,000 / 250,000 = 48, whose square root is
                // 6.93, so min is 7.
                double wh_min = (double) options.outWidth * options.outHeight / (tt * tt);
                int min = (int) Math.ceil(Math.sqrt(wh_min));

                // 取宽宽和高比例中小的那个,因为要保证图片的长宽都小于要求的图片宽和高
                int ss = 128;
                if (tt != -1) {
                    // Per-side ratio, taking the smaller side: for 4000x3000, floor(8) and
                    // floor(6) give 6.
                    int mmm = (int) Math.min(
                            Math.floor(((double) options.outWidth / (double) tt)),
                            Math.floor(((double) options.outHeight / (double) tt)));
                    ss = mmm;
                }
                // The per-side value replaces min only when it is at least as large; for
                // 4000x3000, 6 is less than 7, so min stays 7.
                if (ss >= min && tt != -1) {
                    min = ss;
                }

                // Up to 8, the factor is rounded up to a power of two: 7 steps through 1, 2, 4 and
                // 8, giving 8 and a 500x375 bitmap. Above 8, it is rounded up to a multiple of 8:
                // an 8000x6000 photo gives min 14 and a factor of 16.
                if (min <= 8) {
                    ss = 1;
                    while (ss < min) {
                        ss = ss << 1;
                    }
                } else {
                    ss = 8 * ((min + 7) / 8);
                }

                options.inSampleSize = ss;
                options.inJustDecodeBounds = false;
                options.inInputShareable = true;
                options.inPurgeable = true;
                // An OutOfMemoryError during decoding is reported and turned into a null bitmap,
                // which the check below handles.
                try {
                    bitmap = BitmapFactory.decodeFile(image.getPath(), options);
                } catch (OutOfMemoryError e) {
                    ApiService.getInstance().upload("转换内存溢出:" + e.getMessage());
                    e.printStackTrace();
                    bitmap = null;
                }
                if (bitmap == null) {
                    AppApplication.showToast("拍照出现错误");
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The smaller bitmap is re-encoded at quality 100, and these bytes, not the
                // camera's original, are what save writes to disk.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                this.imageData = baos.toByteArray();
                imageView.setImageBitmap(bitmap);
                //显示
                imageInfoLayout.setVisibility(View.VISIBLE);
            }else{
                // Any result other than RESULT_OK for the camera request closes the screen without
                // setting a result.
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.base_photo);
        // Restoring the saved name keeps imageFile pointing at the file the camera was told to
        // write if the screen is recreated while the camera is open.
        if (savedInstanceState != null && savedInstanceState.getString("imageFileName") != null) {
            imageFileName = savedInstanceState.getString("imageFileName");
        } else {
            imageFileName = UUID.randomUUID().toString()+".jpg";
        }
        imageFile = new File(AppApplication.imageDir,imageFileName);
        //图片信息框
        imageInfoLayout = (LinearLayout) this.findViewById(R.id.layout_imginfo);
        remarkEdit = (EditText) this.findViewById(R.id.edit_remark);
        imageView = (ImageView) this.findViewById(R.id.imageView_img);
        //保存按钮
        Button saveBtn = (Button) this.findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                FileOutputStream fos = null;
                try{
                    // The camera's full-size file is deleted and replaced by imageData. If save is
                    // pressed before a photo was decoded, imageData is null, the write throws, and
                    // the catch shows the failure toast.
                    if(imageFile.exists()){
                        imageFile.delete();
                    }
                    fos = new FileOutputStream(imageFile);
                    fos.write(imageData);
                    fos.close();
                    Intent intent = new Intent();
                    intent.putExtra("remark", remarkEdit.getText().toString());
                    intent.putExtra("imgname", imageFile.getAbsolutePath());
                    // The caller receives the remark text under "remark" and the absolute file
                    // path under "imgname".
                    setResult(RESULT_OK, intent);
                    finish();
                }catch(Exception e){
                    Toast.makeText(getApplicationContext(), "保存文件失败", Toast.LENGTH_LONG).show();
                }finally{
                    try {
                        if(fos != null){
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Button backBtn = (Button) this.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The camera opens as soon as the screen is first created; nothing else starts it.
        if (savedInstanceState == null) {
            takePhoto();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore at the start of onCreate.
        outState.putString("imageFileName", imageFileName);
    }
    

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    
    
    @Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Hands the result to EasyPermissions, which calls onPermissionsGranted or
		// onPermissionsDenied and runs the annotated method.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// Granted: EasyPermissions then runs takePhoto, the @AfterPermissionGranted(1) method.
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Duration 0 is Toast.LENGTH_SHORT; the screen closes because no photo can be taken
		// without the permissions.
		Toast.makeText(this, "没有权限!", 0).show();
		this.finish();
	}

   
}
