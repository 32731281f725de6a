// Stand-in for Play Games' SnapshotMetadataChange (obfuscated T1.g_2) and its Builder (a_2):
// the cover image and description a commit gives a saved game.
package T1;

import android.graphics.Bitmap;

public class g_2 {
    public final Bitmap coverImage;
    public final String description;

    g_2(Bitmap coverImage, String description) {
        this.coverImage = coverImage;
        this.description = description;
    }

    public static class a_2 {
        private Bitmap coverImage;
        private String description;

        /** setCoverImage */
        public a_2 b(Bitmap coverImage) {
            this.coverImage = coverImage;
            return this;
        }

        /** setDescription */
        public a_2 c(String description) {
            this.description = description;
            return this;
        }

        /** build */
        public g_2 a() {
            return new g_2(coverImage, description);
        }
    }
}
