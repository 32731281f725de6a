// Stand-in for Play Games' GamesClient: nothing pops up here, so the popup view is not used.
package M1;

import android.view.View;

public class GamesClient {
    /** setViewForPopups */
    public void g(View view) {
    }
}
