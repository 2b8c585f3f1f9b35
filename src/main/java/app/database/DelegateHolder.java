/*
 * Exposes an R1.c_2 delegate object to callers through one getter.
 */
package app.database;

public interface DelegateHolder {
   R1.c_2 getDelegate();
}
