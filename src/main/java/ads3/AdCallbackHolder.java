/*
 * Holds the optional load callback that concrete listeners notify on their own terms.
 */
package ads3;

public abstract class AdCallbackHolder {

	protected o3.b_2 callback;

	public void setCallback(o3.b_2 callback) {
		this.callback = callback;
	}
}
