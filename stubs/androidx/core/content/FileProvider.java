// Stand-in for androidx's FileProvider: the content Uri of a file in the app's files dir, under
// the provider's authority.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    /** getUriForFile */
    public static Uri h(Context context, String authority, File file) {
        String root = context.getFilesDir().getAbsolutePath() + "/";
        String path = file.getAbsolutePath();
        if (!path.startsWith(root)) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        return new Uri.Builder().scheme("content").authority(authority)
                .appendPath("files").appendEncodedPath(Uri.encode(path.substring(root.length()), "/"))
                .build();
    }
}
