// Stand-in for the Drive API's scope constants (obfuscated J1.b_2): f is the app-data folder
// scope that saved games need.
package J1;

import com.google.android.gms.common.api.Scope;

public class b_2 {
    public static final Scope f = new Scope("https://www.googleapis.com/auth/drive.appdata");
}
