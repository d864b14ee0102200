/*
 * Edits a point's text note and optional photo and returns both to the caller. It starts from the
 * "info" and "image" extras, the latter a file name inside Config.getImageDir. Tapping the image
 * offers camera or gallery. Camera shots are written straight into the image directory under a
 * timestamp name held in tmp_img, which survives recreation through the saved state; gallery picks
 * are copied there under a fresh timestamp name. Previews are decoded at half the shorter screen
 * side, and the save button writes "info" and the current image name back into the launching
 * intent with RESULT_OK.
 */
package com.galverix.geopro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.galverix.geopro.R;
import com.galverix.geopro.config.Config;
import com.galverix.geopro.utils.FileUtils;
import com.galridor.utils.BitmapHelper;

import java.io.File;
import java.util.Calendar;

public class InfoActivity extends Activity {
    public static final int REQUEST_CODE = 1032;

    private EditText txt_info; // info
    private ImageView img; // image info

    /**
     * The image named by the "image" extra when the screen opened.
     */
    private File old_img; // used to delete
    /**
     * The image that save will report; starts equal to old_img and is replaced by each successful
     * camera or gallery pick.
     */
    private File cur_img; // path to image

    private final int REQUEST_CODE_GALLERY = 1001;

    private final int REQUEST_CODE_CAMERA = 1002;

    /**
     * File the camera was told to write into, set just before launching it and cleared once its
     * result arrives.
     */
    private File tmp_img;
    int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For a 720 by 1280 display this takes 720, which the next step halves to 360 pixels.
        size = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels
                : metrics.heightPixels;

        // use 50% of the smaller screen side
        size *= 0.5f;

        initView();
        // The camera may write after this screen was recreated; its file name is kept across.
        if (savedInstanceState != null) {
            tmp_img = (File) savedInstanceState.getSerializable("tmp_img");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tmp_img", tmp_img);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, for either request, drops the pending camera file name.
        if (resultCode != RESULT_OK) {
            tmp_img = null;
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            // The camera writes into the EXTRA_OUTPUT file and returns no bitmap, so the preview
            // is decoded from that file.
            cur_img = tmp_img;
            tmp_img = null;

            // create bitmap from file image
            if (cur_img != null && cur_img.exists()) {
                Bitmap bm = BitmapHelper.decodeFile(cur_img, size, size, false);
                img.setImageBitmap(bm);

            }
        } else if (requestCode == REQUEST_CODE_GALLERY) {
            // The picked content URI is resolved to a file path through the MediaStore DATA
            // column, reading only the first row.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {
                MediaStore.Images.Media.DATA
            };

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            // Kept so a failed copy can restore the previous image.
            File prev_img = cur_img;
            cur_img = new File(getFilePath(new File(Config.getImageDir(this))));

            // copy to pictures dir
            if (!FileUtils.getInstance().copyFile(picturePath, cur_img.getPath())) {
                // A failed copy keeps the image shown before the pick.
                cur_img = prev_img;
            } else {
                // create bitmap from file image
                Bitmap bm = BitmapHelper.decodeFile(cur_img, size, size, false);
                // The preview is decoded from the copy in the image directory, not from the
                // gallery file.
                img.setImageBitmap(bm);
            }
        }
    }

    private void initView() {
        // A missing or empty name leaves both old_img and cur_img null, so no preview is drawn.
        String img_name = getIntent().getStringExtra("image");
        if (img_name != null && !img_name.equals("")) {
            old_img = new File(Config.getImageDir(this) + File.separator + img_name);
            cur_img = old_img;
        }

        txt_info = (EditText) findViewById(R.id.point_info);
        img = (ImageView) findViewById(R.id.point_image);

        String info = getIntent().getStringExtra("info");
        if (info != null) {
            txt_info.setText(info);
        }

        if (cur_img != null && cur_img.exists()) {
            Bitmap bm = BitmapHelper.decodeFile(cur_img, size, size, false);
            img.setImageBitmap(bm);
        }

        // save button
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // delele old image
                if (cur_img == null && old_img != null && old_img.exists()) {
                    old_img.delete();
                }

                // send data
                Intent i = getIntent();
                i.putExtra("info", txt_info.getText().toString());

                // With no image set, the "image" extra goes back as it came in.
                if (cur_img != null) {
                    // Only the name is returned; the file itself stays in Config.getImageDir.
                    i.putExtra("image", cur_img.getName());
                }

                setResult(RESULT_OK, i);
                finish();
            }
        });

        // on click image
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
    }

    private void openCamera() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File dir = new File(Config.getImageDir(this));
        // The target path is chosen and stored before launch, because the camera's result intent
        // does not carry it back.
        tmp_img = new File(getFilePath(dir));
        Uri uri = Uri.fromFile(tmp_img);

        i.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(i, REQUEST_CODE_CAMERA);
    }

    private void openGallery() {
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(i, REQUEST_CODE_GALLERY);
    }

    private void selectImage() {
        // Position 0 opens the camera; any other position opens the gallery.
        final String[] item = {"Take photo", "Gallery"};

        new AlertDialog.Builder(this).setItems(item,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openCamera();
                        } else {
                            openGallery();
                        }

                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Builds a .jpg name in dir from year, month (1-based), day, hour, minute and second, unpadded
     * and unseparated, so month 1 day 12 and month 11 day 2 both give the same "112" part. When
     * that file exists, suffixes _1 through _99 are tried in turn; the loop stops at _99 and
     * returns it whether or not it exists.
     */
    private String getFilePath(File dir) {
        Calendar c = Calendar.getInstance();

        String tmp = "";
        tmp += c.get(Calendar.YEAR);
        tmp += c.get(Calendar.MONTH) + 1;
        tmp += c.get(Calendar.DATE);
        tmp += c.get(Calendar.HOUR_OF_DAY);
        tmp += c.get(Calendar.MINUTE);
        tmp += c.get(Calendar.SECOND);

        File f = new File(dir.getPath() + File.separator + tmp + ".jpg");

        if (f.exists()) {
            File f1;
            int i = 1;
            do {
                f1 = new File(dir.getPath() + File.separator + tmp + "_" + i + ".jpg");
                i++;
            } while (f1.exists() && i < 100);

            return f1.getPath();
        } else {
            return f.getPath();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics tracking starts here and stops in onStop, pairing with the activity's visible
        // lifetime.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
