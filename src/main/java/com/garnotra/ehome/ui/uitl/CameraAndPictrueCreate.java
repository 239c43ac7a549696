/*
 * Starts the system camera or gallery picker for a photo, then turns the chosen image into a saved
 * file. The camera methods point the capture at a path from getFileName and remember that file in
 * the static imgFile. The gallery methods start a pick of an external image. Both use request
 * codes 100 and 200, so a caller's onActivityResult can tell the sources apart and then call
 * getPictruePath for a gallery Uri, or rotateByExif or saveBitmapFile for a camera file. Those
 * routes decode the image, pass it through BitmapUtil and save a copy named by the current time in
 * milliseconds.
 */
package com.garnotra.ehome.ui.uitl;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.garnotra.ehome.utils.BitmapUtil;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.ToastUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CameraAndPictrueCreate {
    /**
     * Holds the target of the most recent camera capture; each call to either getBitmapFromCamera
     * overwrites it.
     */
    public static File imgFile=null;
 	/**
 	 * Request codes given to startActivityForResult; the result handler matches on them to know
 	 * which source returned.
 	 */
 	public static final int GETBITMAPFROMCAMERA=100;
    public static final int GETBITMAPFROMPICTRUE=200;
    
    /**
     * Returns the external storage root when it is mounted, and otherwise the app's cache
     * directory, as a path string; getFileName appends "/image.png" to it.
     */
    public static String getSDPath(Context ctx){
    	 File sdDir = null;   
         boolean sdCardExist = Environment.getExternalStorageState()   
                             .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在   
         if   (sdCardExist)                               
         {                             
           sdDir = Environment.getExternalStorageDirectory();//获取跟目录   
         } else {
        	 sdDir=ctx.getCacheDir();
         }

         return sdDir.toString();   
         
    }
    	 
    /**
     * The name is always image.png, so each new capture lands on the same path as the last one.
     * Example: with storage mounted at /storage/emulated/0 the result is
     * /storage/emulated/0/image.png.
     */
    public static String getFileName(Context ctx){
        String fil= getSDPath(ctx)+"/image.png";
        Log.e("-------------获取保存图片的路径："+fil);
        Log.e("-------------获取保存图片的路径："+fil);
       return  fil;
    }
    
    //调用摄像头拍照
    public static File getBitmapFromCamera(Activity atc,String fileName){
    	  imgFile=new File(fileName);
    	   Uri uri = Uri.fromFile(imgFile);
 	      Intent intent1=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
 	      intent1.putExtra(MediaStore.Images.Media.ORIENTATION,0);
 	      intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
 	      // The result arrives in the activity's onActivityResult with request code 100; the
 	      // returned File is the same object stored in imgFile.
 	      atc.startActivityForResult(intent1,CameraAndPictrueCreate.GETBITMAPFROMCAMERA);
 	      return imgFile;
    }
    
    /**
     * Fragment form of the method above; the result is delivered to the fragment's
     * onActivityResult.
     */
    public static File getBitmapFromCamera(Fragment atc,String fileName){
	  	  imgFile=new File(fileName);
	   	   Uri uri = Uri.fromFile(imgFile);
	 	      Intent intent1=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	 	      intent1.putExtra(MediaStore.Images.Media.ORIENTATION,0);
	 	      intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
	 	      atc.startActivityForResult(intent1, CameraAndPictrueCreate.GETBITMAPFROMCAMERA);
	 	      return imgFile;
	    }
    
    //调用相册选择照片
    public static void getBitmapFromPictrue(Activity atc){
    	 Intent intent2=new Intent(Intent.ACTION_PICK,null);
         intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
         atc.startActivityForResult(intent2, CameraAndPictrueCreate.GETBITMAPFROMPICTRUE);
    }
    public static void getBitmapFromPictrue(Fragment atc){
	    Intent intent2=new Intent(Intent.ACTION_PICK,null);
	         intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
	         atc.startActivityForResult(intent2, CameraAndPictrueCreate.GETBITMAPFROMPICTRUE);
    }
    
    
    /**
     * Opens the Uri read-only through the ContentResolver, decodes the whole image at full size
     * from the descriptor, then closes the descriptor; an IOException from opening goes to the
     * caller.
     */
    private static Bitmap getBitmapFromUri(Context context, Uri uri)
            throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver()
                .openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = null;
        if (parcelFileDescriptor != null) {
            fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        }
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        if (parcelFileDescriptor != null) {
            parcelFileDescriptor.close();
        }
        return image;
    }
    /**
     * Decodes a picked gallery Uri and saves it through BitmapUtil.saveBitmap under a name made of
     * the current millisecond time; returns null when an IOException is caught or the saved path
     * is empty.
     */
    public static File getPictruePath(Activity atc,Uri uri){
        String path1="";
        try {
            Bitmap bitmapFromUri = getBitmapFromUri(atc, uri);
            path1= BitmapUtil.saveBitmap(atc,bitmapFromUri,""+ System.currentTimeMillis());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(path1)?null:new File(path1);
    }
  //图片旋转
    public static File rotateByExif(Context ctx,String path){
    	  // Reads the EXIF orientation as 0, 90, 180 or 270 degrees and rotates by that amount; a
    	  // photo tagged ORIENTATION_ROTATE_90 is turned 90 degrees before it is saved.
    	  int degress = getPictureDegree(path);	
    	  return rotateBitmap(ctx, path, degress);
    }
    
    /**
     * Builds the rotated bitmap with filtering, and null in gives null out; for 90 or 270 degrees
     * the width and height swap, so a 400x300 image becomes 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap,int degress){
    	if (bitmap!=null) {   
    	           Matrix m = new Matrix();   
    	          m.postRotate(degress);   
    	             bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap   
    	                        .getHeight(), m, true);  
    	             return bitmap;   
    	    }
    	return null;   
    }
    
    public static File rotateBitmap(Context ctx,String path,int degress){
    	  String path1="";
        try {
			ContentResolver cr = ctx.getContentResolver();
			// Inserts the file into the MediaStore image collection first, then reads it back
			// through the returned content Uri, which also adds a gallery entry.
			Uri imgUri = Uri.parse(MediaStore.Images.Media.insertImage(cr, path, null, null));
			InputStream imgIS = cr.openInputStream(imgUri);
			// A null result from BitmapUtil.comp skips the rotation, and the method then returns
			// null.
			Bitmap b = BitmapUtil.comp(imgIS);
			if (b!=null) {   
	    	           Matrix m = new Matrix();   
	    	          m.postRotate(degress);   
	    	             Bitmap b1 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b   
	    	                        .getHeight(), m, true);  
	    	             path1= BitmapUtil.saveBitmap(ctx, b1, ""+System.currentTimeMillis());
	    	    }
			
        } catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        // Null when nothing was saved, including when the inserted Uri could not be opened.
        return TextUtils.isEmpty(path1)?null:new File(path1);
      
    }
    
    /**
     * Maps the EXIF orientation tag to degrees; any other tag value, a missing tag or a read
     * failure gives 0.
     */
    public static int getPictureDegree(String path ){
      int degree = 0;
      try {
           ExifInterface exifInterface = new ExifInterface(path);
          int orientation = exifInterface
                   .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
          switch (orientation) {
           case ExifInterface.ORIENTATION_ROTATE_90:
                  degree = 90;
                  break;
           case ExifInterface.ORIENTATION_ROTATE_180:
                  degree = 180;
                  break;
           case ExifInterface.ORIENTATION_ROTATE_270:
                  degree = 270;
                  break;
         }
       } catch (IOException e) {
         e.printStackTrace();
       }
     return degree;
    }
    
    /**
     * Inserts the file into MediaStore, decodes it through BitmapUtil.comp and saves a copy named
     * by the current millisecond time. Any exception shows the "image too large to upload" toast
     * and yields an empty string rather than null.
     */
    public static String saveBitmapFile(Context ctx,File file){
		String name="";
    	  try{
				ContentResolver cr = ctx.getContentResolver();
				Uri imgUri = Uri.parse(MediaStore.Images.Media.insertImage(cr, file.getAbsolutePath(), null, null));
				InputStream imgIS = cr.openInputStream(imgUri);
				Bitmap b = BitmapUtil.comp(imgIS);
				name = BitmapUtil.saveBitmap(ctx, b, System.currentTimeMillis()+"");
				Log.e("--------------------保存图片到："+name);
    	  }catch(Exception e){
    		  ToastUtil.getInstance(ctx).show("图片过大，不宜上传");
    		e.printStackTrace();  
    		name="";
    	  }
    	return name;
    }
    
    /**
     * Deletes the file from disk and removes the MediaStore rows whose _data column equals its
     * path; returns true whenever the file existed, without checking either deletion's outcome.
     */
    public static boolean deleteBitmapFile(Context ctx,File file){
		boolean delStatus = false;
    	  if(file.exists()){
				file.delete();
				ContentResolver cr = ctx.getContentResolver();
				cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{file.toString()});
				delStatus=true;
    	  }
    	  return delStatus;
    }
    
}
