/*
 * Logging environments, each carrying the fixed number that getNumber returns; 0 is the unknown
 * value and 1 to 3 name the other three.
 */
package firebase.sessions;

import proto.EnumNumber;

public enum LogEnvironment implements EnumNumber {
    LOG_ENVIRONMENT_UNKNOWN(0),
    LOG_ENVIRONMENT_AUTOPUSH(1),
    LOG_ENVIRONMENT_STAGING(2),
    LOG_ENVIRONMENT_PROD(3);
    
    private final int number;
    
    private LogEnvironment(int number) {
        this.number = number;
    }
    
    @Override
    public int getNumber() {
        return this.number;
    }
}
