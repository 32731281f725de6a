package timing;

/**
 * Counts milliseconds from start to end while update gets seconds. A new or reset timer is
 * finished; the listener hears once when a started timer reaches its end.
 */
public class Timer {

    public interface Listener {
        void onTimerFinished(int id);
    }

    private final int id;
    private final Listener listener;
    private float time;
    private float end;
    private float duration;
    private boolean running;

    public Timer() {
        this(0, null);
    }

    public Timer(int id, Listener listener) {
        this.id = id;
        this.listener = listener;
    }

    /**
     * Progress runs over duration, so start(0, 500, 500) goes from 0 to 1 in half a second.
     */
    public void start(float from, float to, float duration) {
        time = from;
        end = to;
        this.duration = duration;
        running = true;
    }

    public void reset() {
        time = end = duration = 0;
        running = false;
    }

    public void update(float delta) {
        if (!running || isFinished()) return;
        time = Math.min(time + delta * 1000f, end);
        if (isFinished() && listener != null) listener.onTimerFinished(id);
    }

    public boolean isFinished() {
        return time >= end;
    }

    /**
     * Stays true after the end until reset.
     */
    public boolean isRunning() {
        return running;
    }

    public float getProgress() {
        return duration > 0 ? time / duration : 0f;
    }

    public float getDuration() {
        return duration;
    }
}
