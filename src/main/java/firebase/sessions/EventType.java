/*
 * Session event kinds, each tied to a fixed number that getNumber returns, with 0 meaning unknown.
 */
package firebase.sessions;

import proto.EnumNumber;

public enum EventType implements EnumNumber {
    EVENT_TYPE_UNKNOWN(0),
    SESSION_START(1);
    
    private final int number;
    
    private EventType(int number) {
        this.number = number;
    }
    
    @Override
    public int getNumber() {
        return this.number;
    }
}
