/*
 * Declares one no-argument callback, fresh, for implementers to define.
 */
package net.telvonix.mdzhaj.ui.power.constant;

public interface FreshListener {
    void fresh();
}
