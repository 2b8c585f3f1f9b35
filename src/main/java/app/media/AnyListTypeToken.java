/*
 * Records List<Object> as the TypeToken type argument in this subclass's generic superclass
 * signature.
 */
package app.media;

import com.google.gson.reflect.TypeToken;
import java.util.List;

public final class AnyListTypeToken extends TypeToken<List<Object>> {
}
