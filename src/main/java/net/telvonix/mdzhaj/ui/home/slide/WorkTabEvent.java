/*
 * Declares an empty class that holds no data or behaviour.
 */
package net.telvonix.mdzhaj.ui.home.slide;

public class WorkTabEvent {
}
