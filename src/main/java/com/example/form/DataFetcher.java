/*
 * Supplies data of type T on demand through loadData.
 */
package com.example.form;

public interface DataFetcher<T> {
    T loadData();
}
