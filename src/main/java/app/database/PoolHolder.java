/*
 * Abstract W9.i_2 type sharing one static m6.e_2, created once at class load with argument 16.
 */
package app.database;

public abstract class PoolHolder implements W9.i_2 {
   public static final m6.e_2 pool;

   static {
      pool = new m6.e_2(16);
   }
}
