/*
 * Holds the game's images, fonts, sounds and music in shared static fields and builds them from
 * files through TextureDataCache, Engine.files and Engine.audio. loadAll builds the fonts and
 * startup textures once, guarded by assetsInitialized. On every call it also clears the atlas 2
 * and atlas 3 flags, so the next loadAtlas2Group rebuilds those arrays and runs
 * CreatureRegistry.init again. startBackgroundLoad loads sounds and music on a separate thread,
 * with soundsLoaded and musicLoaded false while that runs and true at the end. Other art is
 * created lazily by getters and load methods that keep the first result in a field and hand it out
 * again.
 */
package unnamed;

import java.util.Locale;

public class GameAssets {
    public static Animation starIcon;
    /**
     * Null until the first getEndScreen call, which creates it and keeps it for later calls.
     */
    protected static Animation endScreenTexture;
    /**
     * Stays null until loadFreezeEffect runs; after that it is never rebuilt, because that method
     * checks for null first.
     */
    public static Animation freezeTexture;
    /**
     * Created in loadTextures only when GameConfig.showHints is true at that moment, so readers
     * must allow for null.
     */
    public static Animation freezeLogoTexture;
    /**
     * getExploreEffect uses this field as its has-been-built check; it is assigned together with
     * exploreEffectObject.
     */
    public static Animation exploreTexture;
    public static Animation largeSpriteG;
    public static Animation largeSpriteH;
    public static Animation largeSpriteI;
    public static Animation largeSpriteJ;
    public static TextureData particleFuseTexture;
    public static Animation smallGlyphL;
    public static Animation barTexture;
    public static Animation roundIconN;
    public static Animation goodTextO;
    public static Animation excellentTextP;
    public static Animation goodTextQ;
    public static Animation perfectText;
    public static Animation bigSpriteS;
    public static Animation bigSpriteT;
    public static Animation gameOverTextU;
    public static Animation timeoutTextV;
    public static Animation scoreIconW;
    public static Animation scoreIconX;
    public static TextLabel arialFont;
    public static Animation[] tileSetA;
    public static Animation[] tileSetB;
    public static Animation[] tileSetC;
    public static Animation[] tileSetD;
    public static Animation[] tileSetE;
    public static Animation[] tileSetF;
    public static Animation[] tileSetG;
    public static Animation[] fruitFrames;
    public static Animation[] fruitFramesB;
    public static Animation[] fruitFramesC;
    public static Animation[] fruitFrameK;
    public static Animation[] cutFrames;
    public static Animation[] cutFramesB;
    public static Animation[] sliceHighlights;
    public static Animation diamondStatusTexture;
    public static Animation newRecordTexture;
    public static Animation newFeatureTexture;
    /**
     * Cropped to the screen's aspect ratio through loadFullScreenTexture; it is null until
     * loadNightEffect runs and is not re-cropped afterwards.
     */
    public static Animation nightEffectTexture;
    public static Animation wideSpriteS;
    public static Animation tinyIconU;
    public static TextureData particleFireTexture;
    public static Animation particleSpriteW;
    public static Animation particleSpriteX;
    public static Animation dragonBodyY;
    public static Animation dragonBodyZ;
    public static Animation wordScoreTexture;
    public static Animation menuBannerK;
    public static Animation menuButtonL;
    public static Animation menuButtonM;
    public static Animation menuButtonN;
    public static Animation menuButtonO;
    public static Animation modeSelectTexture;
    public static Animation menuPanelTexture;
    public static Animation atlasBannerR;
    public static Animation atlasBannerS;
    /**
     * After loadAtlas1 this is the same object as atlasBannerS, not a separate region, so any
     * change made through one is seen through the other.
     */
    public static Animation atlasBannerAlias;
    public static Animation goTexture;
    /**
     * Four 64x64 cells from atlas_1, side by side on row 448 at x 512, 576, 640 and 704.
     */
    public static Animation[] buttonFrames;
    public static Animation[] bgSprites;
    public static Animation[] bgSpritesB;
    public static Animation[] bgSpritesC;
    public static Animation[] bgSpritesD;
    public static TextLabel digitsFont;
    public static Animation panelLeft;
    public static Animation panelRight;
    public static Animation largeIcon;
    public static TextLabel digitsFontThick;
    public static SoundEffect continuousSound;
    public static SoundEffect swipeSound0;
    public static SoundEffect swipeSound1;
    public static SoundEffect splatSound;
    public static SoundEffect attackSound;
    public static SoundEffect missSound;
    public static SoundEffect gameOverSound;
    public static SoundEffect newRecordSound;
    public static SoundEffect iceUpSound;
    public static SoundEffect essentialCutSound;
    
    public static SoundEffect clapSound;
    public static SoundEffect clapLongSound;
    public static SoundEffect explodeSound;
    
    /**
     * Each music field is loaded by loadMusic only while it is null, so tracks built by an earlier
     * call are reused and never reloaded.
     */
    public static MusicTrack backgroundMusic;
    public static MusicTrack nightMusic;
    public static MusicTrack fuseMusic;
    /**
     * Loaded only when GameConfig.hardMode is true at the time loadMusic runs; otherwise it can
     * stay null.
     */
    public static MusicTrack fountainMusic;
    
