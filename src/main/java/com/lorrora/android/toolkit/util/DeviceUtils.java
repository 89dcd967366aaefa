/*
 * Finds the device's primary CPU ABI. It scans /system/build.prop for the ABI list or single-ABI
 * property and keeps the first comma-separated entry. getABI returns the reader's result: null
 * when the file can't be read or neither property appears, and "fail" only if something escapes
 * the reader.
 */
package com.lorrora.android.toolkit.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceUtils {

    private DeviceUtils() {
    }

    private static final String RESULT_FAIL = "fail";

    public static String getABI() {
        String abi = RESULT_FAIL;

        try {
            abi = getAbiUseBugly();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return abi;
    }

    private static String getAbiUseBugly() {
        String propPath = "/system/build.prop";
        String line;
        BufferedReader bufferedReader = null;
        String abi = null;
        FileReader fileReader = null;

        try {
            fileReader = new FileReader(propPath);
            bufferedReader = new BufferedReader(fileReader, 2048);
            while ((line = bufferedReader.readLine()) != null) {
                // A limit of 2 splits only at the first '=', so a value that contains '=' stays
                // whole; lines without '=' are skipped.
                String[] splitLines = line.split("=", 2);
                if (splitLines.length != 2) {
                    continue;
                }
                // 例如:
                // ro.product.cpu.abi=armeabi-v7a
                // ro.product.cpu.abilist=armeabi-v7a,armeabi
                if (splitLines[0].equals("ro.product.cpu.abilist")) {
                    abi = splitLines[1];
                    break;
                } else if (splitLines[0].equals("ro.product.cpu.abi")) {
                    abi = splitLines[1];
                    break;
                }
            }

            if (abi != null) {
                // Keeps the first entry: "armeabi-v7a,armeabi" becomes "armeabi-v7a", and a single
                // value is unchanged.
                String[] abiLine = abi.split(",");
                abi = abiLine[0];
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // The finally block still closes both readers before this null is returned.
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return abi;
    }
}
