/*
 * Keeps a Google sign-in account and its status in final fields. getStatus satisfies l_2, and
 * getAccount returns the account as passed in, null included.
 */
package signin;

import A1.l_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class SignInResult implements l_2 {

	private final GoogleSignInAccount account;
	private final Status status;

	public SignInResult(GoogleSignInAccount account, Status status) {
		this.account = account;
		this.status = status;
	}

	public GoogleSignInAccount getAccount() {
		return this.account;
	}

	@Override
    public Status getStatus() {
		return this.status;
	}
}