    public static Animation smallIconY;
    public static Animation smallIconZ;
    /**
     * Slots 0 and 1 hold the same objects as swipeSound0 and swipeSound1 once loadSounds has run;
     * before that both are null.
     */
    public static SoundEffect[] swipeSounds;
    /**
     * Has nineteen slots, but loadSounds fills only indexes 2, 3 and 5.
     */
    public static SoundEffect[] cutSounds;
    public static float textureScale;
    /**
     * Declared volatile so that a write made on one thread is seen by others. loadAll sets it only
     * after the fonts and startup textures are built, which keeps that work to one successful run.
     */
    public static volatile boolean assetsInitialized;
    /**
     * Caches one cropped background per theme index 0 to 3, parallel to backgroundPaths; slots
     * stay null until getBackground or loadFirstBackground fills them.
     */
    public static Animation[] backgroundTextures;
    /**
     * In each two-element button array, index 0 is cut from button_background and index 1 from the
     * locale's word texture at the same cell coordinates.
     */
    public static Animation[] buttonBackgroundY;
    public static Animation[] buttonBackgroundZ;
    public static Animation[] buttonSetAA;
    public static Animation[] buttonSetAB;
    public static Animation[] buttonSetAC;
    public static Animation[] buttonSetAD;
    public static Animation[] buttonSetAE;
    public static Animation[] buttonSetAF;
    public static Animation[] buttonSetAG;
    public static Animation[] buttonSetAH;
    public static Animation[] buttonSetAI;
    /**
     * Index 0 is set from atlas_0 by loadAtlas0 and index 1 from the locale word texture by
     * loadButtonTextures, so both loaders must run before the array is complete.
     */
    public static Animation[] backButtonRegions;
    /**
     * Wall-clock milliseconds taken by the last loadButtonTextures run; particleLoadMillis and
     * atlasLoadMillis are measured the same way for their loaders.
     */
    static long buttonLoadMillis;
    static String[] backgroundPaths;
    static ScreenEffect exploreEffectObject;
    /**
     * Five arrow placements built in loadAtlas0 and handed out in rotation by nextAttackArrow.
     */
    public static Placement[] attackArrows;
    /**
     * Index of the arrow most recently returned by nextAttackArrow; it is always kept in 0 to 4 by
     * the modulo there.
     */
    static int attackArrowIndex;
    /**
     * Guards loadAtlas2Group; loadAll clears it, together with atlas2Loaded and atlas3Loaded,
     * which forces the next group load to run again.
     */
    public static boolean assetsLoaded;
    static boolean atlas2Loaded;
    static boolean atlas3Loaded;
    static long particleLoadMillis;
    static long atlasLoadMillis;
    /**
     * False while loadMusic is running and true once it finishes; soundsLoaded plays the same role
     * for loadSounds.
     */
    public static boolean musicLoaded;
    public static boolean soundsLoaded;
    /**
     * Entries repeat, so an index picks a position in this array, not a distinct file; reordering
     * the array changes what every index means.
     */
    static String[] modelTexturePaths;
    
    static {
        // Arrays are only sized here and their slots start as null; the load methods fill them
        // later, so array lengths must match the indexes those methods write.
        GameAssets.swipeSounds = new SoundEffect[2];
        GameAssets.cutSounds = new SoundEffect[19];
        GameAssets.textureScale = 16.0f;
        GameAssets.assetsInitialized = false;
        GameAssets.backgroundTextures = new Animation[4];
        GameAssets.buttonBackgroundY = new Animation[2];
        GameAssets.buttonBackgroundZ = new Animation[2];
        GameAssets.buttonSetAA = new Animation[2];
        GameAssets.buttonSetAB = new Animation[2];
        GameAssets.buttonSetAC = new Animation[2];
        GameAssets.buttonSetAD = new Animation[2];
        GameAssets.buttonSetAE = new Animation[2];
        GameAssets.buttonSetAF = new Animation[2];
        GameAssets.buttonSetAG = new Animation[2];
        GameAssets.buttonSetAH = new Animation[2];
        GameAssets.buttonSetAI = new Animation[2];
        GameAssets.backButtonRegions = new Animation[2];
        GameAssets.buttonLoadMillis = 0L;
        // Four paths, one per theme index, matching the four slots of backgroundTextures that
        // getBackground fills.
        GameAssets.backgroundPaths = new String[] { "data/background_0.texture", "data/background_1.texture", "data/background_2.texture", "data/background_3.texture" };
        GameAssets.exploreEffectObject = null;
        GameAssets.attackArrows = new Placement[5];
        GameAssets.attackArrowIndex = 0;
        GameAssets.assetsLoaded = false;
        GameAssets.atlas2Loaded = false;
        GameAssets.atlas3Loaded = false;
        GameAssets.particleLoadMillis = 0L;
        GameAssets.atlasLoadMillis = 0L;
        GameAssets.musicLoaded = false;
        GameAssets.soundsLoaded = false;
        GameAssets.modelTexturePaths = new String[] { "model/single_strawberry_texture.texture", "model/single_strawberry_texture.texture", "model/single_strawberry_texture.texture", "model/half_strawberry_texture_cut_plane.texture", "model/single_strawberry_texture.texture", "model/half_strawberry_texture_cut_plane.texture", "model/single_strawberry_texture.texture", "model/single_strawberry_texture.texture", "model/pineapple_top.texture", "model/scale_art.texture", "model/leaf_piece.texture", "model/scale_yello_3.texture", "model/scale_yello_2.texture", "model/scale_yello_1.texture", "model/scale_yello_0.texture", "model/leaf_piece.texture", "model/pineapple_cutplane_tex.texture", "model/scale_art.texture", "model/scale_art.texture", "model/pineapple_cutplane_tex.texture", "model/watermelon_skin_new.texture", "model/watermelon_thick_skin.texture", "model/watermelon_cutplane.texture", "model/banana_tex.texture", "model/banana_tex.texture", "model/banana_tex.texture", "model/banana_tex.texture", "model/pear_texture.texture", "model/pear_texture.texture", "model/pear_texture.texture", "model/all_coconut_tex.texture", "model/all_coconut_tex_wood.texture", "model/mango_tex.texture", "model/mango_tex.texture", "model/mango_tex.texture", "model/leaf_piece.texture", "model/leaf_piece.texture", "model/apple_tex.texture", "model/apple_tex.texture", "model/apple_tex.texture", "model/apple_green_tex.texture", "model/apple_green_tex.texture", "model/apple_green_tex.texture", "model/kiwi.texture", "model/kiwi.texture", "model/lemon.texture", "model/lemon.texture", "model/lemon.texture", "model/cut_lemon_bg.texture", "model/orange_skin.texture", "model/Fruit0025_1_S1.texture", "model/material_1.texture", "model/snowflake_tex.texture", "model/snow_piece_tex.texture", "model/bomb_tex_top_star.texture", "model/single_strawberry_cut_texture.texture", "model/sword_texture.texture" };
    }
    
