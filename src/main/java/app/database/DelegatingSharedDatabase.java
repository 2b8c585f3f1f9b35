/*
 * Abstract base that implements SupportSQLiteOpenHelper and must also hand out a
 * SupportSQLiteOpenHelper delegate through getDelegate.
 */
package app.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public abstract class DelegatingSharedDatabase implements SupportSQLiteOpenHelper, DelegateHolder {
}
