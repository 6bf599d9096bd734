/*
 * Declares an empty class whose instances carry no fields or behaviour.
 */
package net.telvonix.mdzhaj.ui.safe_manager;

public class RefreshEvent {
}