    /**
     * Runs the once-only font and texture loading. The three atlas flags are cleared on every
     * call, even when that block is skipped, so a later loadAtlas2Group, loadAtlas2 or loadAtlas3
     * rebuilds its arrays.
     */
    public static void loadAll() {
        GameAssets.atlas2Loaded = false;
        GameAssets.atlas3Loaded = false;
        GameAssets.assetsLoaded = false;
        // assetsInitialized is set only after both loaders return, so if either throws, the next
        // loadAll starts over from the fonts.
        if (!GameAssets.assetsInitialized) {
            loadFonts();
            loadTextures();
            GameAssets.assetsInitialized = true;
        }
    }
    
    /**
     * Builds the eleven two-frame button arrays and the locale-specific word images, then stores
     * how long the work took in buttonLoadMillis.
     */
    private static void loadButtonTextures() {
        long t = System.currentTimeMillis();
        // Cells are 256x256 at offsets 0, 256, 512 and 768 on both axes, so this image must reach
        // 1024 pixels wide and 1024 high for every region to fit.
        final TextureData graphics = TextureDataCache.getTexture("data/button_background.texture");
        GameAssets.buttonBackgroundY[0] = new Animation(graphics, 256, 512, 256, 256);
        GameAssets.buttonBackgroundZ[0] = new Animation(graphics, 0, 512, 256, 256);
        GameAssets.buttonSetAA[0] = new Animation(graphics, 0, 768, 256, 256);
        GameAssets.buttonSetAB[0] = new Animation(graphics, 0, 0, 256, 256);
        GameAssets.buttonSetAC[0] = new Animation(graphics, 256, 768, 256, 256);
        GameAssets.buttonSetAD[0] = new Animation(graphics, 256, 0, 256, 256);
        GameAssets.buttonSetAE[0] = new Animation(graphics, 512, 256, 256, 256);
        GameAssets.buttonSetAI[0] = new Animation(graphics, 512, 0, 256, 256);
        GameAssets.buttonSetAH[0] = new Animation(graphics, 768, 0, 256, 256);
        GameAssets.buttonSetAG[0] = new Animation(graphics, 0, 256, 256, 256);
        GameAssets.buttonSetAF[0] = new Animation(graphics, 256, 256, 256, 256);
        // getLanguage returns only the language code, so the region part of the locale plays no
        // role here. Russian is matched exactly with equals, while the other languages use
        // startsWith. Any code not matched, including an empty one, falls through to the English
        // assets.
        final String language = Locale.getDefault().getLanguage();
        final TextureData buttonWordTexture;
        if (language.equals("ru")) {
            buttonWordTexture = TextureDataCache.getTexture("data/button_word_russian_white.texture");
            GameAssets.newFeatureTexture = new Animation(TextureDataCache.getTexture("data/new_feature_russian_190_50.texture"), 0, 0, 190, 50);
            GameAssets.newRecordTexture = new Animation(TextureDataCache.getTexture("data/new_record_russian_180_80"), 0, 0, 180, 80);
            GameAssets.modeSelectTexture = new Animation(TextureDataCache.getTexture("data/mode_select_russian_512_64.texture"), 0, 0, 512, 64);
            GameAssets.backButtonRegions[1] = new Animation(TextureDataCache.getTexture("data/back_btn_word_russian.texture"), 0, 0, 128, 128);
            // The game-over and timeout words share one image per language, at language-specific
            // offsets. They are stacked vertically for Russian, Portuguese, French, Italian and
            // English, and placed side by side for Chinese and Spanish.
            final TextureData russianTexture = TextureDataCache.getTexture("data/word_game_over_timeout_russian.texture");
            GameAssets.gameOverTextU = new Animation(russianTexture, 0, 0, 344, 64);
            GameAssets.timeoutTextV = new Animation(russianTexture, 0, 64, 230, 64);
            GameAssets.wordScoreTexture = new Animation(TextureDataCache.getTexture("data/word_score_russian_128_48.texture"), 0, 0, 128, 48);
        }
        else if (language.startsWith("zh")) {
            buttonWordTexture = TextureDataCache.getTexture("data/button_word_chinese_white.texture");
            GameAssets.newFeatureTexture = new Animation(TextureDataCache.getTexture("data/new_feature_chinese_64_50.texture"), 0, 0, 64, 50);
            GameAssets.newRecordTexture = new Animation(TextureDataCache.getTexture("data/new_record_chinese_140_92"), 0, 0, 140, 92);
            GameAssets.modeSelectTexture = new Animation(TextureDataCache.getTexture("data/mode_select_chinese_206_50.texture"), 0, 0, 206, 50);
            GameAssets.backButtonRegions[1] = new Animation(TextureDataCache.getTexture("data/back_btn_word_chinese.texture"), 0, 0, 128, 128);
            final TextureData chineseTexture = TextureDataCache.getTexture("data/word_game_over_timeout_chinese.texture");
            GameAssets.gameOverTextU = new Animation(chineseTexture, 0, 0, 172, 64);
            GameAssets.timeoutTextV = new Animation(chineseTexture, 172, 0, 148, 64);
            GameAssets.wordScoreTexture = new Animation(TextureDataCache.getTexture("data/word_score_china_128_64.texture"), 0, 0, 128, 64);
        }
        else if (language.startsWith("pt")) {
            buttonWordTexture = TextureDataCache.getTexture("data/button_word_portuguese_white.texture");
            GameAssets.newFeatureTexture = new Animation(TextureDataCache.getTexture("data/new_feature_portuguese_128_44.texture"), 0, 0, 128, 44);
            GameAssets.newRecordTexture = new Animation(TextureDataCache.getTexture("data/new_record_portuguese_160_64.texture"), 0, 0, 160, 64);
            GameAssets.modeSelectTexture = new Animation(TextureDataCache.getTexture("data/mode_select_portuguese_512_64.texture"), 0, 0, 446, 64);
            GameAssets.backButtonRegions[1] = new Animation(TextureDataCache.getTexture("data/back_btn_word_portuguese.texture"), 0, 0, 128, 128);
            final TextureData portugueseTexture = TextureDataCache.getTexture("data/word_game_over_timeout_portuguese.texture");
            GameAssets.gameOverTextU = new Animation(portugueseTexture, 0, 0, 256, 55);
            GameAssets.timeoutTextV = new Animation(portugueseTexture, 0, 55, 292, 73);
            // Italian, Portuguese and Spanish all read this same word-score image with the same
            // 200x50 region.
            GameAssets.wordScoreTexture = new Animation(TextureDataCache.getTexture("data/word_score_it_pt_es_200_50.texture"), 0, 0, 200, 50);
        }
        else if (language.startsWith("fr")) {
            buttonWordTexture = TextureDataCache.getTexture("data/button_word_french_white.texture");
            GameAssets.newFeatureTexture = new Animation(TextureDataCache.getTexture("data/new_feature_french_246_50.texture"), 0, 0, 246, 50);
            GameAssets.newRecordTexture = new Animation(TextureDataCache.getTexture("data/new_record_french_256_100.texture"), 0, 0, 128, 64);
            GameAssets.modeSelectTexture = new Animation(TextureDataCache.getTexture("data/mode_select_french_512_58.texture"), 0, 0, 512, 58);
            GameAssets.backButtonRegions[1] = new Animation(TextureDataCache.getTexture("data/back_btn_word_french.texture"), 0, 0, 128, 128);
            final TextureData frenchTexture = TextureDataCache.getTexture("data/word_game_over_timeout_french.texture");
            GameAssets.gameOverTextU = new Animation(frenchTexture, 0, 0, 355, 55);
            GameAssets.timeoutTextV = new Animation(frenchTexture, 0, 55, 390, 73);
            GameAssets.wordScoreTexture = new Animation(TextureDataCache.getTexture("data/word_score_en_fr_128_45.texture"), 0, 0, 128, 45);
        }
        else if (language.startsWith("it")) {
            buttonWordTexture = TextureDataCache.getTexture("data/button_word_italian_white.texture");
            GameAssets.newFeatureTexture = new Animation(TextureDataCache.getTexture("data/new_feature_italian_184_52.texture"), 0, 0, 184, 52);
            GameAssets.newRecordTexture = new Animation(TextureDataCache.getTexture("data/new_record_italian_256_128.texture"), 0, 0, 128, 64);
            GameAssets.modeSelectTexture = new Animation(TextureDataCache.getTexture("data/mode_select_italian_512_64.texture"), 0, 0, 512, 64);
            GameAssets.backButtonRegions[1] = new Animation(TextureDataCache.getTexture("data/back_btn_word_italian.texture"), 0, 0, 128, 128);
            final TextureData italianTexture = TextureDataCache.getTexture("data/word_game_over_timeout_italian.texture");
            GameAssets.gameOverTextU = new Animation(italianTexture, 0, 0, 240, 64);
            GameAssets.timeoutTextV = new Animation(italianTexture, 0, 64, 256, 64);
            GameAssets.wordScoreTexture = new Animation(TextureDataCache.getTexture("data/word_score_it_pt_es_200_50.texture"), 0, 0, 200, 50);
        }
        else if (language.startsWith("es")) {
            buttonWordTexture = TextureDataCache.getTexture("data/button_word_spanish_white.texture");
            GameAssets.newFeatureTexture = new Animation(TextureDataCache.getTexture("data/new_feature_spanish_184_52.texture"), 0, 0, 184, 52);
            GameAssets.newRecordTexture = new Animation(TextureDataCache.getTexture("data/new_record_spanish_256_128.texture"), 0, 0, 128, 64);
            GameAssets.modeSelectTexture = new Animation(TextureDataCache.getTexture("data/mode_select_spanish_512_64.texture"), 0, 0, 512, 64);
            GameAssets.backButtonRegions[1] = new Animation(TextureDataCache.getTexture("data/back_btn_word_spanish.texture"), 0, 0, 128, 128);
            final TextureData spanishTexture = TextureDataCache.getTexture("data/word_game_over_timeout_spanish.texture");
            GameAssets.gameOverTextU = new Animation(spanishTexture, 0, 0, 280, 64);
            GameAssets.timeoutTextV = new Animation(spanishTexture, 280, 0, 330, 64);
            GameAssets.wordScoreTexture = new Animation(TextureDataCache.getTexture("data/word_score_it_pt_es_200_50.texture"), 0, 0, 200, 50);
        }
        else {
            buttonWordTexture = TextureDataCache.getTexture("data/button_word_english_white.texture");
            GameAssets.newFeatureTexture = new Animation(TextureDataCache.getTexture("data/new_feature_128_50.texture"), 0, 0, 128, 50);
            GameAssets.newRecordTexture = new Animation(TextureDataCache.getTexture("data/new_record_128_64.texture"));
            GameAssets.modeSelectTexture = new Animation(TextureDataCache.getTexture("data/mode_select_english_435_50.texture"), 512, 61);
            GameAssets.backButtonRegions[1] = new Animation(TextureDataCache.getTexture("data/back_btn_word_english.texture"), 0, 0, 128, 128);
            final TextureData gameTexture = TextureDataCache.getTexture("data/word_game_over_timeout.texture");
            GameAssets.gameOverTextU = new Animation(gameTexture, 0, 0, 256, 55);
            GameAssets.timeoutTextV = new Animation(gameTexture, 0, 55, 256, 55);
            GameAssets.wordScoreTexture = new Animation(TextureDataCache.getTexture("data/word_score_en_fr_128_45.texture"), 0, 0, 128, 43);
        }
        // Index 1 of each pair repeats the cell coordinates used for index 0 above, but reads them
        // from the chosen word texture; a layout change must update both blocks together.
        GameAssets.buttonBackgroundY[1] = new Animation(buttonWordTexture, 256, 512, 256, 256);
        GameAssets.buttonBackgroundZ[1] = new Animation(buttonWordTexture, 0, 512, 256, 256);
        GameAssets.buttonSetAA[1] = new Animation(buttonWordTexture, 0, 768, 256, 256);
        GameAssets.buttonSetAB[1] = new Animation(buttonWordTexture, 0, 0, 256, 256);
        GameAssets.buttonSetAC[1] = new Animation(buttonWordTexture, 256, 768, 256, 256);
        GameAssets.buttonSetAD[1] = new Animation(buttonWordTexture, 256, 0, 256, 256);
        GameAssets.buttonSetAE[1] = new Animation(buttonWordTexture, 512, 256, 256, 256);
        GameAssets.buttonSetAI[1] = new Animation(buttonWordTexture, 512, 0, 256, 256);
        GameAssets.buttonSetAH[1] = new Animation(buttonWordTexture, 768, 0, 256, 256);
        GameAssets.buttonSetAG[1] = new Animation(buttonWordTexture, 0, 256, 256, 256);
        GameAssets.buttonSetAF[1] = new Animation(buttonWordTexture, 256, 256, 256, 256);
        GameAssets.buttonLoadMillis = System.currentTimeMillis() - t;
    }
    
