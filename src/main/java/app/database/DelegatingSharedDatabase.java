/*
 * Abstract base that implements R1.c_2 and must also hand out an R1.c_2 delegate through
 * getDelegate.
 */
package app.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public abstract class DelegatingSharedDatabase implements SupportSQLiteOpenHelper, DelegateHolder {
}
