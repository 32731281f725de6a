/*
 * Defines the callbacks a custom tabs service sends back to a client, and the receiving side that
 * turns incoming binder transactions back into those method calls. Stub.onTransact checks the
 * interface token, then reads each transaction's arguments in a fixed order chosen by its code and
 * calls the matching abstract method, which a subclass implements. Nullable Bundle and Uri
 * arguments travel behind an int presence flag handled by ParcelUtils, so sender and receiver must
 * agree on the field order for every code.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface for callbacks from a custom tabs service.
 */
public interface CustomTabsCallback extends IInterface {

    /**
     * Replacing each '$' with '.' yields the dotted token that call transactions must carry and
     * that INTERFACE_TRANSACTION returns.
     */
    String descriptor = "android$support$customtabs$ICustomTabsCallback".replace('$', '.');

    public void onNavigationEvent(int navigationEvent, Bundle extras);

    public void extraCallback(String callbackName, Bundle args);

    public void onMessageChannelReady(Bundle extras);

    public void onPostMessage(String message, Bundle extras);

    public void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result,
                                               Bundle extras);

    /**
     * The only callback that returns a value; onTransact sends the returned Bundle, null included,
     * back in the reply parcel.
     */
    public Bundle extraCallbackWithResult(String callbackName, Bundle args);

    public void onActivityResized(int height, int width, Bundle extras);

    public void onWarmupCompleted(Bundle info);

    public void onDisplayRegionChanged(int oldTopX, int oldTopY, int oldBottomX,
                                       int oldBottomY, int cause, Bundle extras);

    public void onUiEvent(Bundle extras);

    public void onPanelStateChanged(Bundle extras);

    /**
     * Utilities for parcelable transport.
     *
     * A leading int flag tells whether a parcelable follows.
     */
    abstract class ParcelUtils {
        /**
         * Consumes the leading flag first; a zero flag returns null and reads nothing more, so the
         * caller's next read still lines up with the next field. Any nonzero flag lets the creator
         * read the object.
         */
        private static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        /**
         * Mirror of readParcelable: writes 1 and then the object, or 0 alone for null, so a reader
         * always finds the same one-int prefix.
         */
        private static void writeNullableParcelable(Parcel parcel, Parcelable parcelable,
                                                    int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    /**
     * Binder base that dispatches incoming transactions to this interface.
     */
    abstract class Stub extends Binder implements CustomTabsCallback {

        public Stub() {
            // Registers this object under the descriptor so a same-process queryLocalInterface
            // lookup can return it directly instead of going through a proxy.
            this.attachInterface(this, CustomTabsCallback.descriptor);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel receive, Parcel putBack,
                                  int flags)
                throws RemoteException {
            String descriptor = CustomTabsCallback.descriptor;

            // Every call transaction, handled or not, must carry this interface's token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                receive.enforceInterface(descriptor);
            }

            switch (code) {
                // INTERFACE_TRANSACTION lies outside the call range, so it is answered without the
                // token check by writing the descriptor into the reply.
                case INTERFACE_TRANSACTION:
                    putBack.writeString(descriptor);
                    return true;
                // Arguments must be read in exactly the order the sender wrote them: here the int
                // event code, then the flagged Bundle.
                case 2:
                    int navigationEvent = receive.readInt();
                    Bundle navigationArgs =
                            (Bundle) ParcelUtils.readParcelable(receive, Bundle.CREATOR);
                    onNavigationEvent(navigationEvent, navigationArgs);
                    break;
                case 3:
                    String name = receive.readString();
                    Bundle callbackArgs =
                            (Bundle) ParcelUtils.readParcelable(receive, Bundle.CREATOR);
                    extraCallback(name, callbackArgs);
                    break;
                case 4:
                    Bundle messageChannelArgs =
                            (Bundle) ParcelUtils.readParcelable(receive, Bundle.CREATOR);
                    onMessageChannelReady(messageChannelArgs);
                    // Only codes 4, 5 and 7 write a no-exception header into the reply; the other
                    // handled codes leave the reply empty.
                    putBack.writeNoException();
                    break;
                case 5:
                    String message = receive.readString();
                    Bundle messageArgs = (Bundle) ParcelUtils.readParcelable(receive, Bundle.CREATOR);
                    onPostMessage(message, messageArgs);
                    putBack.writeNoException();
                    break;
                case 6:
                    int relation = receive.readInt();
                    Uri origin = (Uri) ParcelUtils.readParcelable(receive, Uri.CREATOR);
                    // The boolean travels as an int, and any nonzero value reads as true, so 1 and
                    // 2 both give true.
                    boolean result = receive.readInt() != 0;
                    Bundle relationArgs =
                            (Bundle) ParcelUtils.readParcelable(receive, Bundle.CREATOR);
                    onRelationshipValidationResult(relation, origin, result, relationArgs);
                    break;
                case 7:
                    String resultCallbackName = receive.readString();
                    Bundle resultArgs = (Bundle) ParcelUtils.readParcelable(receive, Bundle.CREATOR);
                    Bundle resultCallbackValue =
                            extraCallbackWithResult(resultCallbackName, resultArgs);
                    // The reply holds the no-exception header first, then the presence flag and
                    // the Bundle, so the caller must read them in that order; a null result is
                    // sent as a single 0 after the header.
                    putBack.writeNoException();
                    ParcelUtils.writeNullableParcelable(putBack, resultCallbackValue,
                            Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                case 8:
                    int height = receive.readInt();
                    int width = receive.readInt();
                    Bundle sizeInfo = (Bundle) ParcelUtils.readParcelable(receive, Bundle.CREATOR);
                    onActivityResized(height, width, sizeInfo);
                    break;
                case 9:
                    Bundle warmupCompletedInfo =
                            (Bundle) ParcelUtils.readParcelable(receive, Bundle.CREATOR);
                    onWarmupCompleted(warmupCompletedInfo);
                    break;
                case 10:
                    // The four previous region coordinates are read before the cause code,
                    // matching the order of onDisplayRegionChanged's parameters.
                    int oldTopX = receive.readInt();
                    int oldTopY = receive.readInt();
                    int oldBottomX = receive.readInt();
                    int oldBottomY = receive.readInt();
                    int cause = receive.readInt();
                    Bundle displayRegionInfo =
                            (Bundle) ParcelUtils.readParcelable(receive, Bundle.CREATOR);
                    onDisplayRegionChanged(oldTopX, oldTopY, oldBottomX, oldBottomY, cause,
                            displayRegionInfo);
                    break;
                case 11:
                    Bundle uiEventInfo = (Bundle) ParcelUtils.readParcelable(receive, Bundle.CREATOR);
                    onUiEvent(uiEventInfo);
                    break;
                case 12:
                    Bundle panelArgs = (Bundle) ParcelUtils.readParcelable(receive, Bundle.CREATOR);
                    onPanelStateChanged(panelArgs);
                    break;
                // Codes not listed, including 1, fall to Binder's default handling, and its return
                // value is passed back unchanged.
                default:
                    return super.onTransact(code, receive, putBack,
                            flags);
            }
            // Returning true tells the binder framework that the code was handled.
            return true;
        }
    }
}