    // Crops the centre of a 1024x512 texture to the screen's aspect ratio.
    protected static Animation loadFullScreenTexture(final String path) {
        int width = 1024;
        int height = 512;
        // A screen wider than 2:1 keeps the full 1024 width and trims the height; otherwise it
        // keeps the full 512 height and trims the width. For 800x480 the ratio is about 1.67, so
        // width becomes (int)(512*800/480) = 853. For 2400x1080 the ratio is 2.22, so height
        // becomes (int)(1024*1080/2400f) = 460.
        if ((float) Engine.graphics.getWidth() / Engine.graphics.getHeight() > 2.0f) {
            height = (int)(1024 * Engine.graphics.getHeight() / (float) Engine.graphics.getWidth());
        }
        else {
            width = (int)(512 * (float) Engine.graphics.getWidth() / Engine.graphics.getHeight());
        }
        // Centres the window inside the 1024x512 source. Width stays at most 1024 and height at
        // most 512 in either branch, so x and y never go negative: width 853 gives x = 512 - 426 =
        // 86, and height 460 gives y = 256 - 230 = 26.
        final int x = 512 - width / 2;
        final int y = 256 - height / 2;
        return new Animation(TextureDataCache.getTexture(path), x, y, width, height);
    }
    
    /**
     * Builds the cropped background for a theme on first request and returns the cached one
     * afterwards. themeIndex must be 0 to 3, or the array access throws. The crop follows the same
     * rule as loadFullScreenTexture, using the screen size at creation time, so a later size
     * change does not re-crop an entry that is already cached.
     */
    public static Animation getBackground(final int themeIndex) {
        if (GameAssets.backgroundTextures[themeIndex] == null) {
            int width = 1024;
            int height = 512;
            if ((float) Engine.graphics.getWidth() / Engine.graphics.getHeight() > 2.0f) {
                height = (int)(1024 * Engine.graphics.getHeight() / (float) Engine.graphics.getWidth());
            }
            else {
                width = (int)(512 * (float) Engine.graphics.getWidth() / Engine.graphics.getHeight());
            }
            final int x = 512 - width / 2;
            final int y = 256 - height / 2;
            GameAssets.backgroundTextures[themeIndex] = new Animation(TextureDataCache.getTexture(GameAssets.backgroundPaths[themeIndex]), x, y, width, height);
        }
        return GameAssets.backgroundTextures[themeIndex];
    }
    
