/*
 * Abstract base implementing R1.c_2 that must expose an R1.c_2 delegate through getDelegate.
 */
package app.database;

public abstract class DelegatingOpenHelper implements R1.c_2, DelegateHolder {
}
