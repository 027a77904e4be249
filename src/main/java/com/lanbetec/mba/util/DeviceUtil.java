/*
 * Static helpers that answer questions about the running Android device: whether the platform is
 * at least a given API level, storage state and free or total space, the app's memory class,
 * screen size and density conversions. The storage methods use the version checks to choose the
 * StatFs or File call the running API level offers, falling back to block counts on older
 * releases.
 */
package com.lanbetec.mba.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class DeviceUtil {
    /**
     * Each of these compares Build.VERSION.SDK_INT with a named version code, so it is true on
     * that release and every later one.
     */
    public static boolean froyoAbove(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
 
    public static boolean gingerbreadAbove(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
 
    public static boolean gingerbreadMR1Above(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
    }
 
    public static boolean honeycombAbove(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
 
    public static boolean honeycombMR1Above(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }
 
    public static boolean honeycombMR2Above(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }
 
    public static boolean icecreamsandwichAbove(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
 
    public static boolean icecreamsandwichMR1Above(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }
 
    public static boolean jellybeanAbove(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
 
    public static boolean jellybeanMR1Above(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
    
    public static boolean jellybeanMR2Above(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
 
    public static boolean kitkatAbove(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
 
    /**
     * NewApi lint is suppressed on these methods because their newer calls sit behind a version
     * check made at run time.
     */
    @SuppressLint("NewApi")
    public static boolean isExternalStorageRemovable(){
        // Before Gingerbread the storage is treated as removable.
        return gingerbreadAbove()? Environment.isExternalStorageRemovable(): true;
    }
 
    @SuppressLint("NewApi")
    public static boolean isExternalStorageAvailable(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)?
                true: false;
    }
 
    @SuppressLint("NewApi")
    public static long getUsableSpace(String path){
        long usableSpace = 0;
        // A null path yields 0 rather than an exception.
        if(null == path){
            usableSpace = 0;
        }else if(gingerbreadAbove()){
            usableSpace = new File(path).getUsableSpace();
        }else{
            StatFs stats = new StatFs(path);
            // The cast to long before multiplying avoids int overflow: 4096-byte blocks times
            // 1,000,000 free blocks is 4,096,000,000, past the int maximum of 2,147,483,647.
            usableSpace = stats.getBlockSize() * (long)stats.getAvailableBlocks();
        }
        return usableSpace;
    }
 
    public static int getMemoryClass(Context context){
        // Returns the per-app heap size class, in megabytes, that ActivityManager reports.
        int memoryClass = ((ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE)).getMemoryClass();
        return memoryClass;
    }
 
    @SuppressLint("NewApi")
    public static long getAvailableExternalStorageSize(){
        if(isExternalStorageAvailable()){
            StatFs statfs = new StatFs(
                    Environment.getExternalStorageDirectory().getPath()
            );
            return jellybeanMR2Above()? statfs.getAvailableBytes():
                statfs.getBlockSize() * (long) statfs.getAvailableBlocks();
        }
        // -1 signals that external storage is not mounted, so callers can tell it apart from a
        // full volume that reports 0.
        return -1;
    }
 
    @SuppressLint("NewApi")
    public static long getAvailableInternalStorageSize(){
        StatFs statfs = new StatFs(
                Environment.getDataDirectory().getPath()
        );
        // Internal storage has no mounted check; the data directory is read directly.
        return jellybeanMR2Above()? statfs.getAvailableBytes():
            statfs.getBlockSize() * (long) statfs.getAvailableBlocks();
    }
 
    @SuppressLint("NewApi")
    public static long getTotalExternalStorageSize(){
        if(isExternalStorageAvailable()){
            StatFs statfs = new StatFs(
                    Environment.getExternalStorageDirectory().getPath()
            );
            return jellybeanMR2Above()? statfs.getTotalBytes():
                statfs.getBlockSize() * (long) statfs.getBlockCount();
        }
        return -1;
    }
 
    @SuppressLint("NewApi")
    public static long getTotalInternalStorageSize(){
        StatFs statfs = new StatFs(
                Environment.getDataDirectory().getPath()
        );
        return jellybeanMR2Above()? statfs.getTotalBytes():
            statfs.getBlockSize() * (long) statfs.getBlockCount();
    }
    
    public static int getDisplayWidth(Context context){
        return context.getResources().getDisplayMetrics().widthPixels;
    }
 
    public static int getDisplayHeight(Context context){
        return context.getResources().getDisplayMetrics().heightPixels;
    }
 
    public static int dip2px(Context context, float dpValue) {
    	final float scale = context.getResources().getDisplayMetrics().density;
    	// Adding 0.5 before truncating rounds to the nearest pixel for positive values: 3 dp at
    	// density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
    	return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
    	final float scale = context.getResources().getDisplayMetrics().density;
    	// Same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5 = 3.83, truncated to 3
    	// dp.
    	return (int) (pxValue / scale + 0.5f);
    }
}