    /**
     * Unlike getBackground, this always rebuilds slot 0 with the current screen size and replaces
     * any cached entry. loadTextures calls it during startup, so slot 0 is filled before any later
     * getBackground(0).
     */
    public static void loadFirstBackground() {
        int width = 1024;
        int height = 512;
        if ((float) Engine.graphics.getWidth() / Engine.graphics.getHeight() > 2.0f) {
            height = (int)(1024 * Engine.graphics.getHeight() / (float) Engine.graphics.getWidth());
        }
        else {
            width = (int)(512 * (float) Engine.graphics.getWidth() / Engine.graphics.getHeight());
        }
        final int x = 512 - width / 2;
        final int y = 256 - height / 2;
        final TextureData texture = TextureDataCache.getTexture(GameAssets.backgroundPaths[0]);
        GameAssets.backgroundTextures[0] = new Animation(texture, x, y, width, height);
    }
    
    /**
     * Built on the first call and returned unchanged on every later call.
     */
    public static Animation getEndScreen() {
        if (GameAssets.endScreenTexture == null) {
            GameAssets.endScreenTexture = new Animation(TextureDataCache.getTexture("data/end_screen.texture"), 800, 480);
        }
        return GameAssets.endScreenTexture;
    }
    
    /**
     * On the first call this builds the texture and a ScreenEffect around it, with bounds covering
     * the whole screen. Later calls return that same object, whose bounds still reflect the screen
     * size at the first call.
     */
    public static ScreenEffect getExploreEffect() {
        if (GameAssets.exploreTexture == null) {
            GameAssets.exploreTexture = new Animation(TextureDataCache.getTexture("data/explore_effect.texture"), 800, 480);
            GameAssets.exploreEffectObject = new ScreenEffect(GameAssets.exploreTexture);
            GameAssets.exploreEffectObject.setBounds(0.0f, 0.0f, Engine.graphics.getWidth(), Engine.graphics.getHeight());
        }
        return GameAssets.exploreEffectObject;
    }
    
    /**
     * Does nothing once freezeTexture is set, so repeated calls reuse the first load.
     */
    public static void loadFreezeEffect() {
        if (GameAssets.freezeTexture == null) {
            GameAssets.freezeTexture = new Animation(TextureDataCache.getTexture("data/freeze_effect.texture"), 800, 480);
        }
    }
    
