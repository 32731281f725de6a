// Stand-in for androidx's FileProvider: the content Uri of a file under one of the files-path
// roots the provider of the authority declares in its android.support.FILE_PROVIDER_PATHS
// meta-data, named by the root's name.
package androidx.core.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.Uri;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;

public class FileProvider {
    /** getUriForFile */
    public static Uri h(Context context, String authority, File file) {
        PackageManager pm = context.getPackageManager();
        // Absolute, where androidx's FileProvider compares canonical paths.
        String path = file.getAbsolutePath();
        try (XmlResourceParser paths = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA)
                .loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS")) {
            for (int type = paths.next(); type != XmlPullParser.END_DOCUMENT; type = paths.next()) {
                // Only files-path roots count here and the first match wins; androidx also reads
                // other root types and picks the longest matching root.
                if (type != XmlPullParser.START_TAG || !"files-path".equals(paths.getName())) continue;
                String root = new File(context.getFilesDir(), paths.getAttributeValue(null, "path"))
                        .getAbsolutePath() + "/";
                if (path.startsWith(root)) {
                    return new Uri.Builder().scheme("content").authority(authority)
                            .appendPath(paths.getAttributeValue(null, "name"))
                            .appendEncodedPath(Uri.encode(path.substring(root.length()), "/"))
                            .build();
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("Failed to parse " + authority + " paths", e);
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }
}
