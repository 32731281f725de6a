// Stand-in for Google UMP's ConsentRequestParameters, built with default settings.
package app.permission;

public class ConsentParams {
    private ConsentParams() {
    }

    public static class Builder {
        public ConsentParams build() {
            return new ConsentParams();
        }
    }
}
