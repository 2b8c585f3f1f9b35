/*
 * Inserts one entity per call with a statement borrowed from SharedStatement, binding the entity's
 * values before running the insert.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class InsertionAdapter extends SharedSQLiteStatement {
   public abstract void bind(SupportSQLiteStatement statement, Object entity);

   public InsertionAdapter(RoomDatabase database) {
      super(database);
   }

   public void insert(Object entity) {
      SupportSQLiteStatement statement = this.acquire();

      try {
         this.bind(statement, entity);
         statement.executeInsert();
      } finally {
         this.release(statement);
      }
   }
}
