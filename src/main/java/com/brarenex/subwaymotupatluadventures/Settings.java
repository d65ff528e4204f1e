/*
 * Holds static constants and mutable static fields that any class can read or change. The game's
 * configuration and its current level, pack and display flags are therefore shared process-wide
 * state, not values passed between objects.
 */
package com.brarenex.subwaymotupatluadventures;

public class Settings {

    public static final String PREFS_NAME = "Settings";
    public static final String gameKey = "YOUR_GAME_KEY";
    public static final String gameID = "YOUR_GAME_ID";
    public static final String gameName = "BikeMania";
    public static final String gameSecret = "YOUR_GAME_SECRET";

    /**
     * Address of the ad server's advert list; a run or a test points it at a server on this
     * machine.
     */
    public static String adServerUrl = "http://www.games-portal.example/android/adverts/list";

    // game properties
    public static final int MAX_LEVELS = 10;
    /**
     * With 8 packs of 10 levels each, the game spans 8 × 10 = 80 levels in all.
     */
    public static final int MAX_PACKS = 8;
    public static final int LEVELS_PER_PACK = 10;
    public static final int levelPackSize = 10;

    public static GameData gameData;

    public static boolean skipLevelSelect = false;
    public static int levelUpTo = 0;
    /**
     * Levels and packs count from 1, while levelUpTo starts at 0.
     */
    public static int currentLevel = 1;
    public static int currentLevelPack = 1;

    public static boolean SHOW_FPS = false;

    public static boolean shownPreloader = false;
    public static final long PRELOADER_TIME = 4000;

    public static boolean playingVideo = false;

    public static final boolean DEBUG_LEVEL_LINES = false;

}
