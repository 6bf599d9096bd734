/*
 * Empty class with no state; only its type carries meaning.
 */
package net.telvonix.mdzhaj.ui.profile;

public class LoginOutEvent {

    public LoginOutEvent() {
        super();
    }
}
