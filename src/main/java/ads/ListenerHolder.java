/*
 * Holds the callback that load registers, for subclasses to notify.
 */
package ads;

public abstract class ListenerHolder {
    protected o3.b_2 listener;

    public void setListener(o3.b_2 listener) {
        this.listener = listener;
    }
}
