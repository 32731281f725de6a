// Stand-in for libGDX's Android backend configuration (see AndroidApplication); only the field
// the launcher sets.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public boolean useImmersiveMode;
}