    /**
     * Cuts regions from atlas_0 and also loads the attack arrow, dragon body and rating-word
     * images. It has no loaded-flag, so each call creates new Animation objects and replaces the
     * fields. loadAtlases calls it once per loadAll initialization.
     */
    protected static void loadAtlas0() {
        final TextureData data = TextureDataCache.getTexture("data/atlas_0.texture");
        GameAssets.smallIconY = new Animation(data, 896, 0, 64, 64);
        GameAssets.smallIconZ = new Animation(data, 960, 0, 64, 64);
        GameAssets.starIcon = new Animation(data, 512, 272, 64, 64);
        GameAssets.largeSpriteH = new Animation(data, 512, 0, 128, 128);
        GameAssets.largeSpriteG = new Animation(data, 640, 0, 128, 128);
        GameAssets.largeSpriteJ = new Animation(data, 512, 128, 128, 128);
        GameAssets.largeSpriteI = new Animation(data, 640, 128, 128, 128);
        // Four 128x16 strips stacked at y 64, 80, 96 and 112 in the column that starts at x 896.
        GameAssets.sliceHighlights = new Animation[4];
        GameAssets.sliceHighlights[0] = new Animation(data, 896, 64, 128, 16);
        GameAssets.sliceHighlights[1] = new Animation(data, 896, 80, 128, 16);
        GameAssets.sliceHighlights[2] = new Animation(data, 896, 96, 128, 16);
        GameAssets.sliceHighlights[3] = new Animation(data, 896, 112, 128, 16);
        GameAssets.barTexture = new Animation(data, 512, 256, 128, 16);
        GameAssets.roundIconN = new Animation(data, 576, 272, 64, 64);
        GameAssets.panelLeft = new Animation(data, 0, 90, 256, 256);
        GameAssets.panelRight = new Animation(data, 256, 90, 256, 256);
        // Fills only slot 0; slot 1 comes from loadButtonTextures.
        GameAssets.backButtonRegions[0] = new Animation(data, 512, 336, 128, 128);
        GameAssets.wideSpriteS = new Animation(data, 768, 128, 160, 128);
        GameAssets.smallGlyphL = new Animation(data, 0, 346, 16, 16);
        GameAssets.bigSpriteS = new Animation(data, 896, 384, 128, 128);
        GameAssets.bigSpriteT = new Animation(data, 768, 386, 128, 126);
        GameAssets.menuBannerK = new Animation(data, 768, 331, 128, 53);
        // Five arrow strips are stacked 32 pixels apart at y 0, 32, 64, 96 and 128. The third and
        // fourth are 195 wide and the rest are 192.
        final TextureData attackArrowTex = TextureDataCache.getTexture("data/attack_arrow.texture");
        final Animation arrowAnim = new Animation(attackArrowTex, 0, 0, 192, 32);
        // Only the first arrow animation gets a RandomTextureCoord attached; the other four use the bare
        // region.
        arrowAnim.sprite = new RandomTextureCoord(0, 0, 312, 312, 200, 200, 3.0f);
        GameAssets.attackArrows[0] = new Placement(arrowAnim, 13);
        final Animation anim2 = new Animation(attackArrowTex, 0, 32, 192, 32);
        GameAssets.attackArrows[1] = new Placement(anim2, 14);
        final Animation anim3 = new Animation(attackArrowTex, 0, 64, 195, 32);
        GameAssets.attackArrows[2] = new Placement(anim3, 15);
        final Animation anim4 = new Animation(attackArrowTex, 0, 96, 195, 32);
        GameAssets.attackArrows[3] = new Placement(anim4, 16);
        final Animation anim5 = new Animation(attackArrowTex, 0, 128, 192, 32);
        GameAssets.attackArrows[4] = new Placement(anim5, 16);
        final TextureData dragonBodyTex = TextureDataCache.getTexture("data/dragonBodies.texture");
        GameAssets.dragonBodyY = new Animation(dragonBodyTex, 0, 0, 128, 128);
        GameAssets.dragonBodyZ = new Animation(dragonBodyTex, 128, 0, 128, 128);
        // The four rating words sit in a 2x2 grid of 256-pixel cells; each region keeps the full
        // cell width but its own height.
        final TextureData goodExcTex = TextureDataCache.getTexture("data/good_excellent_perfect.texture");
        GameAssets.goodTextQ = new Animation(goodExcTex, 0, 0, 256, 186);
        GameAssets.perfectText = new Animation(goodExcTex, 256, 0, 256, 248);
        GameAssets.excellentTextP = new Animation(goodExcTex, 0, 256, 256, 169);
        GameAssets.goodTextO = new Animation(goodExcTex, 256, 256, 256, 171);
    }
    
    /**
     * Advances before reading, so with attackArrowIndex starting at 0 the first call returns
     * attackArrows[1], and the sequence runs 1, 2, 3, 4, 0, 1 and onward. Before loadAtlas0 has
     * run, the slots are still null and null is returned.
     */
    public static Placement nextAttackArrow() {
        GameAssets.attackArrowIndex = (GameAssets.attackArrowIndex + 1) % 5;
        return GameAssets.attackArrows[GameAssets.attackArrowIndex];
    }
    
    /**
     * Has no loaded-flag, so each call replaces all the fields it sets with new Animation objects
     * cut from atlas_1.
     */
    protected static void loadAtlas1() {
        final TextureData data = TextureDataCache.getTexture("data/atlas_1.texture");
        GameAssets.atlasBannerR = new Animation(data, 0, 0, 512, 300);
        GameAssets.atlasBannerS = new Animation(data, 0, 300, 256, 150);
        GameAssets.atlasBannerAlias = GameAssets.atlasBannerS;
        GameAssets.scoreIconX = new Animation(data, 512, 0, 128, 128);
        GameAssets.scoreIconW = new Animation(data, 640, 0, 128, 128);
        GameAssets.largeIcon = new Animation(data, 768, 0, 256, 256);
        GameAssets.tinyIconU = new Animation(data, 512, 128, 12, 32);
        GameAssets.menuPanelTexture = new Animation(data, 896, 448, 128, 64);
        GameAssets.menuPanelTexture = new Animation(data, 768, 384, 256, 128);
        GameAssets.buttonFrames = new Animation[4];
        // x grows by 64 per cell from 512: i = 3 gives 3*64 + 512 = 704.
        for (int i = 0; i < GameAssets.buttonFrames.length; ++i) {
            GameAssets.buttonFrames[i] = new Animation(data, i * 64 + 512, 448, 64, 64);
        }
        GameAssets.menuButtonL = new Animation(data, 512, 320, 128, 64);
        GameAssets.menuButtonM = new Animation(data, 512, 384, 128, 64);
        GameAssets.menuButtonN = new Animation(data, 640, 352, 128, 32);
        GameAssets.menuButtonO = new Animation(data, 640, 320, 128, 32);
    }
    
    /**
     * Does nothing once nightEffectTexture is set, so the crop is fixed by the screen size at the
     * first call.
     */
    public static void loadNightEffect() {
        if (GameAssets.nightEffectTexture == null) {
            GameAssets.nightEffectTexture = loadFullScreenTexture("data/night_effect.texture");
        }
    }
    
    /**
     * Runs atlas 2, atlas 3 and then CreatureRegistry.init, once, until loadAll clears
     * assetsLoaded. Each atlas loader also checks its own flag, so one that is already built is
     * skipped while the other still runs.
     */
    public static void loadAtlas2Group() {
        if (!GameAssets.assetsLoaded) {
            loadAtlas2();
            loadAtlas3();
            CreatureRegistry.init();
            GameAssets.assetsLoaded = true;
        }
    }
    
