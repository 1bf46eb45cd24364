/*
 * Checks runtime permissions for the camera and for reading and writing external storage, and asks
 * the user for any not yet granted. Each method returns true only when all of its permissions are
 * already granted. False means a request dialog was started, and the answer arrives later at the
 * activity's permission callback.
 */
package com.ixdetix.santacalling.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class UtilsPermission {


    //Camera Check Permission
    public static boolean CameracheckPermission(Context activity)
    {
        int CameracheckPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        if (CameracheckPermission != PackageManager.PERMISSION_GRANTED) {


            // The context must be an Activity or this cast throws. Request code 0 keeps this
            // result apart from the storage request, which uses code 1.
            ActivityCompat.requestPermissions((Activity) activity, new String[]{Manifest.permission.CAMERA}, 0);


            return false;
        } else {
            return true;

        }

    }

    public static boolean checkReadandWriteRequestPermissions(Context activity) {

        int readStoragecheckPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragecheckPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only the missing permissions are collected, so if read is granted but write is not, the
        // request asks for write alone.
        List<String> listPermissionsNeeded = new ArrayList<>();


        if (readStoragecheckPermission != PackageManager.PERMISSION_GRANTED) {

            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        }
        if (writeStoragecheckPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }





        // An empty list means both were already granted, so no dialog is shown.
        if (!listPermissionsNeeded.isEmpty()) {


            ActivityCompat.requestPermissions((Activity) activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);


            return false;
        } else {
            return true;
        }

    }
}
