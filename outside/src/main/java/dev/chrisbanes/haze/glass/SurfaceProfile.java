/*
 * Four named surface profiles, carrying no extra data or behavior.
 */
package dev.chrisbanes.haze.glass;

public enum SurfaceProfile {
    Circle,
    Squircle,
    Concave,
    Lip;
}
