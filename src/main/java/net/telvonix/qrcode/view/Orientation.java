/*
 * Two screen orientation values: portrait and landscape.
 */
package net.telvonix.qrcode.view;

public enum  Orientation {
    PORTRAIT,
    LANDSCAPE
}
