// Stand-in for libGDX's Android backend, which needs a GL device and native libraries that
// Robolectric lacks. It is an Activity that runs the game on the headless backend's parts: files,
// preferences, audio and net from gdx-backend-headless, a GL20 that answers success, an 800x480
// graphics whose frame time is a fixed 1/60 s, and an input that keeps the game's processor so a
// run can touch the screen. Frames are posted on the main Looper, so idling it advances the game.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SharedLibraryLoader;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class AndroidApplication extends Activity implements Application {
    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Array<Runnable> runnables = new Array<>();
    private final Array<LifecycleListener> lifecycleListeners = new Array<>();
    private final ObjectMap<String, Preferences> preferences = new ObjectMap<>();
    private ApplicationListener listener;
    private Graphics graphics;
    private Input input;
    private Files files;
    private Audio audio;
    private Net net;
    private boolean running;
    private int logLevel = LOG_INFO;
    /**
     * Logs go to the headless logger, which prints to standard output, not to Android's Log as
     * libGDX's backend does.
     */
    private ApplicationLogger logger = new com.badlogic.gdx.backends.headless.HeadlessApplicationLogger();

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            Runnable[] queued;
            synchronized (runnables) {
                queued = runnables.toArray(Runnable.class);
                runnables.clear();
            }
            for (Runnable r : queued) r.run();
            listener.render();
            if (running) handler.postDelayed(this, FRAME_MS);
        }
    };

    /**
     * The config is ignored here, whereas libGDX's backend applies settings such as
     * useImmersiveMode.
     */
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        new SharedLibraryLoader().load("gdx");
        this.listener = listener;
        files = new HeadlessFiles();
        audio = new MockAudio();
        net = new HeadlessNet(new HeadlessApplicationConfiguration());
        graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 800;
            }

            @Override
            public int getHeight() {
                return 480;
            }

            @Override
            public int getBackBufferWidth() {
                return 800;
            }

            @Override
            public int getBackBufferHeight() {
                return 480;
            }

            @Override
            public float getDeltaTime() {
                return 1 / 60f;
            }
        };
        input = new MockInput() {
            private InputProcessor processor;

            @Override
            public void setInputProcessor(InputProcessor processor) {
                this.processor = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return processor;
            }
        };
        // Any IntBuffer argument gets 1 at index 0 and int results are 1, so every generated
        // handle is 1 and status queries such as a shader compile check read as passed; String
        // results are empty and other object results are null.
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    if (args != null) {
                        for (Object arg : args) {
                            if (arg instanceof IntBuffer) ((IntBuffer) arg).put(0, 1);
                        }
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) return 1;
                    if (type == boolean.class) return true;
                    if (type == String.class) return "";
                    return null;
                });
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.input = input;
        Gdx.files = files;
        Gdx.audio = audio;
        Gdx.net = net;
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        listener.create();
        listener.resize(800, 480);
        running = true;
        handler.postDelayed(frame, FRAME_MS);
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onPause() {
        if (running) {
            running = false;
            handler.removeCallbacks(frame);
            for (LifecycleListener l : lifecycleListeners) l.pause();
            listener.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listener != null && !running && !isFinishing()) {
            for (LifecycleListener l : lifecycleListeners) l.resume();
            listener.resume();
            running = true;
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    @Override
    protected void onDestroy() {
        if (listener != null) {
            running = false;
            handler.removeCallbacks(frame);
            for (LifecycleListener l : lifecycleListeners) l.dispose();
            listener.dispose();
            listener = null;
        }
        super.onDestroy();
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Net getNet() {
        return net;
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) logger.log(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) logger.log(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) logger.error(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) logger.error(tag, message, exception);
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) logger.debug(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) logger.debug(tag, message, exception);
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger applicationLogger) {
        logger = applicationLogger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return logger;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    /**
     * Repeats the Java heap, where libGDX's backend reports Android's native heap allocation.
     */
    @Override
    public long getNativeHeap() {
        return getJavaHeap();
    }

    /**
     * Preferences are files at prefs/<name> under the app's files dir, cached per name, not the
     * Android SharedPreferences libGDX's backend uses, so getSharedPreferences never sees these
     * values.
     */
    @Override
    public Preferences getPreferences(String name) {
        Preferences prefs = preferences.get(name);
        if (prefs == null) {
            prefs = new HeadlessPreferences(new HeadlessFileHandle(
                    new File(getFilesDir(), "prefs/" + name), Files.FileType.Absolute));
            preferences.put(name, prefs);
        }
        return prefs;
    }

    /**
     * Null here; libGDX's backend returns a clipboard backed by Android's clipboard service.
     */
    @Override
    public Clipboard getClipboard() {
        return null;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    @Override
    public void exit() {
        handler.post(this::finish);
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.removeValue(listener, true);
    }
}
