package controller;

/**
 * Drives a stickman's pose; the cycle is its speed.
 */
public interface Controller {
    void update(float delta);

    void reset();

    float getCycle();

    void setCycle(float cycle);
}
