/*
 * Stand-in for Unity's engine loading the game's native library into the process before the game runs
 * (the host's part). The library is the stand-in built from stubs/native/game.c into target/native.
 * README's start command loads it at start; tests that reach the game's natives load it as the host would.
 */
package host;

import java.io.File;

public class GameLibrary {
    private static boolean loaded;

    public static synchronized void load() {
        if (!loaded) {
            System.load(new File("target/native", System.mapLibraryName("game")).getAbsolutePath());
            loaded = true;
        }
    }
}
