/*
 * An empty class with no fields or methods; an instance carries only its type.
 */
package net.telvonix.mdzhaj.service.event;

public class LoginFinishEvent {
}