    /**
     * Row 0 of atlas_2 uses 110-pixel columns: bgSprites takes column 0, bgSpritesB columns 1 to 4
     * (x 110 to 440) and bgSpritesC columns 5 and 6 (x 550 and 660).
     */
    public static void loadAtlas2() {
        if (GameAssets.atlas2Loaded) {
            return;
        }
        final TextureData data = TextureDataCache.getTexture("data/atlas_2.texture");
        GameAssets.bgSprites = new Animation[1];
        for (int i = 0; i < GameAssets.bgSprites.length; ++i) {
            GameAssets.bgSprites[i] = new Animation(data, i * 110, 0, 110, 160);
        }
        GameAssets.bgSpritesB = new Animation[4];
        for (int i = 0; i < GameAssets.bgSpritesB.length; ++i) {
            GameAssets.bgSpritesB[i] = new Animation(data, (i + 1) * 110, 0, 110, 160);
        }
        GameAssets.bgSpritesC = new Animation[2];
        for (int i = 0; i < GameAssets.bgSpritesC.length; ++i) {
            GameAssets.bgSpritesC[i] = new Animation(data, (i + 5) * 110, 0, 110, 160);
        }
        // bgSpritesD packs cells of different widths left to right, starting at x 770 = 7*110. The
        // first cell is at 770 and 112 wide; the second is at 770 + 112 = 882 and 109 wide.
        final int[] customWidths = { 112, 109 };
        GameAssets.bgSpritesD = new Animation[customWidths.length];
        int offsetX = 0;
        for (int j = 0; j < GameAssets.bgSpritesD.length; ++j) {
            GameAssets.bgSpritesD[j] = new Animation(data, 770 + offsetX, 0, customWidths[j], 160);
            offsetX += customWidths[j];
        }
        // Row 160 switches to 112-pixel columns: tileSetA and tileSetB both take columns 0 to 3 (x
        // 0, 112, 224, 336), tileSetC takes columns 4 and 5 (x 448, 560) and tileSetD takes
        // columns 6 and 7 (x 672, 784).
        GameAssets.tileSetA = new Animation[4];
        for (int j = 0; j < GameAssets.tileSetA.length; ++j) {
            GameAssets.tileSetA[j] = new Animation(data, j * 112, 160, 112, 160);
        }
        GameAssets.tileSetB = new Animation[4];
        for (int j = 0; j < GameAssets.tileSetB.length; ++j) {
            GameAssets.tileSetB[j] = new Animation(data, j * 112, 160, 112, 160);
        }
        GameAssets.tileSetC = new Animation[2];
        for (int j = 4; j < 6; ++j) {
            GameAssets.tileSetC[j - 4] = new Animation(data, j * 112, 160, 112, 160);
        }
        GameAssets.tileSetD = new Animation[2];
        for (int j = 6; j < 8; ++j) {
            GameAssets.tileSetD[j - 6] = new Animation(data, j * 112, 160, 112, 160);
        }
        // Row 320 returns to 110-pixel columns: tileSetE takes column 0, tileSetF columns 1 to 3
        // and tileSetG columns 4 to 6 (x 440, 550, 660).
        GameAssets.tileSetE = new Animation[1];
        for (int j = 0; j < GameAssets.tileSetE.length; ++j) {
            GameAssets.tileSetE[j] = new Animation(data, j * 110, 320, 110, 160);
        }
        GameAssets.tileSetF = new Animation[3];
        for (int j = 1; j < 4; ++j) {
            GameAssets.tileSetF[j - 1] = new Animation(data, j * 110, 320, 110, 160);
        }
        GameAssets.tileSetG = new Animation[3];
        for (int j = 0; j < 3; ++j) {
            GameAssets.tileSetG[j] = new Animation(data, (j + 4) * 110, 320, 110, 160);
        }
        // The flag is set only at the end, so if a step throws, the next call rebuilds the whole
        // atlas.
        GameAssets.atlas2Loaded = true;
    }
    
    /**
     * Row 0 of atlas_3 uses 80-pixel columns: fruitFrames takes x 0 to 400, fruitFramesB x 480 and
     * 560, and fruitFramesC x 640 and 720. Row 128 uses 128-pixel columns, and fruitFrameK covers
     * the same rectangle as cutFrames[0].
     */
    protected static void loadAtlas3() {
        if (GameAssets.atlas3Loaded) {
            return;
        }
        final TextureData data = TextureDataCache.getTexture("data/atlas_3.texture");
        GameAssets.fruitFrames = new Animation[6];
        for (int i = 0; i < GameAssets.fruitFrames.length; ++i) {
            GameAssets.fruitFrames[i] = new Animation(data, i * 80, 0, 80, 128);
        }
        GameAssets.fruitFramesB = new Animation[2];
        for (int i = 0; i < GameAssets.fruitFramesB.length; ++i) {
            GameAssets.fruitFramesB[i] = new Animation(data, (i + 6) * 80, 0, 80, 128);
        }
        GameAssets.fruitFramesC = new Animation[2];
        for (int i = 0; i < GameAssets.fruitFramesC.length; ++i) {
            GameAssets.fruitFramesC[i] = new Animation(data, (i + 8) * 80, 0, 80, 128);
        }
        GameAssets.fruitFrameK = new Animation[1];
        GameAssets.fruitFrameK[0] = new Animation(data, 0, 128, 128, 128);
        GameAssets.cutFrames = new Animation[2];
        for (int i = 0; i < GameAssets.cutFrames.length; ++i) {
            GameAssets.cutFrames[i] = new Animation(data, i * 128, 128, 128, 128);
        }
        GameAssets.cutFramesB = new Animation[2];
        for (int i = 0; i < GameAssets.cutFramesB.length; ++i) {
            // cutFramesB continues after cutFrames, at x 256 and 384.
            GameAssets.cutFramesB[i] = new Animation(data, (i + 2) * 128, 128, 128, 128);
        }
        GameAssets.atlas3Loaded = true;
    }
    
