/*
 * Small static file helpers. They share a file with other apps through a content URI, build a ring
 * file name, rename and delete files, and list file names by suffix.
 */
package com.bralerix.phonering.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    /**
     * 分享文件：opens the share chooser with the file.
     */
    public static void shareFile(Context context, File file) {
        // The authority must equal a FileProvider declared as the package name plus .fileprovider;
        // getUriForFile throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser read the content URI without holding storage
        // permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享铃声"));
    }

    //铃声文件名，名称中的路径分隔符替换为下划线
    public static String ringFileName(String name) {
        // String.valueOf turns a null name into "null.mp3". Separators are replaced so the name
        // stays a single path segment: "a/b" becomes "a_b.mp3".
        return String.valueOf(name).replace('/', '_').replace('\\', '_') + ".mp3";
    }

    public static boolean renameFile(String oldPath, String newPath) {
        // File.renameTo reports failure as false rather than throwing, for example when the source
        // is missing.
        return new File(oldPath).renameTo(new File(newPath));
    }

    public static boolean deleteLocal(File file) {
        return file.delete();
    }

    /**
     * Names of the files in dir that end with suffix; empty when dir can't be listed.
     */
    public static List<String> getAllFiles(String dir, String suffix) {
        List<String> names = new ArrayList<>();
        // listFiles returns null when dir doesn't exist or isn't a directory, hence the check.
        // Names come back in listFiles order, and the suffix match is case-sensitive.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(suffix)) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }
}
