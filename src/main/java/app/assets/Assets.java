/*
 * Central store for the game's shared resources: a sprite batch, font, UI atlas, main texture
 * atlas, sounds and music, localization, three data stores and the static particle pools. The
 * constructor runs init, which builds the stores, settings, batch, font, UI atlas and pools.
 * loadSounds then loads the main texture atlas and all audio, and loadTextures reads named regions
 * out of that atlas, so loadSounds must run before loadTextures. dispose releases the atlases,
 * font, audio, asset manager and batch, so it expects loadSounds to have run beforehand.
 */
package app.assets;

import app.storage.PayableStore;
import app.storage.SaveData;
import app.storage.SettingsStore;
import app.storage.StatisticsStore;
import game.util.GameHelper;
import settings.GameSettings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Locale;

public class Assets
{
    /**
     * Created once in init and handed out by getBatch; this class owns it and disposes it in
     * dispose.
     */
    private SpriteBatch batch;
    private BitmapFont font;
    /**
     * Static so ParticleGroup can reach the pools through Assets.particlePools without holding an
     * Assets reference; each new Assets replaces it in init.
     */
    public static ParticlePools particlePools;

    /**
     * Null until loadSounds runs; disposeSounds dereferences it.
     */
    public MusicPlayer musicPlayer;
    /**
     * Set to loop in loadSounds, so it keeps playing until stopped.
     */
    public Music resultPointsMusic;
    public Sound pistolShotSound;
    public Sound machinegunShotSound;
    public Sound shotgunShotSound;
    public Sound bodyHit1Sound;
    public Sound bodyHit2Sound;
    public Sound glassBreakSound;
    public Sound bulletCrackSound;
    public Sound multiplierUpSound;
    public Sound multiplierDownSound;

    /**
     * Null until loadSounds loads it; both loadTextures and dispose dereference it, so neither may
     * run before loadSounds.
     */
    private TextureAtlas textures;
    public TextureAtlas uiAtlas; // UI atlas

    /**
     * Created in init and disposed in dispose together with the other resources.
     */
    public AssetManager assetManager;
    /**
     * Built in init after GameSettings.init, because its constructor reads GameSettings.language
     * to choose the locale.
     */
    private Localization localization;

    // Data stores
    public SaveData payableStore;
    /**
     * The three stores are the first things init creates, and each one is given this Assets
     * instance.
     */
    public SaveData settingsStore;
    public SaveData statisticsStore;

    // World
    public TextureRegion paperShop;
    /**
     * This and every other TextureRegion field stays null until loadTextures runs, and findRegion
     * leaves a field null if its name is missing from the atlas.
     */
    public TextureRegion paperShopFront;
    public TextureRegion trafficLight;

    // Arrow
    public TextureRegion arrow;

    // Clouds
    public TextureRegion cloud1;
    public TextureRegion cloudDark;

    // Head
    public TextureRegion head;
    public TextureRegion headCivilian;
    public TextureRegion infectedHead;

    // Equipment
    public TextureRegion stick;
    public TextureRegion pistol;
    public TextureRegion bigPistol;
    public TextureRegion bigRifle;
    public TextureRegion bigSniper;
    public TextureRegion shotgun;
    public TextureRegion fastGun;
    public TextureRegion sword;
    public TextureRegion shield;
    public TextureRegion shuriken;
    public TextureRegion helmet;
    public TextureRegion bullet;
    public TextureRegion bulletGray;
    public TextureRegion rifleBullet;
    public TextureRegion sniperBullet;
    public TextureRegion shell;

    // Home background
    public TextureRegion homeBackground;

    // Building stages
    public TextureRegion home6;
    public TextureRegion home5;
    public TextureRegion destroyedHome5;
    public TextureRegion home3;
    public TextureRegion destroyedHome3;

    // Shop
    public TextureRegion shop;
    public TextureRegion destroyedShop;

    // Gradient
    public TextureRegion gradient;

    // Panel
    public TextureRegion panel;

    // House
    public TextureRegion house;
    public TextureRegion destroyedHouse;

    // Building 1
    public TextureRegion homeBalcon;
    public TextureRegion destroyedHomeBalcon;

    // Van
    public TextureRegion vanFront;
    public TextureRegion vanBack;

    // Pickup
    public TextureRegion pickupBack;
    public TextureRegion pickupFront;

    // Office
    public TextureRegion officeLeft;
    public TextureRegion officeCenter;
    public TextureRegion officeEmpty;
    public TextureRegion officeWall;

