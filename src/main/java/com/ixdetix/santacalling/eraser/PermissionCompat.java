/*
 * Requests runtime permissions on an activity, letting an optional interceptor handle the request
 * first. On API 23 and later, it notifies the activity if it listens and then calls the platform
 * request. On older versions, it reports the install-time grant state to a listening activity on
 * the main thread.
 */
package com.ixdetix.santacalling.eraser;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class PermissionCompat extends CompatBase {
   private static PermissionCompat.PermissionInterceptor interceptor;

   public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
      // When an interceptor is set and returns true, nothing else happens.
      if (interceptor == null || !interceptor.interceptRequest(activity, permissions, requestCode)) {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity instanceof PermissionCompat.PermissionRequestListener) {
               ((PermissionCompat.PermissionRequestListener)activity).onPermissionsRequesting(requestCode);
            }

            activity.requestPermissions(permissions, requestCode);
         } else if (activity instanceof PermissionCompat.PermissionResultListener) {
            // Before runtime permissions, report the install-time grant state asynchronously
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
               @Override
               public void run() {
                  // Each result is the PackageManager grant or deny value for the same-index
                  // permission.
                  int[] grantResults = new int[permissions.length];
                  PackageManager packageManager = activity.getPackageManager();
                  String packageName = activity.getPackageName();
                  for(int i = 0; i < permissions.length; ++i) {
                     grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                  }

                  ((PermissionCompat.PermissionResultListener)activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
               }
            });
         }

      }
   }

   public interface PermissionInterceptor {
      boolean interceptRequest(Activity activity, String[] permissions, int requestCode);
   }

   public interface PermissionRequestListener {
      void onPermissionsRequesting(int requestCode);
   }

   public interface PermissionResultListener {
      void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
   }
}
