/*
 * Handles two broadcast actions. The install action opens the system package installer for the
 * "apkPath" extra, but only if that file exists and its canonical path lies inside the SD card
 * update folder or "<cache>/update". The update action runs UpdateServiceStarter on a new thread.
 */
package com.calmelia.tv.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sohu.common.util.FileUtils;
import com.sohu.common.util.SdCard;

import java.io.File;
import java.io.IOException;

public class UpdateBroadCastReceiver
  extends BroadcastReceiver
{
  Intent receivedIntent = null;

  public void onReceive(Context context, Intent intent)
  {
    this.receivedIntent = intent;
    if (intent != null)
    {
      if ("com.sohu.tv.apk.install".equals(intent.getAction()))
      {
        String apkPath = this.receivedIntent.getStringExtra("apkPath");
        this.receivedIntent.getBooleanExtra("fromPush", false);
        this.receivedIntent.getIntExtra("pushId", -1);
        // Without a path extra the broadcast is dropped.
        if (apkPath == null)
          return;
        Intent installIntent = new Intent();
        File apkFile = new File(apkPath);
        if (apkFile.exists() && isInUpdateDir(context, apkFile))
        {
          // The folder is made world-traversable and the file world-readable before its file URI
          // is handed to another app.
          FileUtils.chmod("755", apkFile.getParent());
          FileUtils.chmod("644", apkFile.getAbsolutePath());
          installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          installIntent.setAction("android.intent.action.VIEW");
          installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
          context.startActivity(installIntent);
        }
      }
      else if ("com.sohu.tv.apk.update".equals(this.receivedIntent.getAction()))
      {
        new Thread(new UpdateServiceStarter(this, context)).start();
      }
    }
  }

  private static boolean isInUpdateDir(Context context, File apkFile)
  {
    try
    {
      // Canonicalization resolves ".." and symlinks, so a path such as "update/../x.apk" is judged
      // by where it really points.
      String target = apkFile.getCanonicalPath();
      String sdPath = SdCard.getAPKUpdatePath(context);
      if (sdPath != null && isUnder(new File(sdPath).getCanonicalPath(), target))
        return true;
      File cache = context.getApplicationContext().getCacheDir();
      // The same folder UpdateApkTask uses when external storage is unmounted.
      if (cache != null && isUnder(new File(cache.getAbsolutePath() + "/" + "update").getCanonicalPath(), target))
        return true;
    }
    catch (IOException e)
    {
    }
    // An IOException during canonicalization, or a match with neither folder, rejects the file.
    return false;
  }

  private static boolean isUnder(String base, String target)
  {
    // Adding the trailing separator stops sibling matches. With base "/a/update", the target
    // "/a/update2/x.apk" fails against the prefix "/a/update/", and so does the base folder
    // itself.
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return target.startsWith(prefix);
  }
}
