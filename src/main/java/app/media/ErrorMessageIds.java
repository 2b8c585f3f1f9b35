/*
 * Thirteen integer ids kept in one static list, built once when the class loads; the array order
 * fixes each id's position in the list.
 */
package app.media;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class ErrorMessageIds {
   public static final List<Integer> messageIds = CollectionsKt.listOf(new Integer[]{
         2132017682, 2132017683, 2132017687, 2132017688, 2132017689,
         2132017690, 2132017691, 2132017692, 2132017693, 2132017694, 2132017684, 2132017685, 2132017686});
}
