/*
 * Gathers a device profile for anti-cheating checks and hands it to a listener as one JSON object.
 * preventCheat throttles collection through the caller's TimeIntervalController and builds the
 * JSON on an IO thread from the static probes below. These probes cover screen size, battery,
 * uptime, hashes of a camera photo and an audio file, gyroscope details, a user-app list, memory,
 * IP, root markers and a timestamp. The caller's stored time is updated only after a profile has
 * been delivered, so a failed collection is retried on the next call.
 */
package com.lorrora.android.toolkit.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 *  反作弊Helper
 */

public class AntiCheatingHelper {
    private static final String KEY_PHONE_DEVICE_ID = "device_id";
    private static final String KEY_PHONE_RESOLUTION = "phone_resolution";
    private static final String KEY_PHONE_TYPE = "phone_type";
    private static final String KEY_PHONE_OS = "phone_os";
    private static final String KEY_PHONE_BOOT_TIME = "opentime";
    private static final String KEY_PHONE_ELECTRICITY = "power";
    private static final String KEY_PHONE_PHOTO_HASHCODE = "photo_hash";
    private static final String KEY_PHONE_GYRO = "gyro";
    private static final String KEY_PHONE_IMEI = "imei";
    private static final String KEY_PHONE_MUSIC_HASHCODE = "music_hash";
    private static final String KEY_PHONE_INSTALLED_APPS = "app";
    private static final String KEY_PHONE_MEMORY_SIZE = "memory_total";
    private static final String KEY_PHONE_AVAILABLE_MEMORY_SIZE = "memory_avl";
    private static final String KEY_PHONE_IP = "ip";
    private static final String KEY_PHONE_IS_ROOT = "root";
    private static final String KEY_TIME_STAMP = "time_stamp";
    //最多上报250个app
    private static final int APP_MAX = 250;
    /**
     * Declared but never read or written.
     */
    private static long TIME_STAMP;
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000. A new collection starts only when
     * more time than this has passed since the stored time.
     */
    private static int TIME_INTERVAL = 24 * 60 * 60 * 1000;

