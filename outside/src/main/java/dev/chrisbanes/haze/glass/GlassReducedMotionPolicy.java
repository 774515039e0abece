package dev.chrisbanes.haze.glass;

/**
 * Only System follows the platform setting; Reduced and Full ignore it.
 */
public enum GlassReducedMotionPolicy {
  /** Uses the platform reduce-motion preference. */
  System,

  /** Forces the reduced-motion path. */
  Reduced,

  /** Forces full glass motion. */
  Full,
}
