/*
 * Lets home list views reload their data when the fragment resumes.
 */
package net.telvonix.mdzhaj.ui.home.view;

public interface HomeFreshInterface {
    void onfresh();
}