    /**
     * The fire and fuse images are kept as raw TextureData, while tex_particles is cut into two
     * 64x64 regions side by side.
     */
    protected static void loadParticleTextures() {
        final long t = System.currentTimeMillis();
        GameAssets.particleFireTexture = TextureDataCache.getTexture("data/particle_fire.texture");
        final TextureData particleData = TextureDataCache.getTexture("data/tex_particles.texture");
        GameAssets.particleSpriteX = new Animation(particleData, 0, 0, 64, 64);
        GameAssets.particleSpriteW = new Animation(particleData, 64, 0, 64, 64);
        GameAssets.particleFuseTexture = TextureDataCache.getTexture("data/particle_fuse.texture");
        GameAssets.particleLoadMillis = System.currentTimeMillis() - t;
    }
    
    /**
     * atlasLoadMillis covers atlas 0 and atlas 1 together.
     */
    protected static void loadAtlases() {
        final long t = System.currentTimeMillis();
        loadAtlas0();
        loadAtlas1();
        GameAssets.atlasLoadMillis = System.currentTimeMillis() - t;
    }
    
    /**
     * Builds the startup texture set. loadFirstBackground runs here, so backgroundTextures[0]
     * exists before gameplay asks for it. The freeze logo depends on GameConfig.showHints at the
     * moment this runs.
     */
    private static void loadTextures() {
        System.currentTimeMillis();
        loadButtonTextures();
        loadParticleTextures();
        loadFirstBackground();
        loadFreezeEffect();
        loadNightEffect();
        GameAssets.goTexture = new Animation(TextureDataCache.getTexture("data/go.texture"), 185, 55);
        GameAssets.diamondStatusTexture = new Animation(TextureDataCache.getTexture("data/diamond_best_status_sword.texture"));
        loadAtlases();
        if (GameConfig.showHints) {
            GameAssets.freezeLogoTexture = new Animation(TextureDataCache.getTexture("data/freeze_effect_logo.texture"), 800, 480);
        }
    }
    
    /**
     * Builds two separate TextLabel objects from the same digits font file, each with the digits
     * and the colon set as fixed-width glyphs, plus an Arial label.
     */
    private static void loadFonts() {
        System.currentTimeMillis();
        GameAssets.digitsFontThick = new TextLabel(Engine.files.getOrCreate("font/digits32_3d_thick.fnt"), false);
        GameAssets.digitsFontThick.setFixedWidthGlyphs("0123456789:");
        GameAssets.digitsFont = new TextLabel(Engine.files.getOrCreate("font/digits32_3d_thick.fnt"), false);
        GameAssets.digitsFont.setFixedWidthGlyphs("0123456789:");
        GameAssets.arialFont = new TextLabel(Engine.files.getOrCreate("font/arial.fnt"), false);
    }
    
    /**
     * Clears musicLoaded first and sets it only after every needed track is present, so a reader
     * on another thread sees true only once this call has finished.
     */
    public static void loadMusic() {
        GameAssets.musicLoaded = false;
        System.currentTimeMillis();
        if (GameAssets.backgroundMusic == null) {
            GameAssets.backgroundMusic = loadMusicTrack("background_music.ogg");
        }
        if (GameAssets.nightMusic == null) {
            GameAssets.nightMusic = loadMusicTrack("night_effect.ogg");
        }
        if (GameAssets.fuseMusic == null) {
            GameAssets.fuseMusic = loadMusicTrack("fuse_effect.ogg");
        }
        if (GameConfig.hardMode && GameAssets.fountainMusic == null) {
            GameAssets.fountainMusic = loadMusicTrack("fountain.ogg");
        }
        GameAssets.musicLoaded = true;
    }
    
    /**
     * Each call starts a new thread running AssetLoadTask and returns at once. Callers can poll
     * soundsLoaded and musicLoaded to learn when that loading is done.
     */
    public static void startBackgroundLoad() {
        final AssetLoadTask task = new AssetLoadTask();
        new Thread(task).start();
    }
    
    /**
     * Unlike loadMusic, this reloads every sound on each call without a null check and replaces
     * the fields. soundsLoaded becomes true only after the last sound is created.
     */
    static void loadSounds() {
        System.currentTimeMillis();
        GameAssets.soundsLoaded = false;
        GameAssets.continuousSound = loadSound("continuous.ogg");
        GameAssets.swipeSound0 = loadSound("sword_swipe_x0.ogg");
        GameAssets.swipeSound1 = loadSound("sword_swipe_x1.ogg");
        GameAssets.swipeSounds[0] = GameAssets.swipeSound0;
        GameAssets.swipeSounds[1] = GameAssets.swipeSound1;
        GameAssets.splatSound = loadSound("splat_effect_x0.ogg");
        GameAssets.attackSound = loadSound("character_attack.ogg");
        GameAssets.missSound = loadSound("miss_fruit.ogg");
        GameAssets.gameOverSound = loadSound("game_over.ogg");
        GameAssets.newRecordSound = loadSound("new_record_2.ogg");
        GameAssets.iceUpSound = loadSound("ice_up.ogg");
        // Writes index 2 through a local alias of the array, then indexes 5 and 3 directly; the
        // other 16 of the 19 slots are not set by this method.
        final SoundEffect[] cutSounds = GameAssets.cutSounds;
        final int n = 2;
        final SoundEffect soundEffect = loadSound("cut_watermelon.ogg");
        cutSounds[n] = soundEffect;
        GameAssets.cutSounds[5] = loadSound("coconut_cut.ogg");
        GameAssets.cutSounds[3] = loadSound("kiwi_cut.ogg");
        GameAssets.essentialCutSound = loadSound("essential_cut.ogg");
        GameAssets.clapSound = loadSound("clap.ogg");
        GameAssets.clapLongSound = loadSound("clap_long.ogg");
        GameAssets.explodeSound = loadSound("explode.ogg");
        GameAssets.soundsLoaded = true;
    }
    
    /**
     * Prefixes the sound folder, so clap.ogg is read from sound/clap.ogg.
     */
    private static SoundEffect loadSound(final String filename) {
        return Engine.audio.createSound(Engine.files.getOrCreate("sound/" + filename));
    }
    
    /**
     * Prefixes the music folder, so fountain.ogg is read from music/fountain.ogg.
     */
    private static MusicTrack loadMusicTrack(final String filename) {
        return Engine.audio.createMusic(Engine.files.getOrCreate("music/" + filename));
    }
}