    // Blood
    public TextureRegion bloodSplash1;
    public TextureRegion bloodSplash2;

    // Boxes
    public TextureRegion boxes1;
    public TextureRegion boxes2;

    // Common
    public TextureRegion coin;
    public TextureRegion playButton;
    public TextureRegion soundButtonOn;
    public TextureRegion soundButtonOff;
    public TextureRegion musicButtonOn;
    public TextureRegion musicButtonOff;

    // Home screen
    public TextureRegion settingsButton;
    public TextureRegion shareButton;
    public TextureRegion tutorialButton;
    public TextureRegion statisticsButton;
    public TextureRegion removeAdsButton;
    public TextureRegion rateButton;
    public TextureRegion shopButton;
    public TextureRegion emptyButton;

    // Play screen
    public TextureRegion pauseButton;

    // Play services
    public TextureRegion playGames;
    public TextureRegion playAchievements;
    public TextureRegion playLeaderboards;
    public TextureRegion playSaveGames;

    /**
     * Only init runs here; the main texture atlas, the audio and the world regions need separate
     * calls to loadSounds and then loadTextures.
     */
    public Assets()
    {
        init();
    }

    /**
     * Order matters here: the stores are assigned before GameSettings.init(this) runs, so they are
     * already set on this instance when it is called. Localization is built only after settings
     * init, since it picks its locale from GameSettings.language.
     */
    private void init()
    {
        payableStore = new PayableStore(this);
        settingsStore = new SettingsStore(this);
        statisticsStore = new StatisticsStore(this);

        GameHelper.updateViewport();
        GameSettings.init(this);
        assetManager = new AssetManager();
        localization = new Localization();
        batch = new SpriteBatch();
        // Loaded from an internal file, so the font ships inside the application's assets.
        font = new BitmapFont(Gdx.files.internal("fonts/sib.fnt"));
        uiAtlas = new TextureAtlas(Gdx.files.internal("ui/uiskin.atlas"));
        // Replaces the static pools each time an Assets is constructed; effects obtained from
        // earlier pools are not tracked by the new ones.
        particlePools = new ParticlePools();
    }

    /**
     * Releases every native resource this class created. textures and the audio fields are only
     * assigned by loadSounds, so calling this before loadSounds throws NullPointerException.
     */
    public void dispose()
    {
        textures.dispose();
        font.dispose();
        uiAtlas.dispose();
        disposeSounds();
        assetManager.dispose();
        batch.dispose();
    }

    /**
     * The same instance on every call; Assets.dispose releases it, so callers must not dispose it
     * themselves.
     */
    public BitmapFont getFont()
    {
        return font;
    }

    /**
     * The locale fixed at construction from GameSettings.language; later changes to the setting do
     * not affect it.
     */
    public Locale getLocale()
    {
        return localization.getLocale();
    }

    public SpriteBatch getBatch()
    {
        return batch;
    }

    /**
     * The music player disposes its four themes itself; resultPointsMusic is a Music and the
     * remaining fields are Sound effects.
     */
    private void disposeSounds()
    {
        musicPlayer.dispose();
        resultPointsMusic.dispose();
        pistolShotSound.dispose();
        machinegunShotSound.dispose();
        bodyHit1Sound.dispose();
        bodyHit2Sound.dispose();
        glassBreakSound.dispose();
        bulletCrackSound.dispose();
        shotgunShotSound.dispose();
        multiplierUpSound.dispose();
        multiplierDownSound.dispose();
    }

    /**
     * Besides the audio, this loads the main texture atlas that loadTextures reads from, so it has
     * to run first. Each Sound is loaded fully into memory, while the two Music objects stream
     * from file.
     */
    public void loadSounds()
    {
        textures = new TextureAtlas(Gdx.files.internal("atlas/textures.atlas"));
        musicPlayer = new MusicPlayer();
        musicPlayer.load();
        resultPointsMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/result_points_sound.ogg"));
        resultPointsMusic.setLooping(true);
        pistolShotSound = Gdx.audio.newSound(Gdx.files.internal("sounds/shot_pistol.ogg"));
        machinegunShotSound = Gdx.audio.newSound(Gdx.files.internal("sounds/shot_machinegun.ogg"));
        bodyHit1Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/body_hit_1.ogg"));
        bodyHit2Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/body_hit_2.ogg"));
        glassBreakSound = Gdx.audio.newSound(Gdx.files.internal("sounds/glass_break.ogg"));
        bulletCrackSound = Gdx.audio.newSound(Gdx.files.internal("sounds/bullet_crack.ogg"));
        shotgunShotSound = Gdx.audio.newSound(Gdx.files.internal("sounds/shotgun_shot.ogg"));
        multiplierUpSound = Gdx.audio.newSound(Gdx.files.internal("sounds/multiplier_up.ogg"));
        multiplierDownSound = Gdx.audio.newSound(Gdx.files.internal("sounds/multiplier_down.ogg"));
    }

