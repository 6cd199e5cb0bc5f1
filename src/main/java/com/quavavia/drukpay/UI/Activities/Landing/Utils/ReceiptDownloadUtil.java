/*
 * Renders a laid-out view into a JPEG receipt and either shares it or saves it. sendReceipt writes
 * the image as a new MediaStore entry under Pictures and opens a share chooser with its URI.
 * saveReceipt_ renders the view and passes the bitmap to saveReceipt. saveReceipt requests storage
 * permission when needed, writes a timestamp-named file under DCIM/Druk_PNB, and asks the media
 * scanner to index it.
 */
package com.quavavia.drukpay.UI.Activities.Landing.Utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReceiptDownloadUtil {



    /**
     * The display name is the current time in milliseconds. If insert returns null, nothing is
     * written or shared and no message appears.
     */
    public static void sendReceipt(View view, Activity ctx) {

        String receiptRandomID = ReceiptDownloadUtil.randomNumberGenerate();

        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bm = loadBitmapFromView(view, view.getWidth(), view.getHeight());

        // Save the Bitmap as a JPEG image
        ContentResolver resolver = ctx.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, receiptRandomID);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (uri != null) {
            try {
                ParcelFileDescriptor pfd =
                        resolver.openFileDescriptor(uri
                                , "w");
                FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor());
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                pfd.close();
            } catch (IOException e) {
                e.printStackTrace();
                Master.showToast(ctx.getApplicationContext(), "Receipt could not be saved");
                // Returning here keeps the chooser from sharing an entry whose write failed.
                return;
            }

            // Share the image through a chooser
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            ctx.startActivity(Intent.createChooser(shareIntent, "Share image"));
        }

    }

    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        // RGB_565 uses 16 bits per pixel with no alpha channel, half the memory of ARGB_8888.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    public static String randomNumberGenerate() {
        // Because names have millisecond resolution, two receipts made in the same millisecond
        // share a name.
        String receiptRandomGen = String.valueOf(System.currentTimeMillis());
        return receiptRandomGen;
    }

    public static void saveReceipt_(View view, Activity activity, String messageAmount) {
        Bitmap bm = loadBitmapFromView(view, view.getWidth(), view.getHeight());
        saveReceipt(activity, bm);
    }

    private static void saveReceipt(Activity activity, Bitmap bm) {
        // The permission request is asynchronous. Below Android 10 the write needs the grant, so
        // it waits for the user's next tap; from Android 10 on the grant does not decide it.
        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(),
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission
        .READ_EXTERNAL_STORAGE , android.Manifest.permission.WRITE_EXTERNAL_STORAGE} , 0);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
        }


        String datee = timeStampWithDate ();
        File path =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // mkdir creates only the final folder, so DCIM itself must already exist.
        File dir = new File(path.getPath() + "/Druk_PNB/" );
        if(!dir.exists())
            dir.mkdir();
        File file = new File(path.getPath() + "/Druk_PNB/" + "Transaction_Receipt_" + datee + ".jpg");
        // A receipt saved in the same second gets the same name and replaces this one.
        if(file.exists())
            file.delete();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            // The success toast appears as soon as compress returns, before finally closes the
            // stream.
            Master.showToast(activity.getApplicationContext(), "Receipt Saved Successful");
            Uri uri = Uri.fromFile(file);
            // The scan broadcast lets gallery apps list the new file without waiting for a full
            // rescan.
            Intent share_intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            share_intent.setData(uri);
            activity.sendBroadcast(share_intent);
        }
        catch(Exception e){
            e.printStackTrace();
            Master.showToast(activity.getApplicationContext(), "Receipt could not be saved");
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns fourteen digits in the order day, month, four-digit year, hour, minute, second. A
     * save at 21:05:07 ends in 210507, and two saves in one second give the same string.
     */
    public static String timeStampWithDate(){
        //current date and time
        Date date=new Date();
        // HH is a 24-hour clock, so 03:15:22 and 15:15:22 on one day format differently.
        SimpleDateFormat formatDate = new SimpleDateFormat("ddMMyyyyHHmmss");
        //returning the output string
        return formatDate.format(date);
    }
}
