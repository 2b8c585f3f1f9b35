/*
 * Exposes a SupportSQLiteOpenHelper delegate object to callers through one getter.
 */
package app.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface DelegateHolder {
   SupportSQLiteOpenHelper getDelegate();
}
