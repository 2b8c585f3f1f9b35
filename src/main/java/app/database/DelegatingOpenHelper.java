/*
 * Abstract base implementing R1.c_2 that must expose an R1.c_2 delegate through getDelegate.
 */
package app.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public abstract class DelegatingOpenHelper implements SupportSQLiteOpenHelper, DelegateHolder {
}