    /**
     * Looks up key in the bundle for the chosen locale and fills the pattern with args through
     * I18NBundle.format.
     */
    public String format(String key, Object... args)
    {
        return localization.format(key, args);
    }

    /**
     * Requires textures to be loaded, so loadSounds must have been called first; otherwise the
     * first findRegion throws NullPointerException.
     */
    public void loadTextures()
    {
        head = textures.findRegion("head");
        headCivilian = textures.findRegion("head_civilian");
        infectedHead = textures.findRegion("infected_head");
        stick = textures.findRegion("stick");
        pistol = textures.findRegion("pistol");
        bigPistol = textures.findRegion("big_pistol");
        bigRifle = textures.findRegion("big_rifle");
        bigSniper = textures.findRegion("big_sniper");
        shotgun = textures.findRegion("shotgun");
        fastGun = textures.findRegion("fast_gun");
        sword = textures.findRegion("sword");
        shield = textures.findRegion("shield");
        shuriken = textures.findRegion("shuriken");
        helmet = textures.findRegion("helmet");
        bullet = textures.findRegion("bullet");
        bulletGray = textures.findRegion("bullet_gray");
        rifleBullet = textures.findRegion("rifle_bullet");
        sniperBullet = textures.findRegion("sniper_bullet");
        shell = textures.findRegion("shell");
        playButton = textures.findRegion("play_button");
        soundButtonOn = textures.findRegion("sound_button_on");
        soundButtonOff = textures.findRegion("sound_button_off");
        musicButtonOn = textures.findRegion("music_button_on");
        musicButtonOff = textures.findRegion("music_button_off");
        settingsButton = textures.findRegion("settings_button");
        shareButton = textures.findRegion("share_button");
        tutorialButton = textures.findRegion("tutorial_button");
        statisticsButton = textures.findRegion("statistics_button");
        removeAdsButton = textures.findRegion("remove_ads_button");
        rateButton = textures.findRegion("rate_button");
        shopButton = textures.findRegion("shop_button");
        emptyButton = textures.findRegion("empty_button");
        coin = textures.findRegion("coin");
        pauseButton = textures.findRegion("pause_button");
        home6 = textures.findRegion("home6");
        homeBackground = textures.findRegion("home_background");
        home5 = textures.findRegion("home5");
        destroyedHome5 = textures.findRegion("destroyed_home5");
        home3 = textures.findRegion("home3");
        destroyedHome3 = textures.findRegion("destroyed_home3");
        shop = textures.findRegion("shop");
        destroyedShop = textures.findRegion("destroyed_shop");
        house = textures.findRegion("house");
        destroyedHouse = textures.findRegion("destroyed_house");
        homeBalcon = textures.findRegion("home_balcon");
        destroyedHomeBalcon = textures.findRegion("destroyed_home_balcon");
        vanFront = textures.findRegion("van_front");
        vanBack = textures.findRegion("van_back");
        pickupBack = textures.findRegion("pickup_back");
        pickupFront = textures.findRegion("pickup_front");
        officeLeft = textures.findRegion("office_left");
        officeCenter = textures.findRegion("office_center");
        officeEmpty = textures.findRegion("office_empty");
        officeWall = textures.findRegion("office_wall");
        bloodSplash1 = textures.findRegion("blood_splash1");
        bloodSplash2 = textures.findRegion("blood_splash2");
        panel = textures.findRegion("panel");
        gradient = textures.findRegion("gradient");
        boxes1 = textures.findRegion("boxes1");
        boxes2 = textures.findRegion("boxes2");
        paperShop = textures.findRegion("paper_shop");
        paperShopFront = textures.findRegion("paper_shop_front");
        trafficLight = textures.findRegion("traffic_light");
        playGames = textures.findRegion("play_games");
        playAchievements = textures.findRegion("play_achievements");
        playLeaderboards = textures.findRegion("play_leaderboards");
        playSaveGames = textures.findRegion("play_save_games");
        arrow = textures.findRegion("arrow");
        cloud1 = textures.findRegion("cloud1");
        cloudDark = textures.findRegion("cloud_dark");
    }
}
