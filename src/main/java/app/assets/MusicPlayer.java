/*
 * Owns four looping background themes and tracks which one is current. load creates them once.
 * switchScreen maps a screen type to a theme, stops the old one and starts the new one, subject to
 * the music toggle. pause and playCurrent pause and resume the current theme, and dispose releases
 * all four themes.
 */
package app.assets;

import settings.GameSettings;
import game.util.GameHelper;
import app.game.GameApp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class MusicPlayer
{
    private Music mainThemeShort;
    private Music mainThemeFull;
    private Music menuTheme;
    private Music zombieTheme;

    private Music currentMusic = null;

    public void load()
    {
        // A non-null mainThemeFull marks the themes as already loaded, so repeated calls do not
        // create duplicate Music objects.
        if (mainThemeFull != null) return;
        mainThemeShort = Gdx.audio.newMusic(Gdx.files.internal("sounds/main_theme_short.mp3"));
        mainThemeShort.setLooping(true);
        mainThemeShort.setVolume(1f);
        mainThemeFull = Gdx.audio.newMusic(Gdx.files.internal("sounds/main_theme_full.mp3"));
        mainThemeFull.setLooping(true);
        mainThemeFull.setVolume(1f);
        menuTheme = Gdx.audio.newMusic(Gdx.files.internal("sounds/menu_theme.mp3"));
        menuTheme.setLooping(true);
        menuTheme.setVolume(1f);
        zombieTheme = Gdx.audio.newMusic(Gdx.files.internal("sounds/zombie_music.ogg"));
        zombieTheme.setLooping(true);
        // The zombie theme plays at 0.85 volume, slightly quieter than the others at 1.
        zombieTheme.setVolume(0.85f);
    }

    public void switchScreen(GameApp.ScreenType screen)
    {
        // Screen types without a case leave toPlay null, so switching to them stops the current
        // music and playCurrent then plays nothing.
        Music toPlay = null;
        switch (screen)
        {
            case Menu:
            case Tutorial:
            case VirusTutorial:
            {
                toPlay = menuTheme;
                break;
            }
            case VirusWorld:
            {
                toPlay = zombieTheme;
                break;
            }
            case World:
            {
                // A result of 0 picks the full main theme and any other result picks the short
                // one, chosen again on every switch to World.
                toPlay = GameHelper.nextRandom(2) == 0 ? mainThemeFull : mainThemeShort;
                break;
            }
        }
        // The old theme is stopped before currentMusic is replaced, otherwise it would keep
        // playing with no reference left to stop it. Switching to the same theme restarts it,
        // because stop resets its position to the beginning.
        stopCurrent();
        currentMusic = toPlay;
        playCurrent();
    }

    public void playCurrent()
    {
        // Music plays only while the music toggle is on. After pause, calling this resumes from
        // the paused position.
        if (currentMusic != null && GameSettings.toggles[GameSettings.GAME_MUSIC_ENABLED])
        {
            currentMusic.play();
        }
    }

    public void dispose()
    {
        mainThemeShort.dispose();
        mainThemeFull.dispose();
        menuTheme.dispose();
        zombieTheme.dispose();
    }

    /**
     * Unlike stopCurrent, this keeps the playback position, so a later playCurrent continues where
     * it left off.
     */
    public void pause()
    {
        if (currentMusic != null)
        {
            currentMusic.pause();
        }
    }

    public void stopCurrent()
    {
        if (currentMusic != null)
        {
            currentMusic.stop();
        }
    }
}
