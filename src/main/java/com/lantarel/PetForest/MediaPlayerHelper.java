/*
 * Declares an empty helper class with no fields or methods.
 */
package com.lantarel.PetForest;

public class MediaPlayerHelper {
}
