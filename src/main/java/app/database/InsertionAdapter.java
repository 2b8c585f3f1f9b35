/*
 * Inserts one entity per call with a statement borrowed from SharedStatement, binding the entity's
 * values before running the insert.
 */
package app.database;

public abstract class InsertionAdapter extends SharedStatement {
   public abstract void bind(S1.j statement, Object entity);

   public InsertionAdapter(Database database) {
      super(database);
   }

   public void insert(Object entity) {
      S1.j statement = this.acquire();

      try {
         this.bind(statement, entity);
         statement.c.executeInsert();
      } finally {
         this.release(statement);
      }
   }
}
