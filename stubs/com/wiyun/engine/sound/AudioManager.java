// Stand-in for the 2D engine's sound (not served by any registry): the device plays nothing.
// It remembers the background music that is playing and the last effect, so that a run can
// show them.
package com.wiyun.engine.sound;

public class AudioManager {
	private static volatile int music, lastEffect;

	public static void preloadBackgroundMusic(int resId) {
	}

	public static void preloadBackgroundMusic(int resId, int format) {
	}

	public static void preloadEffect(int resId, int format) {
	}

	public static void playBackgroundMusic(int resId) {
		music = resId;
	}

	public static void stopBackgroundMusic() {
		music = 0;
	}

	public static void playEffect(int resId) {
		lastEffect = resId;
	}

	public static void stopEffect(int resId) {
	}

	/** The raw resource of the music playing, 0 for none. */
	public static int getBackgroundMusic() {
		return music;
	}

	/** The raw resource of the last effect played, 0 for none. */
	public static int getLastEffect() {
		return lastEffect;
	}
}
