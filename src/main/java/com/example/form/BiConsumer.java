/*
 * Callback that takes two values and returns nothing.
 */
package com.example.form;

public interface BiConsumer<T,U>{
    void accept(T t,U u);
}
