/*
 * Abstract base implementing SupportSQLiteOpenHelper that must expose a SupportSQLiteOpenHelper
 * delegate through getDelegate.
 */
package app.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public abstract class DelegatingOpenHelper implements SupportSQLiteOpenHelper, DelegateHolder {
}