    /**
     * Static synchronized, so concurrent calls only serialize the interval check and the
     * scheduling. The collection itself runs after the lock is released. Both the controller and
     * the listener are required, and a null in either makes the call a no-op.
     */
    public static synchronized void preventCheat(final Activity context, boolean bForce, final TimeIntervalController timeIntervalController, final AntiCheatingDataListener antiCheatingDataListener) {
        if (timeIntervalController == null || antiCheatingDataListener == null) {
            return;
        }
        final long newTime = System.currentTimeMillis();
        long oldTime = timeIntervalController.getOldTime();
        // bForce skips the interval. Otherwise, a stored time of 0 always passes because any
        // current time exceeds 86,400,000.
        if (newTime - oldTime > TIME_INTERVAL || bForce) {
            Observable.create(new Observable.OnSubscribe<JSONObject>() {
                @Override
                public void call(Subscriber<? super JSONObject> subscriber) {
                    JSONObject paramJson = new JSONObject();
                    try {
                        // Requires context to be an Activity because getPhoneResolution reads its
                        // WindowManager. The device ID is stored under both device_id and imei.
                        paramJson.put(KEY_PHONE_DEVICE_ID, AppInfoHelper.getDeviceId(context));
                        paramJson.put(KEY_PHONE_RESOLUTION, getPhoneResolution(context));
                        paramJson.put(KEY_PHONE_TYPE, AppInfoHelper.getDeviceName());
                        paramJson.put(KEY_PHONE_OS, "android" + ":" + AppInfoHelper.getAndroidVersion());
                        paramJson.put(KEY_PHONE_BOOT_TIME, getBootTime());
                        paramJson.put(KEY_PHONE_ELECTRICITY, getSystemElectricity(context));
                        paramJson.put(KEY_PHONE_PHOTO_HASHCODE, getPhotoHashcode(context));
                        HashMap<String, String> gyroInfoMap = getGyroscopeInfo(context);
                        JSONObject jsonObject = new JSONObject();
                        for (String key : gyroInfoMap.keySet()) {
                            String value = gyroInfoMap.get(key);
                            jsonObject.put(key, value);
                        }
                        // The gyroscope map and the app list are stored as JSON text strings, not
                        // nested objects. An absent gyroscope yields "{}".
                        paramJson.put(KEY_PHONE_GYRO, jsonObject.toString());
                        paramJson.put(KEY_PHONE_IMEI, AppInfoHelper.getDeviceId(context));
                        paramJson.put(KEY_PHONE_MUSIC_HASHCODE, getMusicHashcode(context));

                        JSONArray appArray = new JSONArray();
                        List<String> appInfos = getAllApps(context);
                        // Caps the list at 250 names. For example, 300 user apps send only the
                        // first 250 in PackageManager's order.
                        int max = Math.min(appInfos.size(), APP_MAX);
                        for (int i = 0; i < max; i++) {
                            JSONObject appJson = new JSONObject();
                            appJson.put("name", appInfos.get(i));
                            appArray.put(appJson);
                        }
                        paramJson.put(KEY_PHONE_INSTALLED_APPS, appArray.toString());
                        paramJson.put(KEY_PHONE_MEMORY_SIZE, AppInfoHelper.getTotalMem(context));
                        paramJson.put(KEY_PHONE_AVAILABLE_MEMORY_SIZE, AppInfoHelper.getAvailMem(context));
                        paramJson.put(KEY_PHONE_IP, AppInfoHelper.getLocalIpv4Address());
                        paramJson.put(KEY_PHONE_IS_ROOT, isRoot());
                        paramJson.put(KEY_TIME_STAMP, getTimeStamp());
                        // Any exception while building is only printed, and no value is emitted.
                        // onNext never runs, so the time is not saved and the next call collects
                        // again.
                        subscriber.onNext(paramJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<JSONObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(JSONObject jsonObject) {
                    antiCheatingDataListener.onSuccess(jsonObject);
                    // Saves newTime, captured before collection began, so the next interval counts
                    // from the moment the request started.
                    timeIntervalController.saveTime(newTime);
                }
            });
        }
    }


    public static long getBootTime() {
        // Returns the current wall-clock time minus AppInfoHelper's boot-time value.
        return System.currentTimeMillis() - AppInfoHelper.getBootTimeMillis();
    }

    public static String getSystemElectricity(Context context) {
        AppInfoHelper.BatteryInfo batteryInfo = AppInfoHelper.getBatteryInfo(context);
        // Defaults to "-1" when battery info is unavailable. Otherwise it multiplies the fraction
        // by 100 as a float, so 0.5 becomes "50.0%".
        String power = -1 + "";
        if (batteryInfo != null) {
            float batteryPct = batteryInfo.getBatteryPct();
            power = batteryPct * 100 + "%";
        }
        return power;
    }

    public static List<String> getAllApps(Context context) {
        List<String> appList = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packlist = context.getPackageManager()
                    .getInstalledPackages(0);
            for (int i = 0; i < packlist.size(); i++) {
                PackageInfo pak = packlist.get(i);
                //判断是否为非系统预装的应用程序
                if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    // customs applications
                    appList.add(pak.applicationInfo.loadLabel(pm).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appList;
    }

    public static int getPhotoHashcode(Context context) {
        String mPath = null;
        String sdcardPath = Environment.getExternalStorageDirectory().toString();
        Cursor mCursor = null;
        FileInputStream fis = null;
        try {
            ContentResolver mContentResolver = context.getContentResolver();
            // Queries JPEG and PNG images, newest media ID first.
            mCursor =
                    mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                                    MediaStore.Images.ImageColumns._ID,
                                    MediaStore.Images.ImageColumns.DATA
                            },
                            MediaStore.Images.Media.MIME_TYPE + "=? OR "
                                    + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"},
                            MediaStore.Images.ImageColumns._ID + " DESC");
            if (mCursor == null) {
                return 0;
            }
            while (mCursor.moveToNext()) {
                mCursor.getLong(mCursor
                        .getColumnIndex(MediaStore.Images.ImageColumns._ID));
                String file = mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                // Takes the first image under one of the three DCIM camera folders. If none match,
                // mPath stays null and the method returns 0.
                if (file.startsWith(sdcardPath + "/DCIM/100MEDIA")
                        || file.startsWith(sdcardPath + "/DCIM/Camera/")
                        || file.startsWith(sdcardPath + "/DCIM/100Andro")) {
                    mPath = file;
                    break;
                }
            }
            mCursor.close();
            if (!TextUtils.isEmpty(mPath)) {
                File mImageFile = new File(mPath);
                fis = new FileInputStream(mImageFile);
                // Reads the whole image into memory, sized by available(), and hashes the bytes.
                // The result depends only on file content, not on its path.
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                fis.close();
                return Arrays.hashCode(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor and stream may already be closed on the success path. Closing them again
            // here covers the exception path.
            if (mCursor != null) {
                mCursor.close();
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static int getMusicHashcode(Context context) {
        Cursor cursor = null;
        String path = null;
        FileInputStream is = null;
        try {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};
            String clause = MediaStore.Audio.Media.MIME_TYPE
                    + " in ('audio/mpeg','audio/x-ms-wma')";
            // Sorted by file path, so the choice does not depend on when files were added.
            String sortOrder = MediaStore.Audio.Media.DATA;

            cursor = context.getContentResolver().query(uri, projection, clause,
                    null, sortOrder);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        File file = new File(path);
                        // Files over 10,000,000 bytes are skipped and clear path, so the loop ends
                        // on the first existing file within the limit. A listed but missing file
                        // leaves its path set, and reading it later throws and yields 0.
                        if (file.exists() && file.length() > 10 * 1000 * 1000) {
                            path = null;
                        } else if (file.exists()) {
                            break;
                        }
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
            if (!TextUtils.isEmpty(path)) {
                File mMusicFile = new File(path);
                is = new FileInputStream(mMusicFile);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                // Hashes the full bytes of the chosen audio file. The method returns 0 when no
                // file qualifies or reading fails.
                return Arrays.hashCode(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static HashMap<String, String> getGyroscopeInfo(Context context) {
        HashMap<String, String> map = new HashMap<>();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // Devices without a gyroscope get an empty map, not null.
        if (gyroscopeSensor == null) {
            return map;
        }
        map.put("name", gyroscopeSensor.getName());
        map.put("maximumRange", "" + gyroscopeSensor.getMaximumRange());
        map.put("power", "" + gyroscopeSensor.getPower());
        map.put("resolution", "" + gyroscopeSensor.getResolution());
        map.put("type", "" + gyroscopeSensor.getType());
        // The key "ventor" is what ends up in the JSON, so readers of that data must use this
        // spelling.
        map.put("ventor", gyroscopeSensor.getVendor());
        map.put("version", gyroscopeSensor.getVersion() + "");
        return map;
    }

    public static String getPhoneResolution(Activity context) {
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Joined with "*", for example "1080*1920" from the default display's width and height.
        return screenWidth + "*" + screenHeight;
    }

    public static boolean isRoot() {
        boolean root = false;
        try {
            // Reports root only when an su binary exists at one of these two system paths. Any
            // exception leaves the result false.
            if ((!new File("/system/bin/su").exists()) && (!new
                    File("/system/xbin/su").exists())) {
                root = false;
            } else {
                root = true;
            }
        } catch (Exception e) {
        }
        return root;
    }

    public static long getTimeStamp() {
        Date date = new Date();
        return date.getTime();
    }

    public interface AntiCheatingDataListener {
        void onSuccess(JSONObject jsonObject);
    }

    public interface TimeIntervalController {
        long saveTime(long time);

        long getOldTime();
    }
}
