/*
 * Base class whose int kind picks how value behaves: the flag helpers OR bits into value and test
 * them, and kinds 3 and 4 print value as four characters. Subclasses supply several counts and the
 * create, drop, open, validate, upgrade and downgrade steps that take a SupportSQLiteDatabase.
 */
package app.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class SchemaDelegate {
   public final int kind;
   public int value;

   public SchemaDelegate(int kind) {
      this.kind = kind;
   }

   // Renders the value as four characters, one per byte, most significant first.
   public static String fourCcToString(int code) {
      // Each shift brings one byte to the bottom and the mask keeps it in 0 to 255, so 0x41424344
      // gives "ABCD".
      return "" + (char) (code >> 24 & 0xff) + (char) (code >> 16 & 0xff) + (char) (code >> 8 & 0xff) + (char) (code & 0xff);
   }

   public static String codeToString(int code) {
      return "" + (char) (code >> 24 & 0xff) + (char) (code >> 16 & 0xff) + (char) (code >> 8 & 0xff) + (char) (code & 0xff);
   }

   public static int topByte(int code) {
      // The mask removes the sign extension of the arithmetic shift, so 0xFF000000 gives 255
      // rather than -1.
      return code >> 24 & 0xff;
   }

   public void addFlags(int flags) {
      switch (this.kind) {
         case 1:
            this.value = flags | this.value;
            return;
         default:
            this.value = flags | this.value;
            return;
      }
   }

   public boolean hasFlags(int flags) {
      switch (this.kind) {
         case 1:
            // True only when every requested bit is set: value 0b0110 with flags 0b0100 gives
            // true, with flags 0b0101 gives false, and flags 0 always gives true.
            return (this.value & flags) == flags;
         default:
            return (this.value & flags) == flags;
      }
   }

   @Override
   public String toString() {
      switch (this.kind) {
         case 3:
            return fourCcToString(this.value);
         case 4:
            return codeToString(this.value);
         default:
            // Any other kind falls back to Object's class-and-hash text.
            return super.toString();
      }
   }

   public SchemaDelegate(int value, int kind) {
      this.kind = kind;
      this.value = value;
   }

   public abstract int versionCount();

   public abstract int stateCount();

   public abstract int initialState();

   public abstract int offsetCount();

   public abstract int fieldCount();

   public abstract void createTables(SupportSQLiteDatabase database);

   public abstract void dropTables(SupportSQLiteDatabase database);

   public abstract void onOpenCheck(SupportSQLiteDatabase database);

   public abstract SchemaValidationResult validateSchema(SupportSQLiteDatabase database);

   public abstract void onUpgradeFrom(SupportSQLiteDatabase database);

   public abstract void onDowngradeFrom(SupportSQLiteDatabase database);
}
