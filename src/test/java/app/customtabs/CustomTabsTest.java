/*
 * Exercises the Binder transaction layout of the custom tabs service and callback interfaces
 * without a real service. The first test sends calls through the proxy that Stub.asInterface gives
 * for a local Binder, which parses each transaction and records it. The second test writes parcels
 * by hand through transact, then checks that the stub dispatches each one to the right callback
 * and returns a result.
 */
package app.customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsTest {

    /** A remote service binder that records each transaction it receives and answers 1. */
    private static class RemoteService extends Binder {
        final List<String> calls = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // This throws unless the parcel starts with the service's interface token, so it also
            // checks that the proxy writes the token.
            data.enforceInterface(CustomTabsService.descriptor);
            if (code == 2) {
                calls.add("warmup " + data.readLong());
            } else {
                // Every call except warmup starts with the session's callback binder, null here,
                // which must be consumed before the arguments can be read.
                data.readStrongBinder();
                if (code == 4) {
                    // A nullable Uri arrives as a presence int: 1 followed by the Uri, or 0 alone.
                    calls.add("mayLaunchUrl " + (data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null));
                } else if (code == 8) {
                    // The int after the message is the bundle's presence flag, 0 because the
                    // extras were null.
                    calls.add("postMessage " + data.readString() + " " + data.readInt());
                }
            }
            // The proxy reads the exception header before the result, so it must be written first.
            // The 1 reads back as true for boolean calls and as 1 for postMessage.
            reply.writeNoException();
            reply.writeInt(1);
            return true;
        }
    }

    @Test
    public void serviceProxyCallsArriveAsTheirTransactions() throws Exception {
        RemoteService remote = new RemoteService();
        CustomTabsService service = CustomTabsService.Stub.asInterface(remote);

        assertTrue(service.warmup(5L));
        assertTrue(service.mayLaunchUrl(null, Uri.parse("https://example.org/a")));
        assertEquals(1, service.postMessage(null, "hello", null));

        assertEquals(List.of("warmup 5", "mayLaunchUrl https://example.org/a", "postMessage hello 0"),
                remote.calls);
    }

    @Test
    public void callbackStubDeliversEachCallback() throws Exception {
        List<String> calls = new ArrayList<>();
        CustomTabsCallback.Stub stub = new CustomTabsCallback.Stub() {
            public void onNavigationEvent(int event, Bundle extras) { calls.add("navigation " + event + " " + extras.getString("k")); }
            public void extraCallback(String name, Bundle args) { calls.add("extra " + name); }
            public void onMessageChannelReady(Bundle extras) { calls.add("channel"); }
            public void onPostMessage(String message, Bundle extras) { calls.add("message " + message); }
            public void onRelationshipValidationResult(int relation, Uri origin, boolean result, Bundle extras) {
                calls.add("relation " + relation + " " + origin + " " + result);
            }
            public Bundle extraCallbackWithResult(String name, Bundle args) {
                Bundle bundle = new Bundle();
                bundle.putString("answer", name);
                return bundle;
            }
            public void onActivityResized(int height, int width, Bundle extras) { calls.add("resized " + height + "x" + width); }
            public void onWarmupCompleted(Bundle info) { calls.add("warm"); }
            public void onDisplayRegionChanged(int a, int b, int c, int d, int cause, Bundle info) { calls.add("region " + cause); }
            public void onUiEvent(Bundle extras) { calls.add("ui"); }
            public void onPanelStateChanged(Bundle extras) { calls.add("panel"); }
        };

        Bundle extras = new Bundle();
        extras.putString("k", "v");
        // Code 2 is the navigation event: the event int, then presence 1 and the bundle that
        // carries k=v.
        transact(stub, 2, data -> { data.writeInt(4); data.writeInt(1); extras.writeToParcel(data, 0); });
        transact(stub, 5, data -> { data.writeString("hi"); data.writeInt(0); });
        // Code 6 is the relationship result: relation 2, a present Uri, result 1 read as true, and
        // null extras.
        transact(stub, 6, data -> {
            data.writeInt(2);
            data.writeInt(1);
            Uri.writeToParcel(data, Uri.parse("https://example.org"));
            data.writeInt(1);
            data.writeInt(0);
        });
        transact(stub, 8, data -> { data.writeInt(300); data.writeInt(200); data.writeInt(0); });
        // Code 10 carries five ints, 0 to 4. The fifth is the cause, so the record is region 4.
        transact(stub, 10, data -> { for (int i = 0; i < 5; i++) data.writeInt(i); data.writeInt(0); });
        // Code 7 is the only call here whose reply is checked. It logs nothing, so calls ends with
        // five entries.
        Parcel reply = transact(stub, 7, data -> { data.writeString("ask"); data.writeInt(0); });

        assertEquals(List.of("navigation 4 v", "message hi", "relation 2 https://example.org true",
                "resized 300x200", "region 4"), calls);
        reply.setDataPosition(0);
        reply.readException();
        // The 1 is the presence flag ahead of the returned bundle, whose answer echoes the name.
        assertEquals(1, reply.readInt());
        assertEquals("ask", Bundle.CREATOR.createFromParcel(reply).getString("answer"));
    }

    private interface Writer {
        void write(Parcel data);
    }

    private static Parcel transact(Binder binder, int code, Writer writer) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Every transaction starts with the callback interface token, which the stub checks before
        // dispatching.
        data.writeInterfaceToken(CustomTabsCallback.descriptor);
        writer.write(data);
        data.setDataPosition(0);
        // The stub answers true for a code it handles.
        assertTrue(binder.transact(code, data, reply, 0));
        return reply;
    }
}
