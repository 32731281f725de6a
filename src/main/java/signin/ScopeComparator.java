/*
 * Singleton comparator that orders Scope objects by the natural order of the values their q1()
 * methods return.
 */
package signin;

import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeComparator implements Comparator {

	public static final ScopeComparator INSTANCE = new ScopeComparator();

	private ScopeComparator() {
	}

	@Override
    public final int compare(Object obj1, Object obj2) {
		// Any argument that is not a Scope makes these casts throw ClassCastException.
		Scope first = (Scope) obj1;
		Scope second = (Scope) obj2;
		Parcelable.Creator<GoogleSignInAccount> creator = GoogleSignInAccount.CREATOR;
		return first.q1().compareTo(second.q1());
	}
}
