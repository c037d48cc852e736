package com.garnotia;

/**
 * The older version's look under the name that GamesActivity and AboutActivity use.
 */
public class UiHelper extends ThemeUtils {
}
