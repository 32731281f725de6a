// Stand-in for Play Games' SnapshotMetadata (obfuscated T1.e_2): names a saved game. Parcelable,
// as the saved-games picker returns it in an intent extra.
package T1;

import android.os.Parcel;
import android.os.Parcelable;

public class e_2 implements Parcelable {
    private final String uniqueName;

    public e_2(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    /** getUniqueName */
    public String j1() {
        return uniqueName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uniqueName);
    }

    public static final Creator<e_2> CREATOR = new Creator<e_2>() {
        @Override
        public e_2 createFromParcel(Parcel in) {
            return new e_2(in.readString());
        }

        @Override
        public e_2[] newArray(int size) {
            return new e_2[size];
        }
    };
}
