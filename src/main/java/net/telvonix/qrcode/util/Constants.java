package net.telvonix.qrcode.util;

/**
 * Shared defaults. The autofocus interval of 1000 ms is one second.
 */
public class Constants {
    /** Milliseconds between automatic autofocus. */
    public static final int DEFAULT_AUTO_FOCUS_INTERVAL_MS = 1000;
}
