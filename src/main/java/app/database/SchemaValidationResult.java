/*
 * Holds a validity flag and an optional message. The constructor used decides kind, and only kind
 * 1 gets the labelled text form.
 */
package app.database;

public final class SchemaValidationResult {
   public final int kind;
   public final boolean valid;
   public final String message;

   /**
    * Putting the message first selects kind 1. For example, valid true with "x" prints
    * "Applink(x)", and a null message prints just "Applink".
    */
   public SchemaValidationResult(String message, boolean valid) {
      this.kind = 1;
      this.message = message;
      this.valid = valid;
   }

   @Override
   public String toString() {
      switch (this.kind) {
         case 1: {
            String label;
            if (this.valid) {
               label = "Applink";
            } else {
               label = "Unclassified";
            }
            String message = this.message;
            return message != null ? label + "(" + message + ")" : label;
         }
         default:
            return super.toString();
      }
   }

   /**
    * Putting the boolean first selects kind 0, whose toString is Object's default.
    */
   public SchemaValidationResult(boolean valid, String message) {
      this.kind = 0;
      this.valid = valid;
      this.message = message;
   }
}
