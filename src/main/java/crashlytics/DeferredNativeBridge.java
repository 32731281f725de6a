/*
 * Stands in for a native crash component that a deferred provider delivers later. The constructor
 * registers a listener that stores the delivered component in an atomic reference. Until that
 * happens, the query methods return false, and getSessionFiles returns a shared set of files whose
 * getters all return null. Opening a session does not read the reference. Instead it registers its
 * own provider listener and forwards the call to the component handed to that listener.
 */
package crashlytics;

import deferred.DeferredProvider;
import deferred.DeferredResult;
import model.FileStore;
import model.SessionSettings;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class DeferredNativeBridge implements NativeComponent {
  /**
   * Shared by every call made before the component arrives. It holds no state.
   */
  private static final NativeFiles noOpFiles = new NoOpNativeFiles();
  private final DeferredProvider deferredProvider;
  /**
   * Null until the provider delivers. Each method reads it once into a local, so the null check
   * and the call that follows see the same component.
   */
  private final AtomicReference nativeComponent;

  public DeferredNativeBridge(DeferredProvider deferredProvider) {
    this.nativeComponent = new AtomicReference(null);
    this.deferredProvider = deferredProvider;
    deferredProvider.whenAvailable(
        new DeferredProvider.AvailabilityListener() {
          @Override // deferred.DeferredProvider.AvailabilityListener
          public void onAvailable(DeferredResult deferredResult) {
            Logger.getLogger().debug("Crashlytics native component now available.");
            DeferredNativeBridge.this.nativeComponent.set(
                (NativeComponent) deferredResult.get());
          }
        });
  }

  @Override // crashlytics.NativeComponent
  public NativeFiles getSessionFiles(String sessionId) {
    NativeComponent nativeComponent = (NativeComponent) this.nativeComponent.get();
    return nativeComponent == null ? noOpFiles : nativeComponent.getSessionFiles(sessionId);
  }

  @Override // crashlytics.NativeComponent
  public boolean isNativeAvailable() {
    NativeComponent nativeComponent = (NativeComponent) this.nativeComponent.get();
    return nativeComponent != null && nativeComponent.isNativeAvailable();
  }

  @Override // crashlytics.NativeComponent
  public boolean hasNativeSession(String sessionId) {
    NativeComponent nativeComponent = (NativeComponent) this.nativeComponent.get();
    return nativeComponent != null && nativeComponent.hasNativeSession(sessionId);
  }

  @Override // crashlytics.NativeComponent
  public void openSession(final String sessionId, final String generator, final long startedAtSeconds, final SessionSettings sessionSettings) {
    Logger.getLogger().info("Deferring native open session: " + sessionId);
    this.deferredProvider.whenAvailable(
        new DeferredProvider.AvailabilityListener() {
          @Override // deferred.DeferredProvider.AvailabilityListener
          public void onAvailable(DeferredResult deferredResult) {
            ((NativeComponent) deferredResult.get())
                .openSession(sessionId, generator, startedAtSeconds, sessionSettings);
          }
        });
  }

  private static final class NoOpNativeFiles implements NativeFiles {
    private NoOpNativeFiles() {
    }

    @Override // crashlytics.NativeFiles
    public File getAppFile() {
      return null;
    }

    @Override // crashlytics.NativeFiles
    public File getBinaryImageFile() {
      return null;
    }

    @Override // crashlytics.NativeFiles
    public File getFileCollection() {
      return null;
    }

    @Override // crashlytics.NativeFiles
    public FileStore.Entry getMetadataFile() {
      return null;
    }

    @Override // crashlytics.NativeFiles
    public File getMinidumpFile() {
      return null;
    }

    @Override // crashlytics.NativeFiles
    public File getSessionFile() {
      return null;
    }

    @Override // crashlytics.NativeFiles
    public File getUserFile() {
      return null;
    }
  }
}
