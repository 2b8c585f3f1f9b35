/*
 * Fixes List<Object> as the TypeToken type argument, recorded in this class's generic superclass.
 */
package app.media;

import com.google.gson.reflect.TypeToken;
import java.util.List;

public final class ObjectListTypeToken extends TypeToken<List<Object>> {
}
