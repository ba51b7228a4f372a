/*
 * DOWN slides the view to a positive vertical offset and UP to a negative one, as AdSlotTest
 * checks.
 */
package com.mivorio.dev345680.app341254;

/**
 * The way an ad slot slides out of place after it is shown.
 */
public enum SlideDirection {
  DOWN, UP
}
