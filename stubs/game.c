/* Stand-in for the game's native library "game" (the cocos2d-x engine and its Lua scripts, not
 * part of this project): empty, built into libgame.so so that System.loadLibrary("game") works. */
