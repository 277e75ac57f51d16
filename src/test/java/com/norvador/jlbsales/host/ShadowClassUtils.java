package com.norvador.jlbsales.host;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of ARouter's start: on a device ARouter finds its generated route classes by
 * scanning the APK's dex files, which Robolectric doesn't have; here the same classes are listed
 * from the class path.
 */
@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> classNames = new HashSet<>();
        // Every class-path root that holds the package folder gives one URL. new File(URI) accepts
        // only file: URIs, so a copy of the package packed in a jar throws here.
        Enumeration<URL> dirs = ShadowClassUtils.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            File[] files = new File(dirs.nextElement().toURI()).listFiles();
            // listFiles gives null when the path is not a folder, and that is read as empty.
            // Subfolders are not searched, and nested A$B classes are listed too.
            for (File file : files == null ? new File[0] : files) {
                if (file.getName().endsWith(".class")) {
                    classNames.add(packageName + "." + file.getName().replace(".class", ""));
                }
            }
        }
        return classNames;
    }
}
